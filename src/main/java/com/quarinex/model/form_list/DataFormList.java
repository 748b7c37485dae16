/*
 * Holds one saved form record as shown in a user's list: identifiers, the location chain from
 * state down to village, form and user names, a creation date and three text values for list, edit
 * and delete data. Jackson fills it from JSON using the @JsonProperty names, and Java
 * serialization can carry it between components. Every field starts as an empty string, so a
 * getter returns "" rather than null until a setter or the JSON supplies null.
 */
package com.quarinex.model.form_list;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DataFormList implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3L;
    @JsonProperty("form_id")
    private String form_id = "";
    @JsonProperty("list_data")
    private String list_data = "";
    private String delete_data = "";
    private String edit_data = "";
    /**
     * The annotation is needed here and on the two FMD_ fields below: without it Jackson would
     * derive the name from getFMD_USER_ID by lowercasing the leading capitals, giving
     * "fmd_USER_ID", which would not match the FMD_USER_ID key.
     */
    @JsonProperty("FMD_USER_ID")
    private String FMD_USER_ID = "";
    @JsonProperty("FMD_PROJECT_ID")
    private String FMD_PROJECT_ID = "";
    @JsonProperty("FMD_ID")
    private String FMD_ID = "";
    @JsonProperty("state_name")
    private String state_name = "";
    @JsonProperty("district_name")
    private String district_name = "";
    @JsonProperty("block_name")
    private String block_name = "";
    /**
     * The spelling panchait_name must stay as it is, because it is the key read from the JSON.
     */
    @JsonProperty("panchait_name")
    private String panchait_name = "";
    @JsonProperty("village_name")
    private String village_name = "";
    @JsonProperty("form_name")
    private String form_name = "";
    @JsonProperty("user_name")
    private String user_name = "";
    @JsonProperty("form_created_date")
    private String form_created_date = "";

    public String getList_data() {
        return list_data;
    }

    public void setList_data(String list_data) {
        this.list_data = list_data;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public String getPanchait_name() {
        return panchait_name;
    }

    public void setPanchait_name(String panchait_name) {
        this.panchait_name = panchait_name;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public String getFMD_USER_ID() {
        return FMD_USER_ID;
    }

    public void setFMD_USER_ID(String FMD_USER_ID) {
        this.FMD_USER_ID = FMD_USER_ID;
    }

    public String getFMD_PROJECT_ID() {
        return FMD_PROJECT_ID;
    }

    public void setFMD_PROJECT_ID(String FMD_PROJECT_ID) {
        this.FMD_PROJECT_ID = FMD_PROJECT_ID;
    }

    public String getFMD_ID() {
        return FMD_ID;
    }

    public void setFMD_ID(String FMD_ID) {
        this.FMD_ID = FMD_ID;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getForm_created_date() {
        return form_created_date;
    }

    public void setForm_created_date(String form_created_date) {
        this.form_created_date = form_created_date;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public String getDelete_data() {
        return delete_data;
    }

    public void setDelete_data(String delete_data) {
        this.delete_data = delete_data;
    }

    public String getEdit_data() {
        return edit_data;
    }

    public void setEdit_data(String edit_data) {
        this.edit_data = edit_data;
    }
}
