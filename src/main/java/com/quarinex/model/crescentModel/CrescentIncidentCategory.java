/*
 * Holds one incident category's id and name as two strings with plain getters and setters; both
 * start as "", so getters never return null unless a setter stores it.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * Incident category id and name.
 */
public class CrescentIncidentCategory implements Serializable {

    private String incidentId = "";
    private String incidentName = "";

    public String getIncidentId() {
        return incidentId;
    }

    public void setIncidentId(String incidentId) {
        this.incidentId = incidentId;
    }

    public String getIncidentName() {
        return incidentName;
    }

    public void setIncidentName(String incidentName) {
        this.incidentName = incidentName;
    }
}
