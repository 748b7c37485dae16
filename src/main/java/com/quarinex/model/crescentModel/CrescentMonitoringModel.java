/*
 * Collects one monitoring entry as text: uniqueKeyMonitoring, userId, mDivisionId, mProjectId and
 * projectActivityId, a title, description and remarks, job and beneficiary counts, mLat, mLong,
 * mProgress, a date and a time, plus a list of FileDetailsTemp items. Every field is private
 * behind a getter and setter that store and return the value as given. Nothing parses, validates
 * or links the fields, so they can be filled and read in any order.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CrescentMonitoringModel implements Serializable {

    /**
     * These eighteen strings start as "", so their getters return null only if a setter has stored
     * null.
     */
    private String uniqueKeyMonitoring = "";
    private String userId = "";
    private String monitoringTitle = "";
    private String mDivisionId = "";
    private String mProjectId = "";
    private String projectActivityId = "";
    private String projectActivityName = "";
    private String projectDescription = "";
    /**
     * Counts are strings: "12" is stored as typed, and an empty value must be handled before
     * Integer.parseInt, which rejects "".
     */
    private String numberOfJobCreated = "";
    /**
     * The beneficiary type id and name are stored independently, so setting one does not update
     * the other.
     */
    private String typeOfBeneficiryId = "";
    private String typeOfBeneficiryName = "";
    private String numberOfBeneficiry = "";
    /**
     * mLat and mLong are kept as text with no range or format check.
     */
    private String mLat = "";
    private String mLong = "";
    private String mProgress = "";
    private String remarks = "";
    /**
     * Date and time are separate strings; combining them into one instant is left to the caller.
     */
    private String mDate ="";
    private String mTime ="";
    /**
     * Has no initializer, unlike the strings above, so getSurveyImageDoc returns null until
     * setSurveyImageDoc runs. For Java serialization of this object to succeed, the list's
     * elements must themselves be serializable.
     */
    private ArrayList<FileDetailsTemp> surveyImageDoc;

    public String getMonitoringTitle() {
        return monitoringTitle;
    }

    public void setMonitoringTitle(String monitoringTitle) {
        this.monitoringTitle = monitoringTitle;
    }

    public String getNumberOfBeneficiry() {
        return numberOfBeneficiry;
    }

    public void setNumberOfBeneficiry(String numberOfBeneficiry) {
        this.numberOfBeneficiry = numberOfBeneficiry;
    }

    public String getUniqueKeyMonitoring() {
        return uniqueKeyMonitoring;
    }

    public void setUniqueKeyMonitoring(String uniqueKeyMonitoring) {
        this.uniqueKeyMonitoring = uniqueKeyMonitoring;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getmDivisionId() {
        return mDivisionId;
    }

    public void setmDivisionId(String mDivisionId) {
        this.mDivisionId = mDivisionId;
    }

    public String getmProjectId() {
        return mProjectId;
    }

    public void setmProjectId(String mProjectId) {
        this.mProjectId = mProjectId;
    }

    public String getProjectActivityId() {
        return projectActivityId;
    }

    public void setProjectActivityId(String projectActivityId) {
        this.projectActivityId = projectActivityId;
    }

    public String getProjectActivityName() {
        return projectActivityName;
    }

    public void setProjectActivityName(String projectActivityName) {
        this.projectActivityName = projectActivityName;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public String getNumberOfJobCreated() {
        return numberOfJobCreated;
    }

    public void setNumberOfJobCreated(String numberOfJobCreated) {
        this.numberOfJobCreated = numberOfJobCreated;
    }

    public String getTypeOfBeneficiryId() {
        return typeOfBeneficiryId;
    }

    public void setTypeOfBeneficiryId(String typeOfBeneficiryId) {
        this.typeOfBeneficiryId = typeOfBeneficiryId;
    }

    public String getTypeOfBeneficiryName() {
        return typeOfBeneficiryName;
    }

    public void setTypeOfBeneficiryName(String typeOfBeneficiryName) {
        this.typeOfBeneficiryName = typeOfBeneficiryName;
    }

    public String getmLat() {
        return mLat;
    }

    public void setmLat(String mLat) {
        this.mLat = mLat;
    }

    public String getmLong() {
        return mLong;
    }

    public void setmLong(String mLong) {
        this.mLong = mLong;
    }

    public String getmProgress() {
        return mProgress;
    }

    public void setmProgress(String mProgress) {
        this.mProgress = mProgress;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object; it may
     * be null.
     */
    public ArrayList<FileDetailsTemp> getSurveyImageDoc() {
        return surveyImageDoc;
    }

    /**
     * Keeps the given reference, including null, instead of copying the list.
     */
    public void setSurveyImageDoc(ArrayList<FileDetailsTemp> surveyImageDoc) {
        this.surveyImageDoc = surveyImageDoc;
    }
}
