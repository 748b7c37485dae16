/*
 * Holds app-wide constants: server endpoint URLs built from one base address, string keys, numeric
 * request and status codes, and accepted file types. Every URL is a compile-time concatenation
 * onto MAIN_URL. Endpoints whose text ends in "=" or "?" are prefixes that callers finish by
 * appending a value or a query string. The class has fields only, no methods.
 */
package com.quarinex.utility;

public class Constants {
    /**
     * Extensions are bare and lower-case with no dot, so input must have its dot stripped and be
     * lower-cased before it is compared.
     */
    public static final String[] imageDocFileTypes = {"pdf", "doc", "docx", "xls", "xlsx", "txt", "csv", "jpg", "png", "gif"};
    /**
     * This list is not parallel to imageDocFileTypes: it has eight MIME types against ten
     * extensions, so index i here does not match index i there.
     */
    public static final String[] imageDocMimeTypes = {
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", //docx
            "application/pdf",
            "image/jpeg",
            "image/png",
            "text/plain",
            "application/msword",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    };
    /**
     * These are plain ints compared by value: 200 and 201 are the two request outcome codes and
     * 600 is the timeout code.
     */
    public static int TIMEOUT_EXCEPTION = 600;
    public static int REQUEST_SUCCESS = 200;
    public static int REQUEST_FALIURE = 201;
    /**
     * Keys are matched by their string value, so changing a value makes lookups miss anything
     * stored under the old string.
     */
    public static final String FORM_ID = "FORM_ID";
    /**
     * SUB_PROJECT_NAME, PROJECT_TYPE_NAME and their underscore-free counterparts below are
     * different strings, so they are not interchangeable keys.
     */
    public static final String SUB_PROJECT_NAME = "SUB_PROJECT_NAME";
    public static final String PROJECT_TYPE_NAME = "PROJECT_TYPE_NAME";
    public static final String REGION_NAME = "REGION_NAME";
    public static final String DIVISION_NAME = "DIVISION_NAME";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String CLUSTER_NAME = "CLUSTER_NAME";
    public static final String FORM_UNIQUE_ID = "FORM_UNIQUE_ID";
    /**
     * Base of every endpoint below. It ends in a slash, so paths are appended without one. The
     * derived URLs are constant expressions that Java inlines into classes using them, so those
     * classes must be recompiled after this changes.
     */
    public static final String MAIN_URL = "https://api.fieldsurvey.example/webservice/";
    /**
     * These differ from Android's View.VISIBLE (0) and View.GONE (8), so they can't be passed to
     * setVisibility directly.
     */
    public static final int VISIBLE = 1;
    public static final int GONE = 0;
    /**
     * Request codes only need to be unique among the codes a single result handler compares
     * against.
     */
    public static final int IMAGE_CAMERA_REQUESTCODE = 1886;
    public static final int IMAGE_CAMERA_REQUESTCODE1 = 1885;
    public static final String IMAGE_DIRECTORY_NAME = "Rtag_Images";
    public static final String LAT = "LAT";
    public static final String LONG = "LONG";
    public static final String PROJECTID = "PROJECTID";
    public static final String PROJECTNAME = "PROJECTNAME";
    public static final String PROJECTTYPEID = "PROJECTTYPEID";
    public static final String PROJECTTYPENAME = "PROJECTTYPENAME";
    public static final String REGIONID = "REGIONID";
    public static final String REGIONNAME = "REGIONNAME";
    public static final String DIVISIONID = "DIVISIONID";
    public static final String DIVISIONNAME = "DIVISIONNAME";
    public static final String SUBPROJECTID = "SUBPROJECTID";
    public static final String SUBPROJECTNAME = "SUBPROJECTNAME";
    public static final String HOME_PAGE_STATUS = "HOME_PAGE_STATUS";
    public static final int IMGACTIVITY_REQUEST_CODE = 9876;
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    /**
     * Equal to IMAGE_CAMERA_REQUESTCODE (1886), so a value comparison matches both.
     */
    public static final int IMAGE_CAMERA_REQUESTCODE2 = 1886;
    public static final String PERMISSION_STATUS = "PERMISSION_STATUS";
    public static final String USERNAME = "USERNAME";
    public static final String USERID = "USERID";
    public static final String USERDIVISIONID = "USERDIVISIONID";
    public static final String USERREGIONID = "USERREGIONID";
    public static final String USER_ROLE = "USER_ROLE";
    public static final String EMAIL_ID = "EMAIL_ID";
    /**
     * Sender and receiver must use this exact action string for it to match.
     */
    public static final String FOREST_NOTIFICATION_INTENT = "com.forestmonitoring.notification";
    /**
     * The caller appends the id. For example, appending "12" gives MAIN_URL +
     * "dataform/formView/get?formId=12".
     */
    public static final String GET_FORM_URL_OFFLINE = MAIN_URL + "dataform/formView/get?formId=";
    /**
     * This is the same string as GET_ALL_CRESCENT_REGION_URL, but the two are separate constants,
     * so editing one leaves the other unchanged.
     */
    public static final String GET_ALL_REGION_URL_OFFLINE = MAIN_URL + "division/allregion/get?alldata=true";
    public static final String GET_ALL_DIVISION_URL_OFFLINE = MAIN_URL + "division/alldistrict/get?alldata=true";
    public static final String GET_ALL_SUB_DIVISION_URL_OFFLINE = MAIN_URL + "division/allsubdistrict/get?alldata=true";
    public static final String GET_ALL_BLOCK_URL_OFFLINE = MAIN_URL + "division/allblock/get?alldata=true";
    public static final String GET_ALL_PANCHAYAT_URL_OFFLINE = MAIN_URL + "division/allpanchait/get?alldata=true";
    public static final String GET_ALL_VILLAGE_URL_OFFLINE = MAIN_URL + "division/allvillage/get?alldata=true";
    public static final String GET_ALL_GOVERNATE_URL_OFFLINE = MAIN_URL + "division/allgovernate/get?alldata=true";
    public static final String GET_ALL_CLUSTER_LIST_URL = MAIN_URL + "division/allcluster/get?alldata=true";
    public static final String PREF_NAME = "Rtag pref";
    public static final String PREF_ALLDATA_NAME = "isDataDownloadComplete";
    /**
     * Same path as GET_ALL_FORM_NAME_LIST_URL, but this one takes the value as UserID and that one
     * as ID.
     */
    public static final String GET_SURVEY_FORM_URL = MAIN_URL + "projectselection/formnames/get?UserID=";
    public static final String GET_ALL_FARMER_CODE_LIST_URL = MAIN_URL + "division/all_farmer/get?alldata=true";
    public static final String GET_ALL_STATE_URL = MAIN_URL + "division/allstate/get?alldata=true";

