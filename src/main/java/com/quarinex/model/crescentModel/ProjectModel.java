/*
 * One list row of a project, with every attribute a String that defaults to empty. Values are
 * filled through setters and read back through getters with no validation or conversion.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * One row of the ongoing, pending or closed project lists.
 */
public class ProjectModel implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class members. Any change
     * to the members alters it and breaks reading previously serialized rows.
     */
    private String id = "";
    private String title = "";
    private String proposal_no = "";
    private String created_by = "";
    private String budget = "";
    /**
     * time_line, time_line_date and time_line_duration are three independent strings. No code here
     * derives one from another, so callers must set each one they need.
     */
    private String time_line = "";
    private String time_line_date = "";
    private String time_line_duration = "";
    /**
     * ngo_type and ngo are stored separately, with no check that they agree.
     */
    private String ngo_type = "";
    private String ngo = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProposal_no() {
        return proposal_no;
    }

    public void setProposal_no(String proposal_no) {
        this.proposal_no = proposal_no;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getTime_line() {
        return time_line;
    }

    public void setTime_line(String time_line) {
        this.time_line = time_line;
    }

    public String getTime_line_date() {
        return time_line_date;
    }

    public void setTime_line_date(String time_line_date) {
        this.time_line_date = time_line_date;
    }

    public String getTime_line_duration() {
        return time_line_duration;
    }

    public void setTime_line_duration(String time_line_duration) {
        this.time_line_duration = time_line_duration;
    }

    public String getNgo_type() {
        return ngo_type;
    }

    public void setNgo_type(String ngo_type) {
        this.ngo_type = ngo_type;
    }

    public String getNgo() {
        return ngo;
    }

    public void setNgo(String ngo) {
        this.ngo = ngo;
    }
}
