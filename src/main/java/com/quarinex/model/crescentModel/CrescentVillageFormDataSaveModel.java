/*
 * Carries one village plot survey as mutable strings plus two lists, one of drawn shapes and one
 * of attached file records. Each field has a plain getter and setter, with no validation or
 * conversion. Every field starts non-null, so a new object returns no nulls until a setter stores
 * one. The area is kept as id and name pairs for region, division, sub-district and village, and
 * the point as villageLat and villageLong. No serialVersionUID is declared, so Java derives one
 * from the class shape, and adding or removing a field makes copies serialized before the change
 * unreadable.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One village plot survey, saved offline or read from the server. Values are text; the drawn
 * shapes and attached files default to empty lists.
 */
public class CrescentVillageFormDataSaveModel implements Serializable {

    /**
     * Unique-key text; nothing here creates or checks it, so it stays "" until a setter assigns
     * it.
     */
    private String uniqueKeyVillage = "";
    private String userId = "";
    /**
     * The date and the time are separate strings in whatever format the caller wrote, and nothing
     * here parses them.
     */
    private String surveyDate = "";
    private String surveyTime = "";
    private String regionId = "";
    private String regionName = "";
    /**
     * Each area id sits next to its name, and both are set separately, so nothing keeps an id and
     * its name in step.
     */
    private String divisionId = "";
    private String divisionName = "";
    private String subDistrictId = "";
    private String subDistrictName = "";
    private String villageId = "";
    private String villageName = "";
    /**
     * plotNo is text, so a value like "012" keeps its leading zero.
     */
    private String plotNo = "";
    private String landOwnerName = "";
    /**
     * The phone numbers are text, so a leading zero or plus sign stays as typed.
     */
    private String landOwnerPhoneNo = "";
    private String landUserName = "";
    private String landUserPhoneNo = "";
    /**
     * otherName and otherPhoneNo form a third name and phone pair, besides the owner and the user.
     */
    private String otherName = "";
    private String otherPhoneNo = "";
    private String plotDescription = "";
    /**
     * The areas are text with no unit or numeric check, so they must be parsed before any
     * arithmetic.
     */
    private String landArea = "";
    private String companyArea = "";
    /**
     * The four compensation fields are independent strings; nothing clears the type, amount or
     * date when compensation changes.
     */
    private String compensation = "";
    private String compensationType = "";
    private String compensationAmount = "";
    private String compensationDate = "";
    /**
     * incidentReported is text too, not a boolean.
     */
    private String incidentReported = "";
    private String description = "";
    private String remarks = "";
    /**
     * The coordinates are strings, not numbers, and "" means none was set.
     */
    private String villageLat = "";
    private String villageLong = "";
    /**
     * Each element is one drawn shape with its own point list and type, so serializing this object
     * also serializes every shape and its points.
     */
    private ArrayList<CrescentMarkerListArrayWithType> villageMapData = new ArrayList<>();
    /**
     * Serializing this object also serializes each FileDetailsTemp in the list, so that type has
     * to be Serializable as well.
     */
    private ArrayList<FileDetailsTemp> villageImageFileData = new ArrayList<>();

    public String getUniqueKeyVillage() {
        return uniqueKeyVillage;
    }

    public void setUniqueKeyVillage(String uniqueKeyVillage) {
        this.uniqueKeyVillage = uniqueKeyVillage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getPlotNo() {
        return plotNo;
    }

    public void setPlotNo(String plotNo) {
        this.plotNo = plotNo;
    }

    public String getLandOwnerName() {
        return landOwnerName;
    }

    public void setLandOwnerName(String landOwnerName) {
        this.landOwnerName = landOwnerName;
    }

    public String getLandOwnerPhoneNo() {
        return landOwnerPhoneNo;
    }

    public void setLandOwnerPhoneNo(String landOwnerPhoneNo) {
        this.landOwnerPhoneNo = landOwnerPhoneNo;
    }

    public String getLandUserName() {
        return landUserName;
    }

    public void setLandUserName(String landUserName) {
        this.landUserName = landUserName;
    }

    public String getLandUserPhoneNo() {
        return landUserPhoneNo;
    }

    public void setLandUserPhoneNo(String landUserPhoneNo) {
        this.landUserPhoneNo = landUserPhoneNo;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherPhoneNo() {
        return otherPhoneNo;
    }

    public void setOtherPhoneNo(String otherPhoneNo) {
        this.otherPhoneNo = otherPhoneNo;
    }

    public String getPlotDescription() {
        return plotDescription;
    }

    public void setPlotDescription(String plotDescription) {
        this.plotDescription = plotDescription;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public String getCompanyArea() {
        return companyArea;
    }

    public void setCompanyArea(String companyArea) {
        this.companyArea = companyArea;
    }

    public String getCompensation() {
        return compensation;
    }

    public void setCompensation(String compensation) {
        this.compensation = compensation;
    }

    public String getCompensationType() {
        return compensationType;
    }

    public void setCompensationType(String compensationType) {
        this.compensationType = compensationType;
    }

    public String getCompensationAmount() {
        return compensationAmount;
    }

    public void setCompensationAmount(String compensationAmount) {
        this.compensationAmount = compensationAmount;
    }

    public String getCompensationDate() {
        return compensationDate;
    }

    public void setCompensationDate(String compensationDate) {
        this.compensationDate = compensationDate;
    }

    public String getIncidentReported() {
        return incidentReported;
    }

    public void setIncidentReported(String incidentReported) {
        this.incidentReported = incidentReported;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVillageLat() {
        return villageLat;
    }

    public void setVillageLat(String villageLat) {
        this.villageLat = villageLat;
    }

    public String getVillageLong() {
        return villageLong;
    }

    public void setVillageLong(String villageLong) {
        this.villageLong = villageLong;
    }

    /**
     * Returns the held list itself, so adding a shape to the result changes this survey.
     */
    public ArrayList<CrescentMarkerListArrayWithType> getVillageMapData() {
        return villageMapData;
    }

    /**
     * Stores the given list by reference, not as a copy, and accepts null.
     */
    public void setVillageMapData(ArrayList<CrescentMarkerListArrayWithType> villageMapData) {
        this.villageMapData = villageMapData;
    }

    public ArrayList<FileDetailsTemp> getVillageImageFileData() {
        return villageImageFileData;
    }

    /**
     * Like the map-data setter, this keeps the caller's list by reference and accepts null.
     */
    public void setVillageImageFileData(ArrayList<FileDetailsTemp> villageImageFileData) {
        this.villageImageFileData = villageImageFileData;
    }
}
