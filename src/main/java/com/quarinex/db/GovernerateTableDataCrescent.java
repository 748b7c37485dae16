/*
 * Loads and reads governate rows in tbl_governate, using the database returned by
 * appController.mDbHelper.getDB(). insertAllGovernateList passes each list item to insert, which
 * binds it to one precompiled INSERT OR REPLACE statement and runs it. getGovernerateListByStateId
 * reads back the rows whose regionId equals the given id. The static strings supply the table and
 * column names for both the SQL and the cursor lookups, so they have to match the table's schema.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentGovernate;

import java.util.ArrayList;

public class GovernerateTableDataCrescent {

    private Context mContext;
    private AppController appController;

    // table name
    public static final String tbl_governate = "tbl_governate";
    public static String governateId = "governateId";
    public static String governateName = "governateName";
    public static String regionId = "regionId";

    /**
     * The application context is cast to AppController, so it must be an instance of that class or
     * the constructor throws ClassCastException.
     */
    public GovernerateTableDataCrescent(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    // Insert Data
    public synchronized boolean insertAllGovernateList(ArrayList<CrescentGovernate> list) {
        boolean result = false;
        // Under SQLite's OR REPLACE, a row that conflicts with a unique or primary key declared by
        // the table replaces the stored row instead of aborting the batch.
        String sql = "INSERT OR REPLACE INTO " + tbl_governate + " ( " + governateId + "," + governateName + "," + regionId + ") VALUES (?, ?, ?)";
        try {
            // All rows go in one transaction; if any insert throws, the finally block rolls
            // it back and the method returns false.
            appController.mDbHelper.getDB().beginTransaction();
            // The statement is compiled once and reused for every item, and insert rebinds all
            // three parameters before each execute.
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(sql);
            for (int i = 0; i < list.size(); i++) {
                CrescentGovernate getDetail = list.get(i);
                insert(stmt, getDetail);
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

    private void insert(SQLiteStatement stmt, CrescentGovernate getDetail) {
        // A null or empty field is written as an empty string, so this path never stores SQL NULL
        // in any of the three columns.
        if (getDetail.getGovernateId() != null && !getDetail.getGovernateId().equals("")) {
            stmt.bindString(1, getDetail.getGovernateId());
        } else {
            stmt.bindString(1, "");
        }
        if (getDetail.getGovernateName() != null && !getDetail.getGovernateName().equals("")) {
            stmt.bindString(2, getDetail.getGovernateName());
        } else {
            stmt.bindString(2, "");
        }
        if (getDetail.getRegionId() != null && !getDetail.getRegionId().equals("")) {
            stmt.bindString(3, getDetail.getRegionId());
        } else {
            stmt.bindString(3, "");
        }
        stmt.execute();
    }

    public synchronized ArrayList<CrescentGovernate> getGovernerateListByStateId(String stateID) {
        ArrayList<CrescentGovernate> governateList = new ArrayList<>();
        String query = "SELECT * FROM " + tbl_governate + " WHERE " + regionId + " = ?";
        System.out.println("Division Sql : " + query);
        Cursor cursor = null;
        try {
            // A null stateID is turned into the text "null" by String.valueOf, and no match gives
            // an empty list rather than null.
            cursor = appController.mDbHelper.getDB().rawQuery(query, new String[]{String.valueOf(stateID)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrescentGovernate getDetail = new CrescentGovernate();
                    // Only id and name are copied into each item, so regionId stays unset on the
                    // returned objects.
                    getDetail.setGovernateId(cursor.getString(cursor.getColumnIndex(governateId)));
                    getDetail.setGovernateName(cursor.getString(cursor.getColumnIndex(governateName)));
                    governateList.add(getDetail);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e1) {
            // After an exception, the rows read so far are still returned, and the finally block
            // closes the cursor.
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return governateList;
    }
}
