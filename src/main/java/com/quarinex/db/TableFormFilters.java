/*
 * Keeps the project, sub-project, division and region filter choices, both ids and display names,
 * in tbl_form_filters. insertTableFormFilterData writes one row of eleven strings inside a
 * transaction. clearTable deletes every row. getFilterList rebuilds a single DataFormListFilter
 * from the stored rows. Calling clearTable before inserting leaves one row, and that row's values
 * are what getFilterList returns.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.form_list.DataFormListFilter;

public class TableFormFilters {
    public static final String tbl_form_filters = "tbl_form_filters";

    public static String uniqueKey = "uniqueKey"; // Field Name
    public static String projectType = "projectType"; // Field Name
    public static String projectID = "projectID"; // Field Name
    public static String subprojectID = "subprojectID"; // Field Name
    public static String divisionId = "divisionId"; // Field Name
    public static String regionId = "regionId"; // Field Name
    public static String projectTypeName = "projectTypeName"; // Field Name
    public static String projectName = "projectName"; // Field Name
    public static String subprojectName = "subprojectName"; // Field Name
    public static String divisionName = "divisionName"; // Field Name
    public static String regionName = "regionName"; // Field Name


    private AppController appController;
    private Context mContext;
    /**
     * Keeps the application object, cast to AppController, for every later call. The cast throws
     * ClassCastException for any other application class.
     */
    public TableFormFilters(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }
    /////////////////////////tbl_form_filters operation/////////////////////////

    public synchronized boolean insertTableFormFilterData(String uniqueKey, String projectTypeData, String projectIDData, String subprojectIDData,
                                                          String divisionIdData, String regionIdData, String projectTypeNameData, String projectNameData,
                                                          String subprojectNameData, String divisionNameData, String regionNameData) {

        boolean result = false;
        // The eleven columns are bound by position, so this order must match bind indices 1 to 11
        // below. With OR REPLACE, a row that conflicts on a unique constraint replaces the stored
        // row.
        String sql = "INSERT OR REPLACE INTO "
                + TableFormFilters.tbl_form_filters
                + " ( "
                + TableFormFilters.uniqueKey + ","
                + TableFormFilters.projectType + ","
                + TableFormFilters.projectID + ","
                + TableFormFilters.subprojectID  + ","
                + TableFormFilters.divisionId + ","
                + TableFormFilters.regionId + ","
                + TableFormFilters.projectTypeName + ","
                + TableFormFilters.projectName + ","
                + TableFormFilters.subprojectName + ","
                + TableFormFilters.divisionName + ","
                + TableFormFilters.regionName + ")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try {

            // The transaction commits only after a successful execute. An exception rolls it
            // back, and the method returns false.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB()
                    .compileStatement(sql);


            // bindString throws IllegalArgumentException on null. A single null name or id makes
            // the method return false, and no row is written.
            insertStatement.bindString(1, uniqueKey);
            insertStatement.bindString(2, projectTypeData);
            insertStatement.bindString(3, projectIDData);
            insertStatement.bindString(4, subprojectIDData);
            insertStatement.bindString(5, divisionIdData);
            insertStatement.bindString(6, regionIdData);
            insertStatement.bindString(7, projectTypeNameData);
            insertStatement.bindString(8, projectNameData);
            insertStatement.bindString(9, subprojectNameData);
            insertStatement.bindString(10, divisionNameData);
            insertStatement.bindString(11, regionNameData);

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

    /**
     * Runs with no transaction and no synchronized lock, and only when appController is set. A
     * null where clause makes delete remove every row in the table.
     */
    public boolean clearTable() {
        if (appController != null){
            appController.mDbHelper.getDB()
                    .delete(TableFormFilters.tbl_form_filters, null, null);
        }
        return false;
    }

    /**
     * Returns null when the table is empty, or when the query fails before the first row is
     * reached.
     */
    public synchronized DataFormListFilter getFilterList() {
        Cursor cursor = null;
        DataFormListFilter dataFormListFilter = null;
        try {
            cursor = appController.mDbHelper.getDB().rawQuery("SELECT * FROM " + TableFormFilters.tbl_form_filters, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each row creates a new DataFormListFilter that replaces the previous one. With
                // rows A then B, the result holds B's values. The uniqueKey column is never
                // copied.
                for (int i = 0; i < cursor.getCount(); i++) {

                    dataFormListFilter = new DataFormListFilter();

                    // getColumnIndex returns -1 for an absent column, and getString(-1) throws.
                    // The exception is caught below, and the filter built so far is returned,
                    // possibly only partly filled.
                    dataFormListFilter.setProjectType(cursor.getString(cursor.getColumnIndex(projectType)));
                    dataFormListFilter.setProjectID(cursor.getString(cursor.getColumnIndex(projectID)));
                    dataFormListFilter.setSubprojectID(cursor.getString(cursor.getColumnIndex(subprojectID)));
                    dataFormListFilter.setDivisionId(cursor.getString(cursor.getColumnIndex(divisionId)));
                    dataFormListFilter.setRegionId(cursor.getString(cursor.getColumnIndex(regionId)));
                    dataFormListFilter.setProjectTypeName(cursor.getString(cursor.getColumnIndex(projectTypeName)));
                    dataFormListFilter.setProjectName(cursor.getString(cursor.getColumnIndex(projectName)));
                    dataFormListFilter.setSubprojectName(cursor.getString(cursor.getColumnIndex(subprojectName)));
                    dataFormListFilter.setDivisionName(cursor.getString(cursor.getColumnIndex(divisionName)));
                    dataFormListFilter.setRegionName(cursor.getString(cursor.getColumnIndex(regionName)));

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataFormListFilter;
    }

}
