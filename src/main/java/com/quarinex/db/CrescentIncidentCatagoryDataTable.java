/*
 * Keeps a list of incident categories in a two-column SQLite table, reached through the
 * AppController database helper. A whole list is written in one transaction, and the full table is
 * read back as CrescentIncidentCategory objects in cursor order.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentIncidentCategory;

import java.util.ArrayList;

public class CrescentIncidentCatagoryDataTable {

    public static final String tbl_incident_catagory = "tbl_incident_catagory";
    public static String incidentId = "incidentId";
    public static String incidentName = "incidentName";

    private Context mContext;
    private AppController appController;

    public CrescentIncidentCatagoryDataTable(Context mContext) {
        this.mContext = mContext;
        if (appController == null) {
            // As with the grievance table, the application context must be an AppController, or
            // this cast throws ClassCastException.
            appController = (AppController) mContext.getApplicationContext();
        }
    }

//insert Incident catagory list
    public synchronized boolean insertAllIncidentCatagory(ArrayList<CrescentIncidentCategory> incidentCategoryArrayList) {
        // One compiled statement is rebound and executed once per item. With INSERT OR REPLACE, an
        // item that conflicts with a uniqueness constraint of the table overwrites the stored row.
        String SQL_INSERT_TABLE = "INSERT OR REPLACE INTO " + tbl_incident_catagory + " ( " + incidentId + "," + incidentName + ") VALUES (?, ?)";

        boolean returnVal = false;
        try {
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(SQL_INSERT_TABLE);

            // A null list throws on size(), which the catch reports as false. An empty list
            // executes nothing but still commits and returns true.
            for (int iLoop = 0; iLoop < incidentCategoryArrayList.size(); iLoop++) {
                CrescentIncidentCategory crescentIncidentCategory = incidentCategoryArrayList.get(iLoop);

                // Null or empty fields are bound as empty text because bindString rejects null.
                // Each bind overwrites the previous item's value at the same index, so no value
                // carries over between items.
                if (crescentIncidentCategory.getIncidentId() != null && !crescentIncidentCategory.getIncidentId().equals(""))
                    stmt.bindString(1, crescentIncidentCategory.getIncidentId());
                else
                    stmt.bindString(1, "");

                if (crescentIncidentCategory.getIncidentName() != null && !crescentIncidentCategory.getIncidentName().equals(""))
                    stmt.bindString(2, crescentIncidentCategory.getIncidentName());
                else
                    stmt.bindString(2, "");

                stmt.execute();
            }
            stmt.clearBindings();
            // Marked successful only after every item has executed. An exception partway through
            // skips this line, the finally block rolls back, and the method returns false.
            appController.mDbHelper.getDB().setTransactionSuccessful();

            returnVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }
        return returnVal;
    }

    // Get incident catagory data
    public synchronized ArrayList<CrescentIncidentCategory> getAllIncidentCatagoryData() {
        ArrayList<CrescentIncidentCategory> incidentCategoryArrayList = new ArrayList<>();
        // Prints the query text to standard output on every call.
        System.out.println("beneficiaries Sql : " + "SELECT * FROM " + tbl_incident_catagory);
        Cursor mCursor = null;
        try {
            mCursor = appController.mDbHelper.getDB().rawQuery("SELECT * FROM " + tbl_incident_catagory, null);
            // An empty table skips the loop and returns an empty list. A failure inside the loop
            // is caught below, and the method returns the categories read before it.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                for (int iLoop = 0; iLoop < mCursor.getCount(); iLoop++) {
                    CrescentIncidentCategory crescentIncidentCategory = new CrescentIncidentCategory();
                    crescentIncidentCategory.setIncidentId(mCursor.getString(mCursor.getColumnIndex(incidentId)));
                    crescentIncidentCategory.setIncidentName(mCursor.getString(mCursor.getColumnIndex(incidentName)));

                    incidentCategoryArrayList.add(crescentIncidentCategory);
                    mCursor.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return incidentCategoryArrayList;
    }
}
