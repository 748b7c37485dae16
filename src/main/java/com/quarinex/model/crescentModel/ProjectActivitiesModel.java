/*
 * Carries one row of PFD_-prefixed values as strings, plus a boolean isAddMonitoring that sits
 * outside that set, in a serializable object. Every PFD_ field is package-private with a plain
 * getter and setter and starts as an empty string, so an unset value reads as "". Numbers, dates,
 * timestamps and flags are all kept as text, and no accessor parses or checks them.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class ProjectActivitiesModel implements Serializable {

    /**
     * Seventeen PFD_ string fields follow; none is converted on the way in or out, so callers
     * decide how to parse values such as PFD_COST or PFD_PERCENTAGE.
     */
    String PFD_ID = "";
    String PFD_PROJECT_ID = "";
    /**
     * Stored as text, so a value like "1500" passes through unchanged and must be parsed by
     * whoever needs the number.
     */
    String PFD_COST = "";
    String PFD_START_DATE = "";
    String PFD_END_DATE = "";
    String PFD_ACTIVITY = "";
    String PFD_CRT_ID = "";
    String PFD_CRT_TS = "";
    String PFD_ARCHIVE_FL = "";
    String PFD_UPD_ID = "";
    String PFD_UPD_TS = "";
    /**
     * Held as a string, so ordering by it as text puts "10" before "9"; parse it to an integer
     * first for numeric order.
     */
    String PFD_SORT = "";
    /**
     * Like PFD_ARCHIVE_FL, this flag is a string, so a test needs a text comparison rather than a
     * boolean check.
     */
    String PFD_IS_VISIBLE = "";
    String PFD_APPROVAL_STATUS = "";
    String PFD_UNIQUE_ID = "";
    String PFD_PERCENTAGE = "";
    String PFD_CLOSURE_STATUS = "";


    public String getPFD_ID() {
        return PFD_ID;
    }

    public void setPFD_ID(String PFD_ID) {
        this.PFD_ID = PFD_ID;
    }

    public String getPFD_PROJECT_ID() {
        return PFD_PROJECT_ID;
    }

    public void setPFD_PROJECT_ID(String PFD_PROJECT_ID) {
        this.PFD_PROJECT_ID = PFD_PROJECT_ID;
    }

    public String getPFD_COST() {
        return PFD_COST;
    }

    public void setPFD_COST(String PFD_COST) {
        this.PFD_COST = PFD_COST;
    }

    public String getPFD_START_DATE() {
        return PFD_START_DATE;
    }

    public void setPFD_START_DATE(String PFD_START_DATE) {
        this.PFD_START_DATE = PFD_START_DATE;
    }

    public String getPFD_END_DATE() {
        return PFD_END_DATE;
    }

    public void setPFD_END_DATE(String PFD_END_DATE) {
        this.PFD_END_DATE = PFD_END_DATE;
    }

    public String getPFD_ACTIVITY() {
        return PFD_ACTIVITY;
    }

    public void setPFD_ACTIVITY(String PFD_ACTIVITY) {
        this.PFD_ACTIVITY = PFD_ACTIVITY;
    }

    public String getPFD_CRT_ID() {
        return PFD_CRT_ID;
    }

    public void setPFD_CRT_ID(String PFD_CRT_ID) {
        this.PFD_CRT_ID = PFD_CRT_ID;
    }

    public String getPFD_CRT_TS() {
        return PFD_CRT_TS;
    }

    public void setPFD_CRT_TS(String PFD_CRT_TS) {
        this.PFD_CRT_TS = PFD_CRT_TS;
    }

    public String getPFD_ARCHIVE_FL() {
        return PFD_ARCHIVE_FL;
    }

    public void setPFD_ARCHIVE_FL(String PFD_ARCHIVE_FL) {
        this.PFD_ARCHIVE_FL = PFD_ARCHIVE_FL;
    }

    public String getPFD_UPD_ID() {
        return PFD_UPD_ID;
    }

    public void setPFD_UPD_ID(String PFD_UPD_ID) {
        this.PFD_UPD_ID = PFD_UPD_ID;
    }

    public String getPFD_UPD_TS() {
        return PFD_UPD_TS;
    }

    public void setPFD_UPD_TS(String PFD_UPD_TS) {
        this.PFD_UPD_TS = PFD_UPD_TS;
    }

    public String getPFD_SORT() {
        return PFD_SORT;
    }

    public void setPFD_SORT(String PFD_SORT) {
        this.PFD_SORT = PFD_SORT;
    }

    public String getPFD_IS_VISIBLE() {
        return PFD_IS_VISIBLE;
    }

    public void setPFD_IS_VISIBLE(String PFD_IS_VISIBLE) {
        this.PFD_IS_VISIBLE = PFD_IS_VISIBLE;
    }

    public String getPFD_APPROVAL_STATUS() {
        return PFD_APPROVAL_STATUS;
    }

    public void setPFD_APPROVAL_STATUS(String PFD_APPROVAL_STATUS) {
        this.PFD_APPROVAL_STATUS = PFD_APPROVAL_STATUS;
    }

    public String getPFD_UNIQUE_ID() {
        return PFD_UNIQUE_ID;
    }

    public void setPFD_UNIQUE_ID(String PFD_UNIQUE_ID) {
        this.PFD_UNIQUE_ID = PFD_UNIQUE_ID;
    }

    public String getPFD_PERCENTAGE() {
        return PFD_PERCENTAGE;
    }

    public void setPFD_PERCENTAGE(String PFD_PERCENTAGE) {
        this.PFD_PERCENTAGE = PFD_PERCENTAGE;
    }

    public String getPFD_CLOSURE_STATUS() {
        return PFD_CLOSURE_STATUS;
    }

    public void setPFD_CLOSURE_STATUS(String PFD_CLOSURE_STATUS) {
        this.PFD_CLOSURE_STATUS = PFD_CLOSURE_STATUS;
    }

    /**
     * Uses the is-prefix getter form, so bean-style tools see a property named addMonitoring
     * rather than isAddMonitoring.
     */
    public boolean isAddMonitoring() {
        return isAddMonitoring;
    }

    public void setAddMonitoring(boolean addMonitoring) {
        isAddMonitoring = addMonitoring;
    }

    /**
     * Defaults to false and changes only through setAddMonitoring or direct package access;
     * nothing in this class derives it from the PFD_ values.
     */
    boolean isAddMonitoring = false;


}
