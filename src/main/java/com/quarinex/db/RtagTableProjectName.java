/*
 * Holds the list of projects, each with an id and a name, in tbl_project on the database exposed
 * by AppController. insertAllProjectName writes a list through one reused statement.
 * getProjectList returns every stored project. The static strings give the table and column names
 * used in the SQL and in the cursor lookups.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.ProjectName;

import java.util.ArrayList;

public class RtagTableProjectName {
    private Context mContext;
    private AppController appController;

    // table name
    public static final String tbl_project = "tbl_project";
    public static String projectId = "projectId";
    public static String projectName = "projectName";

    /**
     * The context's application object is cast to AppController, so it must be an instance of that
     * class or this throws ClassCastException.
     */
    public RtagTableProjectName(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    // Insert Data
    public synchronized boolean insertAllProjectName(ArrayList<ProjectName> getProjectNameList) {
        boolean result = false;
        // Under OR REPLACE, a project that clashes with a unique or primary key declared by the
        // table replaces the stored row, so loading the same list again does not fail on
        // duplicates.
        String sql = "INSERT OR REPLACE INTO " + tbl_project + " ( " + projectId + "," + projectName + ") VALUES (?, ?)";
        try {
            // The whole list is written in one transaction; an exception rolls it back and the
            // method returns false.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(sql);
            for (int i = 0; i < getProjectNameList.size(); i++) {
                ProjectName getDetail = getProjectNameList.get(i);

                // Both parameters are bound for every item before execute, and a null or empty id
                // or name is stored as an empty string.
                if (getDetail.getProjectId() != null && !getDetail.getProjectId().equals("")) {
                    stmt.bindString(1, getDetail.getProjectId());
                } else {
                    stmt.bindString(1, "");
                }

                if (getDetail.getProjectName() != null && !getDetail.getProjectName().equals("")) {
                    stmt.bindString(2, getDetail.getProjectName());
                } else {
                    stmt.bindString(2, "");
                }
                stmt.execute();
            }
            stmt.clearBindings();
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
     * synchronized locks only this instance, so it does not order these reads against writes made
     * through another instance.
     */
    public synchronized ArrayList<ProjectName> getProjectList() {
        ArrayList<ProjectName> projectList = new ArrayList<>();
        String query = "SELECT * FROM " + tbl_project;

        Cursor cursor = null;
        try {
            // The query has no placeholders, so the selection args are null. Every row is
            // returned, and an empty table gives an empty list, never null.
            cursor = appController.mDbHelper.getDB().rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ProjectName getDetail = new ProjectName();
                    getDetail.setProjectId(cursor.getString(cursor.getColumnIndex(projectId)));
                    getDetail.setProjectName(cursor.getString(cursor.getColumnIndex(projectName)));
                    projectList.add(getDetail);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e1) {
            // An exception returns the projects read up to that point, and the cursor is still
            // closed in finally.
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return projectList;
    }
}
