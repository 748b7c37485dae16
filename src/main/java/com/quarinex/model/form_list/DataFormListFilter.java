/*
 * Remembers one filter choice as parallel id and display-name pairs for project type, project,
 * subproject, division and region, all Strings that default to empty. It has no matching logic of
 * its own and only stores the values.
 */
package com.quarinex.model.form_list;

import java.io.Serializable;

/**
 * One saved form-list filter: the chosen project and location ids and names.
 */
public class DataFormListFilter implements Serializable {

    /**
     * Each id field has a matching name field further down, and nothing links them. A caller that
     * changes an id must also set its name, or the shown label will be stale.
     */
    private String projectType = "";
    /**
     * An unset choice reads as an empty string, not null, so a check for no selection should test
     * isEmpty.
     */
    private String projectID = "";
    private String subprojectID = "";
    private String divisionId = "";
    private String regionId = "";
    /**
     * No serialVersionUID is declared, so the computed value changes with any member edit, and
     * filters stored before the edit fail to deserialize.
     */
    private String projectTypeName = "";
    private String projectName = "";
    private String subprojectName = "";
    private String divisionName = "";
    private String regionName = "";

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

    public String getProjectTypeName() {
        return projectTypeName;
    }

    public void setProjectTypeName(String projectTypeName) {
        this.projectTypeName = projectTypeName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSubprojectName() {
        return subprojectName;
    }

    public void setSubprojectName(String subprojectName) {
        this.subprojectName = subprojectName;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
