/*
 * Caches village records in tbl_village so they can be looked up by sub-district.
 * insertAllVillageList writes a whole list in one transaction with one compiled statement, so all
 * rows are committed together or none are. getVillageAllList returns the villages whose
 * subDistrictId equals the given value, as CrescentVillage models.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentVillage;

import java.util.ArrayList;

public class VillageDataTableCrescent {


    private AppController appController;
    private Context mContext;
    public static final String tbl_village = "tbl_village";
    public static String villageId = "villageId"; // Field Name
    public static String villageName = "villageName"; // Field Name
    public static String subDistrictId = "subDistrictId"; // Field Name

    public VillageDataTableCrescent(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }

    /**
     * An empty list commits an empty transaction and returns true. A null list throws on size(),
     * rolls back and returns false.
     */
    public synchronized boolean insertAllVillageList(ArrayList<CrescentVillage> crescentVillagesArrayList) {
        boolean result = false;
        String sql = "INSERT OR REPLACE INTO "
                + VillageDataTableCrescent.tbl_village
                + " ( "
                + VillageDataTableCrescent.villageId + ","
                + VillageDataTableCrescent.villageName + ","
                + VillageDataTableCrescent.subDistrictId  + ")"
                + " VALUES (?, ?, ?)";

        try {

            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB()
                    .compileStatement(sql);

            for (int i = 0; i < crescentVillagesArrayList.size(); i++) {
                CrescentVillage model = crescentVillagesArrayList.get(i);
                // Null maps to "" because bindString rejects null, which would abort the whole
                // batch. An empty string is bound as "" either way, so a model with no villageId
                // is stored under the id "".
                if (model.getVillageId() != null && !model.getVillageId().equals(""))
                    insertStatement.bindString(1, model.getVillageId());
                else
                    insertStatement.bindString(1, "");

                if (model.getVillageName() != null && !model.getVillageName().equals(""))
                    insertStatement.bindString(2, model.getVillageName());
                else
                    insertStatement.bindString(2, "");

                if (model.getSubDistrictId() != null && !model.getSubDistrictId().equals(""))
                    insertStatement.bindString(3, model.getSubDistrictId());
                else
                    insertStatement.bindString(3, "");

                // All three parameters are rebound on every pass before execute, so no value
                // carries over from the previous model. That is why clearBindings runs only once,
                // after the loop.
                insertStatement.execute();
            }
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
     * Returns an empty list, never null, when nothing matches or the query throws. An error
     * partway through keeps the villages already added.
     */
    public synchronized ArrayList<CrescentVillage> getVillageAllList(String subDistricIdStr) {

        Cursor cursor = null;
        ArrayList<CrescentVillage> crescentVillagesArrayList = new ArrayList<>();
        String query = "SELECT * FROM " + VillageDataTableCrescent.tbl_village + " WHERE "
                + VillageDataTableCrescent.subDistrictId + " = ?";
        try {
            // A null argument becomes the text "null" and matches only rows stored with that
            // literal subDistrictId.
            cursor = appController.mDbHelper.getDB().rawQuery(query, new String[]{String.valueOf(subDistricIdStr)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrescentVillage model = new CrescentVillage();
                    // Every returned row matches the argument, so subDistrictId is left unset on
                    // the model; only the id and name are copied.
                    model.setVillageId(cursor.getString(cursor.getColumnIndex(villageId)));
                    model.setVillageName(cursor.getString(cursor.getColumnIndex(villageName)));
                    crescentVillagesArrayList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return crescentVillagesArrayList;
    }




}
