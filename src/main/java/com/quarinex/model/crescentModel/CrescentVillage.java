/*
 * Holds a village's id, name and sub-district id as three strings with plain getters and setters
 * and no checks. subDistrictId is a bare id string, so finding the sub-district it names is left
 * to the caller; all three fields start as "".
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * Village with its sub-district id; fields default to "".
 */
public class CrescentVillage implements Serializable {

    private String villageId = "";
    private String villageName = "";
    private String subDistrictId = "";

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getSubDistrictId() {
        return subDistrictId;
    }

    public void setSubDistrictId(String subDistrictId) {
        this.subDistrictId = subDistrictId;
    }
}
