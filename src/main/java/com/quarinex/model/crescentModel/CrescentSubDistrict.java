/*
 * Holds a subDistrictName with its subDistrictId and a districtId, all as strings in a
 * serializable object.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class CrescentSubDistrict implements Serializable {

    /**
     * These fields are public as well as exposed through accessors, so code can bypass the
     * setters; each defaults to an empty string.
     */
    public String districtId="";
    public String subDistrictName="";
    public String subDistrictId="";

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getSubDistrictName() {
        return subDistrictName;
    }

    public void setSubDistrictName(String subDistrictName) {
        this.subDistrictName = subDistrictName;
    }

    public String getSubDistrictId() {
        return subDistrictId;
    }

    public void setSubDistrictId(String subDistrictId) {
        this.subDistrictId = subDistrictId;
    }

}
