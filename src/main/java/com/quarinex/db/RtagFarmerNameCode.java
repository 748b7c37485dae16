/*
 * Caches farmer name and code records in tbl_farmer_name_code, each tagged with a cluster id and a
 * village id, using the database exposed by AppController. insertAllFarmerNameCode loads a whole
 * list through one reused statement. The two readers fetch the records of one cluster or of one
 * village, and fill all five fields of each FarmerNameCode. The static strings name the table and
 * columns for both the SQL and the cursor lookups, so they have to match the schema.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.FarmerNameCode;

import java.util.ArrayList;

public class RtagFarmerNameCode {

    private Context mContext;
    private AppController appController;

    // table name
    public static final String tbl_farmer_name_code = "tbl_farmer_name_code";
    public static String farmerId = "farmerId";
    public static String farmerName = "farmerName";
    public static String farmerCode = "farmerCode";
    public static String clusterId = "clusterId";
    public static String villageId = "villageId";

    /**
     * The context's application object is cast to AppController, so it must be an instance of that
     * class or this throws ClassCastException.
     */
    public RtagFarmerNameCode(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }

    }

    // Insert Data
    public synchronized boolean insertAllFarmerNameCode(ArrayList<FarmerNameCode> farmerNameCodesList) {
        boolean result = false;
        // The placeholder order fixes the bind indexes below: 1 farmerId, 2 farmerName, 3
        // farmerCode, 4 clusterId, 5 villageId. With OR REPLACE, a row that hits a key declared by
        // the table replaces the stored one.
        String sql = "INSERT OR REPLACE INTO " + tbl_farmer_name_code + " ( " + farmerId + "," + farmerName + "," + farmerCode + "," + clusterId + "," + villageId + ") VALUES (?, ?, ?, ?, ?)";
        try {
            // Rows are written in a single transaction; an exception rolls it back and the method
            // returns false.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(sql);
            for (int i = 0; i < farmerNameCodesList.size(); i++) {
                FarmerNameCode getDetail = farmerNameCodesList.get(i);

                // All five parameters are bound before each execute, so no value is left over from
                // the previous farmer. A null or empty field is stored as an empty string: a
                // farmer with no village id gets villageId "", and only
                // getAllFarmerNameCodeListByVillageId("") will find it.
                if (getDetail.getFarmer_id() != null && !getDetail.getFarmer_id().equals("")) {
                    stmt.bindString(1, getDetail.getFarmer_id());
                } else {
                    stmt.bindString(1, "");
                }

                if (getDetail.getFarmer_name() != null && !getDetail.getFarmer_name().equals("")) {
                    stmt.bindString(2, getDetail.getFarmer_name());
                } else {
                    stmt.bindString(2, "");
                }

                if (getDetail.getFarmer_code() != null && !getDetail.getFarmer_code().equals("")) {
                    stmt.bindString(3, getDetail.getFarmer_code());
                } else {
                    stmt.bindString(3, "");
                }

                if (getDetail.getClusterId() != null && !getDetail.getClusterId().equals("")) {
                    stmt.bindString(4, getDetail.getClusterId());
                } else {
                    stmt.bindString(4, "");
                }

                if (getDetail.getVillageId() != null && !getDetail.getVillageId().equals("")) {
                    stmt.bindString(5, getDetail.getVillageId());
                } else {
                    stmt.bindString(5, "");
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

    public synchronized ArrayList<FarmerNameCode> getAllFarmerNameCodeList(String clusterid) {
        ArrayList<FarmerNameCode> arrayList = new ArrayList<>();
        String query = "SELECT * FROM " + tbl_farmer_name_code + " WHERE " + clusterId + " = ?";
        Cursor cursor = null;
        try {
            // clusterid is passed as a bound argument and compared as a plain value. A null
            // clusterid becomes the text "null" through String.valueOf.
            cursor = appController.mDbHelper.getDB().rawQuery(query, new String[]{String.valueOf(clusterid)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // moveToFirst followed by moveToNext, bounded by getCount, visits each row once.
                // getColumnIndex finds columns by name, so the column order in the table does not
                // matter.
                for (int i = 0; i < cursor.getCount(); i++) {
                    FarmerNameCode getDetail = new FarmerNameCode();
                    getDetail.setFarmer_id(cursor.getString(cursor.getColumnIndex(farmerId)));
                    getDetail.setFarmer_name(cursor.getString(cursor.getColumnIndex(farmerName)));
                    getDetail.setFarmer_code(cursor.getString(cursor.getColumnIndex(farmerCode)));
                    getDetail.setClusterId(cursor.getString(cursor.getColumnIndex(clusterId)));
                    getDetail.setVillageId(cursor.getString(cursor.getColumnIndex(villageId)));
                    arrayList.add(getDetail);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e1) {
            // Errors are logged and swallowed, and the farmers read before the failure are
            // returned. An empty list can therefore mean either no match or a failed query.
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Uses the same row mapping as getAllFarmerNameCodeList and differs only in filtering on
     * villageId instead of clusterId, so a change to one mapping should be made in both.
     */
    public synchronized ArrayList<FarmerNameCode> getAllFarmerNameCodeListByVillageId(String id) {
        ArrayList<FarmerNameCode> arrayList = new ArrayList<>();
        String query = "SELECT * FROM " + tbl_farmer_name_code + " WHERE " + villageId + " = ?";
        Cursor cursor = null;
        try {
            cursor = appController.mDbHelper.getDB().rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    FarmerNameCode getDetail = new FarmerNameCode();
                    getDetail.setFarmer_id(cursor.getString(cursor.getColumnIndex(farmerId)));
                    getDetail.setFarmer_name(cursor.getString(cursor.getColumnIndex(farmerName)));
                    getDetail.setFarmer_code(cursor.getString(cursor.getColumnIndex(farmerCode)));
                    getDetail.setClusterId(cursor.getString(cursor.getColumnIndex(clusterId)));
                    getDetail.setVillageId(cursor.getString(cursor.getColumnIndex(villageId)));
                    arrayList.add(getDetail);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }
}
