/*
 * Stores a governateName with its governateId and a regionId as serializable strings, each exposed
 * through a getter and setter.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class CrescentGovernate implements Serializable {

    /**
     * All three default to empty strings, so an unset field reads as "" rather than null.
     */
    String regionId = "";
    String governateName = "";
    String governateId = "";

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getGovernateName() {
        return governateName;
    }

    public void setGovernateName(String governateName) {
        this.governateName = governateName;
    }

    public String getGovernateId() {
        return governateId;
    }

    public void setGovernateId(String governateId) {
        this.governateId = governateId;
    }
}