    /**
     * Has no query part, so it is used as is.
     */
    public static final String POST_FORM_DATA_URL = MAIN_URL + "dataform/formSubmit";
    /**
     * Identical text to GET_ALL_CRESCENT_DISTRICT_URL; the caller appends a governate id.
     */
    public static final String GET_DIVISION_LIST_URL = MAIN_URL + "division/alldistrict/get?governateId=";
    public static final String GET_BLOCK_LIST_URL = MAIN_URL + "division/allblock/get?districtId=";
    public static final String GET_CLUSTER_LIST_URL = MAIN_URL + "division/allcluster/get?regionId=";
    /**
     * Ends at "?", so the caller supplies whole name=value pairs, joined with "&" if there are
     * several.
     */
    public static final String GET_PANCHAYAT_LIST_URL = MAIN_URL + "division/allpanchait/get?";
    public static final String GET_FARMER_CODE_LIST_URL = MAIN_URL + "division/all_farmer/get?";
    public static final String GET_VILLAGE_LIST_URL = MAIN_URL + "division/allvillage/get?panchaitId=";
    public static final String GET_ALL_CRESCENT_REGION_URL = MAIN_URL + "division/allregion/get?alldata=true";
    public static final String GET_ALL_CRESCENT_GOVERNATE_URL = MAIN_URL + "division/allgovernate/get?regionId=";
    public static final String GET_ALL_CRESCENT_DISTRICT_URL = MAIN_URL + "division/alldistrict/get?governateId=";
    public static final String GET_ALL_CRESCENT_SUB_DISTRICT_URL = MAIN_URL + "division/allsubdistrict/get?districtId=";
    /**
     * Both village lookups use the same path and differ only in the filter parameter, which is
     * subDistrictId or districtId.
     */
    public static final String GET_ALL_CRESCENT_VILLAGE_BY_SUB_DISTRICT_ID_URL = MAIN_URL + "division/allvillage/get?subDistrictId=";
    public static final String GET_ALL_CRESCENT_VILLAGE_BY_DISTRICT_ID_URL = MAIN_URL + "division/allvillage/get?districtId=";
    public static final String POST_IMAGE_URL = MAIN_URL + "dataform/formImage";
    public static final String GET_ALL_FORM_LIST_URL = MAIN_URL + "dataform/list/get?user_id=";
    public static final String GET_ALL_FORM_NAME_LIST_URL = MAIN_URL + "projectselection/formnames/get?ID=";
    public static final String POST_EDIT_FORM_DATA_URL = MAIN_URL + "dataform/formSubmitEdite";
    public static final String GET_FORM_LIST_EDIT_VIEW_URL = MAIN_URL + "dataform/form_edite/get?formID=";
    public static final String GET_ALL_ONLINE_GRIVENCE_SURVEY_DATA_URL = MAIN_URL + "IncidentReport/IncidentReportList";
    public static final String GET_ALL_ONLINE_VILLAGE_SURVEY_DATA_URL = MAIN_URL + "Village/villagePlotList";
    public static final String GET_ALL_DIVISION_LIST_URL = MAIN_URL + "division/userdivision";
    public static final String GET_ALL_PROJECT_NAME_LIST_URL = MAIN_URL + "projectselection/projectname/get";
    public static final String POST_CHANGE_PASSWORD = MAIN_URL + "Login/forgot_password";
    /**
     * The user id is appended after "USER_ID=".
     */
    public static final String GET_ALL_INCIDENT_REPORTING_URL = MAIN_URL + "incidentReport/incidentCategoryList?USER_ID=";
    /**
     * Like the panchayat prefix, this and the next URL end at "?" and need a full query string
     * appended.
     */
    public static final String GET_ALL_TERGET_RELATED_TO_URL = MAIN_URL + "incidentReport/incidentRelatedToList?";
    public static final String GET_ALL_TERGET_TYPE_URL = MAIN_URL + "incidentReport/incidentTargetList?";
    public static final String POST_INCIDENT_REPORTING_DATA = MAIN_URL + "incidentReport/incidentReportAdd";
    public static final String VILLAGE_DOCUMENT_IMAGE_UPLOAD_URL = MAIN_URL + "village/villagePlotImage";
    public static final String INCIDENT_REPORTING_DOCUMENT_IMAGE_UPLOAD_URL = MAIN_URL + "incidentReport/incidentReportImage";
    public static final String FRAME_SIZE = "FRAME_SIZE";
    public static final String POST_VILLAGE_DATA = MAIN_URL + "village/villagePlotAdd";
    public static final String GET_COMPENSATION_URL = MAIN_URL + "village/compensationType";
    public static final String GET_ALL_PROJECT_ONGOING_URL = MAIN_URL + "project/approved_project_lists";
    public static final String GET_ALL_PROJECT_PENDING_URL = MAIN_URL + "project/pending_project_lists";
    public static final String GET_ALL_PROJECT_CLOSE_URL = MAIN_URL + "project/closed_project_lists";
    public static final String GET_PROJECT_DETAILS_URL = MAIN_URL + "project/view";
    /**
     * The caller appends a user id, the same way as the incident category URL.
     */
    public static final String PROJECT_BENEFICIARE = MAIN_URL + "monitoring/monitoringBeneficiariesType?USER_ID=";
    public static final String MONITORING_DOCUMENT_IMAGE_UPLOAD_URL = MAIN_URL + "monitoring/monitoringImage";
    public static final String MONITORING_URL = MAIN_URL + "monitoring/monitoringAdd";
    /**
     * Complete URL with no query part.
     */
    public static final String GET_ALL_PROJECT_ACTIVITY=MAIN_URL+"monitoring/monitoringProjectActivities";
}
