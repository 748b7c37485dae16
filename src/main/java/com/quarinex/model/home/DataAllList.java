/*
 * Groups the five lists a user can pick from: project types, projects, sub-projects, divisions and
 * regions. Each list is created empty, so a JSON payload that lacks one of the keys still leaves a
 * usable empty list. The setters replace the list reference outright rather than merging entries.
 * Jackson matches the keys project_type, project, sub_project, division and region to these public
 * fields and their accessors.
 */
package com.quarinex.model.home;

import java.io.Serializable;
import java.util.ArrayList;

public class DataAllList implements Serializable {

    public ArrayList<DataProjectType> project_type = new ArrayList<>();
    public ArrayList<DataProject> project = new ArrayList<>();
    public ArrayList<DataSubProject> sub_project = new ArrayList<>();
    public ArrayList<DataDivision> division = new ArrayList<>();
    public ArrayList<DataRegion> region = new ArrayList<>();

    public ArrayList<DataProjectType> getProject_type() {
        return project_type;
    }

    public void setProject_type(ArrayList<DataProjectType> project_type) {
        this.project_type = project_type;
    }

    public ArrayList<DataProject> getProject() {
        return project;
    }

    public void setProject(ArrayList<DataProject> project) {
        this.project = project;
    }

    public ArrayList<DataSubProject> getSub_project() {
        return sub_project;
    }

    public void setSub_project(ArrayList<DataSubProject> sub_project) {
        this.sub_project = sub_project;
    }

    public ArrayList<DataDivision> getDivision() {
        return division;
    }

    public void setDivision(ArrayList<DataDivision> division) {
        this.division = division;
    }

    public ArrayList<DataRegion> getRegion() {
        return region;
    }

    public void setRegion(ArrayList<DataRegion> region) {
        this.region = region;
    }
}
