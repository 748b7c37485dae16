/*
 * Stores sub-district rows in tbl_sub_district, each linked to a district id, and lists the
 * sub-districts of one district, using the database exposed by AppController.
 * insertAllSubDistrictList binds every CrescentSubDistrict to one reused INSERT OR REPLACE
 * statement. getSubDistrictAllList reads back id and name for the matching rows. The static
 * strings name the table and columns for both the SQL and the cursor lookups, so they must match
 * the schema.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentSubDistrict;

import java.util.ArrayList;

public class SubDistrictDataTableCrescent {

    private Context mContext;
    private AppController appController;

    // table name
    public static final String tbl_sub_district = "tbl_sub_district";
    public static String sub_districtId = "sub_districtId";
    public static String sub_districtName = "sub_districtName";
    public static String districtId = "districtId";

    /**
     * The application context is cast to AppController, so a context whose application is another
     * class makes this throw ClassCastException.
     */
    public SubDistrictDataTableCrescent(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    // Insert Data
    public synchronized boolean insertAllSubDistrictList(ArrayList<CrescentSubDistrict> list) {
        boolean result = false;
        // The placeholder order fixes the bind indexes below: 1 sub_districtId, 2
        // sub_districtName, 3 districtId.
        String sql = "INSERT OR REPLACE INTO " + tbl_sub_district + " ( " + sub_districtId + "," + sub_districtName + "," + districtId + ") VALUES (?, ?, ?)";
        try {
            // All rows share one transaction; an exception rolls them back and the method
            // returns false.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(sql);
            for (int i = 0; i < list.size(); i++) {
                CrescentSubDistrict getDetail = list.get(i);
                // All three parameters are rebound for every item, so nothing leaks from the
                // previous row. A null or empty field is written as an empty string: a
                // sub-district with no district id is stored under districtId "".
                if (getDetail.getSubDistrictId() != null && !getDetail.getSubDistrictId().equals("")) {
                    stmt.bindString(1, getDetail.getSubDistrictId());
                } else {
                    stmt.bindString(1, "");
                }

                if (getDetail.getSubDistrictName() != null && !getDetail.getSubDistrictName().equals("")) {
                    stmt.bindString(2, getDetail.getSubDistrictName());
                } else {
                    stmt.bindString(2, "");
                }

                if (getDetail.getDistrictId() != null && !getDetail.getDistrictId().equals("")) {
                    stmt.bindString(3, getDetail.getDistrictId());
                } else {
                    stmt.bindString(3, "");
                }

                // If the table declares a unique or primary key, a sub-district that matches a
                // stored row replaces it under OR REPLACE.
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

    // Sub-districts of the given district
    public synchronized ArrayList<CrescentSubDistrict> getSubDistrictAllList(String id) {
        ArrayList<CrescentSubDistrict> subDistrictList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + tbl_sub_district + " WHERE " + districtId + " = ?";
        Cursor cursor = null;
        try {
            // A null id becomes the text "null" through String.valueOf. Passing "" returns the
            // sub-districts that were stored with no district id.
            cursor = appController.mDbHelper.getDB().rawQuery(selectQuery, new String[]{String.valueOf(id)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrescentSubDistrict getDetail = new CrescentSubDistrict();
                    // Only id and name are copied, so districtId stays unset on the returned
                    // objects.
                    getDetail.setSubDistrictId(cursor.getString(cursor.getColumnIndex(sub_districtId)));
                    getDetail.setSubDistrictName(cursor.getString(cursor.getColumnIndex(sub_districtName)));

                    subDistrictList.add(getDetail);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e1) {
            // The sub-districts read before an exception are still returned, and the cursor is
            // closed in finally.
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subDistrictList;
    }

}
