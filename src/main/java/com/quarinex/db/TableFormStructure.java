/*
 * Writes form-layout rows into tbl_form_structure. insertFormContentData stores the project,
 * sub-project, division and region ids, together with the form content and a title, as one row
 * inside a transaction. It reports whether the commit path was reached.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;

public class TableFormStructure {
    public static final String tbl_form_structure = "tbl_form_structure";
    public static String uniqueKey = "uniqueKey"; // Field Name
    public static String projectType = "projectType"; // Field Name
    public static String projectID = "projectID"; // Field Name
    public static String subprojectID = "subprojectID"; // Field Name
    public static String divisionId = "divisionId"; // Field Name
    public static String regionId = "regionId"; // Field Name
    public static String formContentData = "formContentData"; // Field Name
    public static String title = "title";
    private AppController appController;
    private Context mContext;
    public TableFormStructure(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }

    /**
     * formContentDataData is bound as text, not as a blob, so the caller must already have encoded
     * any structured content as a string.
     */
    public synchronized boolean insertFormContentData(String uniqueKey, String projectTypeData, String projectIDData, String subprojectIDData,
                                                  String divisionIdData, String regionIdData, String formContentDataData, String titleIn) {

        boolean result = false;
        // The eight columns are bound by position and must match bind indices 1 to 8 below. With
        // OR REPLACE, a row that conflicts on a unique constraint overwrites the existing one.
        String sql = "INSERT OR REPLACE INTO "
                + TableFormStructure.tbl_form_structure
                + " ( "
                + TableFormStructure.uniqueKey + ","
                + TableFormStructure.projectType + ","
                + TableFormStructure.projectID + ","
                + TableFormStructure.subprojectID + ","
                + TableFormStructure.divisionId + ","
                + TableFormStructure.regionId + ","
                + TableFormStructure.formContentData  + ","
                + TableFormStructure.title + ")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

        try {

            // The transaction commits only on the success path. After an exception it is rolled
            // back, and false is returned.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB()
                    .compileStatement(sql);


            // bindString throws IllegalArgumentException on null. Passing null for any argument,
            // including the title, leads to a false return with nothing stored.
            insertStatement.bindString(1, uniqueKey);
            insertStatement.bindString(2, projectTypeData);
            insertStatement.bindString(3, projectIDData);
            insertStatement.bindString(4, subprojectIDData);
            insertStatement.bindString(5, divisionIdData);
            insertStatement.bindString(6, regionIdData);
            insertStatement.bindString(7, formContentDataData);
            insertStatement.bindString(8, titleIn);

            insertStatement.execute();
            insertStatement.clearBindings();

            appController.mDbHelper.getDB().setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }

        return result;
    }


}
