/*
 * Bundles one filled-in form for storage: identifiers, a location chain from region down to
 * village, coordinates kept as text, the answer list and map shapes. Jackson reads the object and
 * ignores unknown keys, and Java serialization stores the whole object including both lists, so
 * every list element must itself be Serializable or writing throws NotSerializableException.
 * Fields start as empty strings and both lists start as empty ArrayLists, so a fresh instance
 * holds no null until a setter stores one.
 */
package com.quarinex.model.form;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dynamic form saved on the device: location chain, answers and drawn shapes. Some fields
 * are public because callers read them directly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataForm implements Serializable {

    /**
     * Fixed at 1 so that forms saved on the device still load after compatible class edits.
     * Changing it makes every stored form unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public fields can be assigned directly without their setters, so any logic placed in a
     * setter does not run for such writes.
     */
    public String uniqueKey = "";
    private String latitude = "";
    private String longitude = "";
    public String projectId = "";
    private String projectName = "";
    private String projectFormId = "";
    private String projectFormName = "";
    /**
     * The location chain is held as id and name pairs with no cross-checks. Nothing keeps a name
     * in step with its id, so a caller that changes an id must change the matching name too.
     */
    private String regionId = "";
    private String regionName = "";
    public String divisionId = "";
    private String divisionName = "";
    public String subDistrictId = "";
    private String subDistrictName = "";
    public String governateId = "";
    private String governateName = "";
    public String villageId = "";
    public String villageName = "";
    public String userId = "";
    private String dataGetViewString = "";
    /**
     * Answers are kept in list order. The setter replaces the whole list, and the getter returns
     * the live list, so adding to the returned list changes this form.
     */
    private ArrayList<DataModelForDynamicView> formData = new ArrayList<>();
    // The stored list is read back with an unchecked cast, so the setter takes a raw list.
    private ArrayList<CrescentMarkerListArrayWithType> mapData = new ArrayList<>();

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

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

    public String getProjectFormId() {
        return projectFormId;
    }

    public void setProjectFormId(String projectFormId) {
        this.projectFormId = projectFormId;
    }

    public String getProjectFormName() {
        return projectFormName;
    }

    public void setProjectFormName(String projectFormName) {
        this.projectFormName = projectFormName;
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

    public String getGovernateId() {
        return governateId;
    }

    /**
     * This setter is named setGovarnateId while the getter is getGovernateId. Tools that pair
     * accessors by name, such as java.beans introspection, therefore see them as two separate
     * properties.
     */
    public void setGovarnateId(String governateId) {
        this.governateId = governateId;
    }

    public String getGovernateName() {
        return governateName;
    }

    public void setGovernateName(String governateName) {
        this.governateName = governateName;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataGetViewString() {
        return dataGetViewString;
    }

    public void setDataGetViewString(String dataGetViewString) {
        this.dataGetViewString = dataGetViewString;
    }

    public ArrayList<DataModelForDynamicView> getFormData() {
        return formData;
    }

    public void setFormData(ArrayList<DataModelForDynamicView> formData) {
        this.formData = formData;
    }

    /**
     * Returns the stored list itself. After setMapData is given a raw list, an element of another
     * type shows up only when a caller reads it as CrescentMarkerListArrayWithType, as a
     * ClassCastException at that point.
     */
    public ArrayList<CrescentMarkerListArrayWithType> getMapData() {
        return mapData;
    }

    @SuppressWarnings("unchecked")
    public void setMapData(ArrayList mapData) {
        this.mapData = mapData;
    }
}
