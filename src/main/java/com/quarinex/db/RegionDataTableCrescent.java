/*
 * Writes and reads the region list kept in tbl_region, using the database exposed by
 * AppController. insertAllRegionList binds each CrescentRegion to one reused INSERT OR REPLACE
 * statement through insert. getRegionList returns every stored row as a CrescentRegion carrying id
 * and name. The static strings name the table and columns for both the SQL and the cursor lookups.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentRegion;

import java.util.ArrayList;

public class RegionDataTableCrescent {

    private Context mContext;
    private AppController appController;

    // table name
    public static final String tbl_region = "tbl_region";
    public static String regionId = "regionId";
    public static String regionName = "regionName";

    public RegionDataTableCrescent(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    // Insert Data
    public synchronized boolean insertAllRegionList(ArrayList<CrescentRegion> list) {
        boolean result = false;
        // A row that clashes with a unique or primary key declared by the table replaces the
        // stored row instead of failing the batch.
        String sql = "INSERT OR REPLACE INTO " + tbl_region + " ( " + regionId + "," + regionName + ") VALUES (?, ?)";
        try {
            // One transaction for the whole list; an exception rolls it back and the method returns
            // false.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(sql);
            for (int i = 0; i < list.size(); i++) {
                CrescentRegion getDetail = list.get(i);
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

    /**
     * Both parameters are bound on every call before execute, so nothing carries over from the
     * previous region. A null or empty field is stored as an empty string.
     */
    private void insert(SQLiteStatement stmt, CrescentRegion getDetail) {
        if (getDetail.getRegionId() != null && !getDetail.getRegionId().equals("")) {
            stmt.bindString(1, getDetail.getRegionId());
        } else {
            stmt.bindString(1, "");
        }
        if (getDetail.getRegionName() != null && !getDetail.getRegionName().equals("")) {
            stmt.bindString(2, getDetail.getRegionName());
        } else {
            stmt.bindString(2, "");
        }

        stmt.execute();
    }

    public synchronized ArrayList<CrescentRegion> getRegionList() {
        ArrayList<CrescentRegion> regionList = new ArrayList<>();
        String query = "SELECT * FROM " + tbl_region;

        Cursor cursor = null;
        try {
            // The query has no placeholders, so the selection args are null. With no WHERE or
            // ORDER BY, every region comes back in whatever order SQLite returns, and an empty
            // table gives an empty list.
            cursor = appController.mDbHelper.getDB().rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrescentRegion getDetail = new CrescentRegion();
                    getDetail.setRegionId(cursor.getString(cursor.getColumnIndex(regionId)));
                    getDetail.setRegionName(cursor.getString(cursor.getColumnIndex(regionName)));
                    regionList.add(getDetail);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e1) {
            // An exception part way through returns the regions read so far, and the cursor is
            // still closed in finally.
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return regionList;

    }
}
