/*
 * Carries one incident report as a set of mutable strings plus a list of attached file records,
 * with a plain getter and setter per field and no validation or conversion. Every field starts
 * non-null, so a new object returns no nulls until a setter stores one. The area is kept as id and
 * name pairs for region, division, sub-district and village, with governorateId on its own; the
 * point is kept as gLat and gLong. No serialVersionUID is declared, so Java derives one from the
 * class shape, and adding or removing a field makes copies serialized before the change
 * unreadable.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One incident (grievance) report, saved offline or read from the server. Values are text;
 * the attached files are kept as FileDetailsTemp.
 */
public class CrescentGrivenceDataModel implements Serializable {

    /**
     * Unique-key text; nothing here creates or checks it, so it stays "" until it is set.
     */
    private String grivenceUniqkey = "";
    /**
     * userId is text as well, with no link to a user object held here.
     */
    private String userId = "";
    private String incidentGrivenceReporting = "";
    /**
     * The date and the time are two separate strings in whatever format the caller wrote; nothing
     * here parses or joins them.
     */
    private String surveyDate = "";
    private String surveyTime = "";
    private String notifiedBy = "";
    /**
     * The coordinates are strings, not numbers, so they must be parsed before use, and "" means
     * none was set.
     */
    private String gLat = "";
    private String gLong = "";
    /**
     * target, relatedTo and the initiator pair are free text, and no fixed set of values is
     * enforced here.
     */
    private String target = "";
    private String relatedTo = "";
    private String initiaorName = "";
    private String initiaorDescription = "";
    private String reasons = "";
    private String briefDescription = "";
    /**
     * The action fields and remarks hold free text of any length, and "" stands for not filled.
     */
    private String actionRequiredbyTheCompany = "";
    private String actionsAddressed = "";
    /**
     * closeDate is plain text like surveyDate, with no check that it falls after the survey date.
     */
    private String closeDate = "";
    private String remarks = "";
    /**
     * Each area id sits next to its name, and both are set separately, so nothing keeps an id and
     * its name in step.
     */
    private String regionId = "";
    private String regionName = "";
    private String governorateId = "";
    private String divisionId = "";
    private String divisionName = "";
    private String subDistrictId = "";
    private String subDistrictName = "";
    private String villageId = "";
    private String villageName = "";
    /**
     * Java serialization of this report also serializes each FileDetailsTemp in the list, so that
     * type has to be Serializable as well.
     */
    private ArrayList<FileDetailsTemp> imageFileDataArrayList = new ArrayList<>();

    public String getGrivenceUniqkey() {
        return grivenceUniqkey;
    }

    public void setGrivenceUniqkey(String grivenceUniqkey) {
        this.grivenceUniqkey = grivenceUniqkey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIncidentGrivenceReporting() {
        return incidentGrivenceReporting;
    }

    public void setIncidentGrivenceReporting(String incidentGrivenceReporting) {
        this.incidentGrivenceReporting = incidentGrivenceReporting;
    }

    public String getSurveyDate() {
        return surveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
    }

    public String getSurveyTime() {
        return surveyTime;
    }

    public void setSurveyTime(String surveyTime) {
        this.surveyTime = surveyTime;
    }

    public String getNotifiedBy() {
        return notifiedBy;
    }

    public void setNotifiedBy(String notifiedBy) {
        this.notifiedBy = notifiedBy;
    }

    public String getgLat() {
        return gLat;
    }

    public void setgLat(String gLat) {
        this.gLat = gLat;
    }

    public String getgLong() {
        return gLong;
    }

    public void setgLong(String gLong) {
        this.gLong = gLong;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getRelatedTo() {
        return relatedTo;
    }

    public void setRelatedTo(String relatedTo) {
        this.relatedTo = relatedTo;
    }

    public String getInitiaorName() {
        return initiaorName;
    }

    public void setInitiaorName(String initiaorName) {
        this.initiaorName = initiaorName;
    }

    public String getInitiaorDescription() {
        return initiaorDescription;
    }

    public void setInitiaorDescription(String initiaorDescription) {
        this.initiaorDescription = initiaorDescription;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.briefDescription = briefDescription;
    }

    public String getActionRequiredbyTheCompany() {
        return actionRequiredbyTheCompany;
    }

    public void setActionRequiredbyTheCompany(String actionRequiredbyTheCompany) {
        this.actionRequiredbyTheCompany = actionRequiredbyTheCompany;
    }

    public String getActionsAddressed() {
        return actionsAddressed;
    }

    public void setActionsAddressed(String actionsAddressed) {
        this.actionsAddressed = actionsAddressed;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getGovernorateId() {
        return governorateId;
    }

    public void setGovernorateId(String governorateId) {
        this.governorateId = governorateId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getSubDistrictId() {
        return subDistrictId;
    }

    public void setSubDistrictId(String subDistrictId) {
        this.subDistrictId = subDistrictId;
    }

    public String getSubDistrictName() {
        return subDistrictName;
    }

    public void setSubDistrictName(String subDistrictName) {
        this.subDistrictName = subDistrictName;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    /**
     * Returns the held list itself, so adding to the result changes this report.
     */
    public ArrayList<FileDetailsTemp> getImageFileDataArrayList() {
        return imageFileDataArrayList;
    }

    /**
     * Stores the given list by reference, not as a copy, and accepts null.
     */
    public void setImageFileDataArrayList(ArrayList<FileDetailsTemp> imageFileDataArrayList) {
        this.imageFileDataArrayList = imageFileDataArrayList;
    }
}
