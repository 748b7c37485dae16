/*
 * Holds a project's id and name as two strings with plain getters and setters; both start as "",
 * so a new object returns "" rather than null until a setter runs.
 */
package com.quarinex.model;

import java.io.Serializable;

/**
 * Project id and name as kept in the local table.
 */
public class ProjectName implements Serializable {

    private String projectId = "";
    private String projectName = "";

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
