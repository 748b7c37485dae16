package com.quarinex.db;

import android.content.Context;

import com.quarinex.AppController;

/**
 * Holds only column names for tbl_form_list. divisionId maps to the column "districtId" and
 * divisionName maps to "districtName", unlike the other tables.
 */
public class TableFormList {
    public static final String tbl_form_list = "tbl_form_list";

    public static String uniqueKey = "uniqueKey"; // Field Name
    public static String projectType = "projectType"; // Field Name
    public static String projectID = "projectID"; // Field Name
    public static String subprojectID = "subprojectID"; // Field Name
    public static String divisionId = "districtId"; // Field Name
    public static String regionId = "regionId"; // Field Name
    public static String projectTypeName = "projectTypeName"; // Field Name
    public static String projectName = "projectName"; // Field Name
    public static String subprojectName = "subprojectName"; // Field Name
    public static String divisionName = "districtName"; // Field Name
    public static String regionName = "regionName"; // Field Name


    private AppController appController;
    private Context mContext;
    public TableFormList(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }

}
