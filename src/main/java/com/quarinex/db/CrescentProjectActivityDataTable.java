/*
 * Caches project activities in an SQLite table. insertAllProjectActivityList writes a whole list
 * in one transaction, mapping each model's PFD_ID, PFD_ACTIVITY and PFD_PROJECT_ID onto the three
 * columns. getAllProjectActivity reads back the rows of one project as models. Both go through the
 * database helper held by the application object.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.ProjectActivitiesModel;

import java.util.ArrayList;

/**
 * Data-access wrapper for the project activity lookup table, filled in bulk and read back by project.
 */
public class CrescentProjectActivityDataTable {

    private Context mContext;
    public static final String tbl_project_activity = "tbl_project_activity";
    private AppController appController;

    public static String activityId = "activityId";
    public static String activityName = "activityName";
    public static String projectId = "projectId";

    public CrescentProjectActivityDataTable(Context context) {
        this.mContext = context;

        if (appController == null) {
            // The application context must be an AppController; its mDbHelper provides the
            // database for both methods.
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    /**
     * Insert project Activity List
     *
     * @param mArrayList project Activity
     * @return Success
     */
    public synchronized boolean insertAllProjectActivityList(ArrayList<ProjectActivitiesModel> mArrayList) {
        // Starts false and becomes true only after the transaction is marked successful, so an
        // exception on any row yields false.
        boolean isInsertSuccess = false;
        // INSERT OR REPLACE lets a repeated fill overwrite rows that collide on a uniqueness
        // constraint of the table instead of aborting the whole batch.
        String sql = "INSERT OR REPLACE INTO " + tbl_project_activity + " ( "
                + activityId + ","
                + activityName + ","
                + projectId
                + ") "
                +
                "VALUES "
                +
                "(?, ?, ?)";

        try {
            // One transaction wraps the whole list, so all rows commit together; if a row throws,
            // the finally block rolls the transaction back.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB()
                    .compileStatement(sql);

            // One compiled statement serves every row, and each pass rebinds all three
            // placeholders before execute, so no value carries over from the previous row. An
            // empty list inserts nothing, still commits and returns true; a null list throws at
            // size(), which the catch turns into false.
            for (int i = 0; i < mArrayList.size(); i++) {
                ProjectActivitiesModel projectActivitiesModel = mArrayList.get(i);

                // Null or empty model fields are stored as "", never as SQL NULL.
                if (projectActivitiesModel.getPFD_ID() != null && !projectActivitiesModel.getPFD_ID().equals("")) {
                    stmt.bindString(1, projectActivitiesModel.getPFD_ID());
                } else {
                    stmt.bindString(1, "");
                }

                if (projectActivitiesModel.getPFD_ACTIVITY() != null && !projectActivitiesModel.getPFD_ACTIVITY().equals("")) {
                    stmt.bindString(2, projectActivitiesModel.getPFD_ACTIVITY());
                } else {
                    stmt.bindString(2, "");
                }

                if (projectActivitiesModel.getPFD_PROJECT_ID() != null && !projectActivitiesModel.getPFD_PROJECT_ID().equals("")) {
                    stmt.bindString(3, projectActivitiesModel.getPFD_PROJECT_ID());
                } else {
                    stmt.bindString(3, "");
                }
                stmt.execute();
            }

            stmt.clearBindings();
            appController.mDbHelper.getDB().setTransactionSuccessful();

            isInsertSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }

        return isInsertSuccess;
    }

    /**
     * @return the cached activities of one project
     */
    public synchronized ArrayList<ProjectActivitiesModel> getAllProjectActivity(String project) {
        ArrayList<ProjectActivitiesModel> mArrayList = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tbl_project_activity + " WHERE " + projectId + " = ?";

        System.out.println("project Activity Sql : " + sql);

        try {
            // The project id is the only bound argument. Android rejects a null bind argument, so
            // a null project lands in the catch and returns the empty list.
            cursor = appController.mDbHelper.getDB().rawQuery(sql, new String[]{project});
            if (cursor.getCount() > 0) {
                // Reads exactly getCount rows from the first, building one model per row; no match
                // gives an empty list.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    ProjectActivitiesModel projectActivitiesModel = new ProjectActivitiesModel();
                    projectActivitiesModel.setPFD_ID(cursor.getString(cursor.getColumnIndex(activityId)));
                    projectActivitiesModel.setPFD_ACTIVITY(cursor.getString(cursor.getColumnIndex(activityName)));
                    projectActivitiesModel.setPFD_PROJECT_ID(cursor.getString(cursor.getColumnIndex(projectId)));
                    // No percentage is cached; "0" as for a null one online.
                    projectActivitiesModel.setPFD_PERCENTAGE("0");
                    mArrayList.add(projectActivitiesModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mArrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return mArrayList;
    }
}
