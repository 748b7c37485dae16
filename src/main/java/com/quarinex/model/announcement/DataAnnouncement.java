/*
 * Jackson fills this class from one announcement object of a JSON reply. Each @JsonProperty binds
 * the key of that exact name to its field, and ignoreUnknown makes any other key be skipped. A key
 * absent from the JSON leaves its field at the "" default, so the getters then return "" rather
 * than null.
 */
package com.quarinex.model.announcement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One announcement of the announcement list reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataAnnouncement implements Serializable {

    /**
     * The key strings in these annotations must match the reply's JSON keys exactly; changing one
     * changes which key is read into the field.
     */
    @JsonProperty("notification_id")
    private String notification_id = "";
    @JsonProperty("message_short_text")
    private String message_short_text = "";
    @JsonProperty("message_full_text")
    private String message_full_text = "";
    /**
     * meeting_date is kept as the text sent, with no date parsing done here.
     */
    @JsonProperty("meeting_date")
    private String meeting_date = "";
    @JsonProperty("division_name")
    private String division_name = "";
    @JsonProperty("region_name")
    private String region_name = "";

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getMessage_short_text() {
        return message_short_text;
    }

    public void setMessage_short_text(String message_short_text) {
        this.message_short_text = message_short_text;
    }

    public String getMessage_full_text() {
        return message_full_text;
    }

    public void setMessage_full_text(String message_full_text) {
        this.message_full_text = message_full_text;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
    }

    public String getDivision_name() {
        return division_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
