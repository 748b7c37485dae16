/*
 * Holds one survey form's id, name and project id as three strings with plain getters and setters
 * and no checks. Each starts as "", and sformProjectId is a bare id string with no reference to a
 * ProjectName object.
 */
package com.quarinex.model;

import java.io.Serializable;

/**
 * Survey form id, name and project id as kept in the local table.
 */
public class SurveyForm implements Serializable {

    private String sformId = "";
    private String sformName = "";
    private String sformProjectId = "";

    public String getSformId() {
        return sformId;
    }

    public void setSformId(String sformId) {
        this.sformId = sformId;
    }

    public String getSformName() {
        return sformName;
    }

    public void setSformName(String sformName) {
        this.sformName = sformName;
    }

    public String getSformProjectId() {
        return sformProjectId;
    }

    public void setSformProjectId(String sformProjectId) {
        this.sformProjectId = sformProjectId;
    }
}
