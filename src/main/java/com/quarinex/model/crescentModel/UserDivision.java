/*
 * Keeps one division's id, name, state, count and coordinates, all as Strings that default to
 * empty, with plain getters and setters.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * A division of the user, with its map position as text.
 */
public class UserDivision implements Serializable {

    private String divisionId = "";
    private String name = "";
    /**
     * lat and lng are text, so placing them on a map requires parsing each to a double. The empty
     * default makes Double.parseDouble throw NumberFormatException, so check for empty first.
     */
    private String lat = "";
    private String lng = "";
    private String state = "";
    private String count = "";

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
