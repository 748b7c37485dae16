/*
 * Holds one region's id and name as two strings with plain getters and setters, both starting as
 * "", so a new object returns no nulls.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * Region id and name.
 */
public class CrescentRegion implements Serializable {

    private String regionId = "";
    private String regionName = "";

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
