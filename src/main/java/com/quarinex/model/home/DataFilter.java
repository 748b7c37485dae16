/*
 * Carries the filter a user has chosen: map points and map data, the location chain as name and id
 * pairs from state to village, a map type, and five project-selection values. Jackson reads the
 * snake_case keys into the public fields. The camelCase selection fields have no annotation and
 * are mapped by their accessors. Location and map values default to "" or to empty objects, while
 * the five selection values default to null.
 */
package com.quarinex.model.home;

import com.quarinex.model.MapData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unknown keys in the incoming JSON are skipped instead of raising an error, so extra server
 * fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataFilter implements Serializable {

    @JsonProperty("lat_long")
    public ArrayList<LatLong> lat_long = new ArrayList<>();
    @JsonProperty("mapdata")
    public MapData mapdata = new MapData();
    @JsonProperty("state_name")
    public String state_name = "";
    @JsonProperty("state_id")
    public String state_id = "";
    @JsonProperty("district_name")
    public String district_name = "";
    @JsonProperty("district_id")
    public String district_id = "";
    @JsonProperty("block_name")
    public String block_name = "";
    @JsonProperty("block_id")
    public String block_id = "";
    @JsonProperty("panchait_name")
    public String panchait_name = "";
    @JsonProperty("panchait_id")
    public String panchait_id = "";
    @JsonProperty("village_name")
    public String village_name = "";
    @JsonProperty("village_id")
    public String village_id = "";
    @JsonProperty("maptype")
    public String maptype = "";
    /**
     * These five fields stay null until set, unlike the location fields above, so code that reads
     * them must allow for null.
     */
    public String projectType;
    public String projectID;
    public String subprojectID;
    public String divisionId;
    public String regionId;

    public ArrayList<LatLong> getLat_long() {
        return lat_long;
    }

    public void setLat_long(ArrayList<LatLong> lat_long) {
        this.lat_long = lat_long;
    }

    public String getMaptype() {
        return maptype;
    }

    public void setMaptype(String maptype) {
        this.maptype = maptype;
    }

    public MapData getMapdata() {
        return mapdata;
    }

    public void setMapdata(MapData mapdata) {
        this.mapdata = mapdata;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getSubprojectID() {
        return subprojectID;
    }

    public void setSubprojectID(String subprojectID) {
        this.subprojectID = subprojectID;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Prints only the five selection values and leaves out the location and map fields; a null
     * value appears as the text null.
     */
    @Override
    public String toString() {
        return "DataFilter{" +
                "projectType='" + projectType + '\'' +
                ", projectID='" + projectID + '\'' +
                ", subprojectID='" + subprojectID + '\'' +
                ", districtId='" + divisionId + '\'' +
                ", regionId='" + regionId + '\'' +
                '}';
    }
}
