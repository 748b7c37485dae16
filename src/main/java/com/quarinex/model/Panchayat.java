/*
 * Holds one panchayat row as five strings with plain getters and setters and no checks. blockId,
 * districtId and stateId are bare id strings with no object references. Each field starts as "",
 * so getters return "" until a setter stores something else, null included.
 */
package com.quarinex.model;

import java.io.Serializable;

/**
 * Panchayat row of the local table; fields default to "".
 */
public class Panchayat implements Serializable {

    private String panchayatId = "";
    /**
     * Its accessors follow this field's name as it stands: getGetPanchayatName and
     * setGetPanchayatName.
     */
    private String getPanchayatName = "";
    private String blockId = "";
    private String districtId = "";
    private String stateId = "";

    public String getPanchayatId() {
        return panchayatId;
    }

    public void setPanchayatId(String panchayatId) {
        this.panchayatId = panchayatId;
    }

    public String getGetPanchayatName() {
        return getPanchayatName;
    }

    public void setGetPanchayatName(String getPanchayatName) {
        this.getPanchayatName = getPanchayatName;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }
}
