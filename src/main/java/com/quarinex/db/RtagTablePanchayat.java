/*
 * Stores panchayat records in tbl_panchayat together with their block, division and state ids, and
 * lists the panchayats of one block, using the database exposed by AppController.
 * insertAllPanchayatList binds every item to one reused INSERT OR REPLACE statement and executes
 * it once per item. getPanchayatAllList reads back only id and name for the rows that match. The
 * static strings give the table and column names used in the SQL and in the cursor lookups.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.Panchayat;

import java.util.ArrayList;

public class RtagTablePanchayat {

    private Context mContext;
    private AppController appController;

    // table name
    public static final String tbl_panchayat = "tbl_panchayat";
    public static String panchayatId = "panchayatId";
    public static String panchayatName = "panchayatName";
    public static String blockId = "blockId";
    public static String divisionId = "divisionId";
    public static String stateId = "stateId";

    /**
     * The application context is cast to AppController, so a context whose application is another
     * class makes the constructor throw ClassCastException.
     */
    public RtagTablePanchayat(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    // Insert Data
    public synchronized boolean insertAllPanchayatList(ArrayList<Panchayat> getPanchayatAllList) {
        boolean result = false;
        // The column order sets the bind indexes below: 1 panchayatId, 2 panchayatName, 3 blockId,
        // 4 divisionId, 5 stateId.
        String sql = "INSERT OR REPLACE INTO " + tbl_panchayat + " ( " + panchayatId + "," + panchayatName + "," + blockId + "," + divisionId + "," + stateId + ") VALUES (?, ?, ?, ?, ?)";
        try {
            // One transaction covers every row; a failure rolls it back and returns false.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(sql);
            for (int i = 0; i < getPanchayatAllList.size(); i++) {
                Panchayat getDetail = getPanchayatAllList.get(i);
                // Each of the five parameters is rebound for every item, and a null or empty field
                // is stored as an empty string instead of NULL.
                if (getDetail.getPanchayatId() != null && !getDetail.getPanchayatId().equals("")) {
                    stmt.bindString(1, getDetail.getPanchayatId());
                } else {
                    stmt.bindString(1, "");
                }
                if (getDetail.getGetPanchayatName() != null && !getDetail.getGetPanchayatName().equals("")) {
                    stmt.bindString(2, getDetail.getGetPanchayatName());
                } else {
                    stmt.bindString(2, "");
                }
                if (getDetail.getBlockId() != null && !getDetail.getBlockId().equals("")) {
                    stmt.bindString(3, getDetail.getBlockId());
                } else {
                    stmt.bindString(3, "");
                }
                // Index 4 fills the divisionId column from getDistrictId, so the model's district
                // id is what the table stores as the division.
                if (getDetail.getDistrictId() != null && !getDetail.getDistrictId().equals("")) {
                    stmt.bindString(4, getDetail.getDistrictId());
                } else {
                    stmt.bindString(4, "");
                }
                if (getDetail.getStateId() != null && !getDetail.getStateId().equals("")) {
                    stmt.bindString(5, getDetail.getStateId());
                } else {
                    stmt.bindString(5, "");
                }
                // When the table declares a unique or primary key, an item matching a stored row
                // replaces it under OR REPLACE.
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

    // Panchayats of the given block
    public synchronized ArrayList<Panchayat> getPanchayatAllList(String Id) {
        ArrayList<Panchayat> panchayatMasterList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + tbl_panchayat + " WHERE " + blockId + " = ?";
        Cursor cursor = null;
        try {
            // A null Id becomes the text "null" through String.valueOf, and matches nothing unless
            // a row stores that text.
            cursor = appController.mDbHelper.getDB().rawQuery(selectQuery, new String[]{String.valueOf(Id)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Panchayat getDetail = new Panchayat();
                    // Only id and name are read back, so the block, division and state ids stay
                    // unset on the returned objects.
                    getDetail.setPanchayatId(cursor.getString(cursor.getColumnIndex(panchayatId)));
                    getDetail.setGetPanchayatName(cursor.getString(cursor.getColumnIndex(panchayatName)));
                    panchayatMasterList.add(getDetail);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e1) {
            // After an exception, the panchayats read so far are returned and the cursor is still
            // closed in finally.
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return panchayatMasterList;
    }
}
