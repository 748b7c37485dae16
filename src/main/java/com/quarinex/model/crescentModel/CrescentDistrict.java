/*
 * Holds a district's id, name and governate id as three strings with plain getters and setters and
 * no checks.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * District with its governate id; fields default to "".
 */
public class CrescentDistrict implements Serializable {

    private String districtId = "";
    private String districtName = "";
    /**
     * governateId is a bare id string with no governate object referenced, so matching it to
     * another record is up to the caller.
     */
    private String governateId = "";

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getGovernateId() {
        return governateId;
    }

    public void setGovernateId(String governateId) {
        this.governateId = governateId;
    }
}
