/*
 * A plain holder for one project's values, each kept as a String that starts empty, so a getter
 * returns "" rather than null for any value never set. It has no logic of its own: values go in
 * through the setters and come back unchanged through the getters. Values that look numeric, such
 * as budget, expenditure and duration, stay as text, so any arithmetic must parse them first and
 * handle the empty string.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

/**
 * Details of one project as read from the project view reply. project_activities and monitering
 * hold JSON array text.
 */
public class ProjectDetailsModel implements Serializable {

    /**
     * The class declares no serialVersionUID, so the JVM derives one from its members. Adding,
     * removing or renaming any field here changes that value, and stored instances written before
     * the change then fail to deserialize.
     */
    private String project_approval_visible = "";
    private String project_title = "";
    /**
     * budget, deviation_cost and expenditure are kept as text exactly as stored. To compare or
     * total them, parse them first and treat an empty string, the default, as no value.
     */
    private String budget = "";
    private String deviation_cost = "";
    private String report_submission_interval = "";
    /**
     * timeline, duration, duration_word and deviation_time are separate strings. Nothing here
     * keeps duration and duration_word consistent, so a caller that updates one must update the
     * other itself.
     */
    private String timeline = "";
    private String duration = "";
    private String duration_word = "";
    private String deviation_time = "";
    private String details_brief = "";
    private String expenditure = "";
    private String project_no = "";
    private String approved_date = "";
    private String deliverables = "";
    /**
     * Holds JSON array text unparsed. A reader must parse it and handle the empty-string default,
     * which is not valid JSON array text, before reading any entries.
     */
    private String project_activities = "";
    private String pan = "";
    private String deviation = "";
    private String mou = "";
    /**
     * Like project_activities, this holds JSON array text. Its accessor names follow the field
     * name exactly, so renaming the field also renames getMonitering and setMonitering for every
     * caller.
     */
    private String monitering = "";
    private String closure = "";
    private String track = "";
    private String alldocuments = "";
    private String fund_distribution = "";
    private String view_fund_distribution = "";
    private String message = "";

    public String getProject_approval_visible() {
        return project_approval_visible;
    }

    /**
     * Setters store the argument as given, including null. A field set to null loses its
     * empty-string default, and its getter then returns null.
     */
    public void setProject_approval_visible(String project_approval_visible) {
        this.project_approval_visible = project_approval_visible;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getDeviation_cost() {
        return deviation_cost;
    }

    public void setDeviation_cost(String deviation_cost) {
        this.deviation_cost = deviation_cost;
    }

    public String getReport_submission_interval() {
        return report_submission_interval;
    }

    public void setReport_submission_interval(String report_submission_interval) {
        this.report_submission_interval = report_submission_interval;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration_word() {
        return duration_word;
    }

    public void setDuration_word(String duration_word) {
        this.duration_word = duration_word;
    }

    public String getDeviation_time() {
        return deviation_time;
    }

    public void setDeviation_time(String deviation_time) {
        this.deviation_time = deviation_time;
    }

    public String getDetails_brief() {
        return details_brief;
    }

    public void setDetails_brief(String details_brief) {
        this.details_brief = details_brief;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }

    public String getProject_no() {
        return project_no;
    }

    public void setProject_no(String project_no) {
        this.project_no = project_no;
    }

    public String getApproved_date() {
        return approved_date;
    }

    public void setApproved_date(String approved_date) {
        this.approved_date = approved_date;
    }

    public String getDeliverables() {
        return deliverables;
    }

    public void setDeliverables(String deliverables) {
        this.deliverables = deliverables;
    }

    public String getProject_activities() {
        return project_activities;
    }

    public void setProject_activities(String project_activities) {
        this.project_activities = project_activities;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getDeviation() {
        return deviation;
    }

    public void setDeviation(String deviation) {
        this.deviation = deviation;
    }

    public String getMou() {
        return mou;
    }

    public void setMou(String mou) {
        this.mou = mou;
    }

    public String getMonitering() {
        return monitering;
    }

    public void setMonitering(String monitering) {
        this.monitering = monitering;
    }

    public String getClosure() {
        return closure;
    }

    public void setClosure(String closure) {
        this.closure = closure;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getAlldocuments() {
        return alldocuments;
    }

    public void setAlldocuments(String alldocuments) {
        this.alldocuments = alldocuments;
    }

    public String getFund_distribution() {
        return fund_distribution;
    }

    public void setFund_distribution(String fund_distribution) {
        this.fund_distribution = fund_distribution;
    }

    public String getView_fund_distribution() {
        return view_fund_distribution;
    }

    public void setView_fund_distribution(String view_fund_distribution) {
        this.view_fund_distribution = view_fund_distribution;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
