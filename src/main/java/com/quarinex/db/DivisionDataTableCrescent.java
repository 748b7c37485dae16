/*
 * Writes and reads division rows in tbl_division through the handle opened by AppController's
 * mDbHelper, so openDataBase must have run first. The static strings name the table and columns
 * and are the same ones DBHelper.onCreate uses to create the table. insertAllDivisionList stores a
 * whole list in one transaction, getDivisionList returns the rows for one governateId, and both
 * pass divisions as CrescentDistrict objects.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentDistrict;

import java.util.ArrayList;

public class DivisionDataTableCrescent {
    public static final String tbl_division = "tbl_division";

    public static String divisionId = "divisionId";
    public static String divisionName = "divisionName";
    private AppController appController;
    private Context mContext;
    public static String governateId = "governateId";

    public DivisionDataTableCrescent(Context context) {
        this.mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    public synchronized boolean insertAllDivisionList(ArrayList<CrescentDistrict> mLists) {

        // With OR REPLACE, a row whose divisionId already exists overwrites the stored one, and a
        // later list entry with the same id wins over an earlier one.
        String insertSql = "INSERT OR REPLACE INTO " + tbl_division
                + " ( " + divisionId + "," + divisionName + "," + governateId
                + ")" + " VALUES (?, ?, ?)";
        boolean isInsertSuccess = false;
        try {
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement statement = appController.mDbHelper.getDB().compileStatement(insertSql);
            for (int i = 0; i < mLists.size(); i++) {
                CrescentDistrict crescentDistrict = mLists.get(i);
                // Null and empty values are both bound as an empty string. For example, two
                // entries with null ids both land on key "", and only the last one survives.
                if (crescentDistrict.getDistrictId() != null && !crescentDistrict.getDistrictId().equals(""))
                    statement.bindString(1, crescentDistrict.getDistrictId());
                else
                    statement.bindString(1, "");
                if (crescentDistrict.getDistrictName() != null && !crescentDistrict.getDistrictName().equals(""))
                    statement.bindString(2, crescentDistrict.getDistrictName());
                else
                    statement.bindString(2, "");
                if (crescentDistrict.getGovernateId() != null && !crescentDistrict.getGovernateId().equals(""))
                    statement.bindString(3, crescentDistrict.getGovernateId());
                else
                    statement.bindString(3, "");

                // One compiled statement is reused for every entry. All three slots are rebound on
                // each pass, so no value carries over from the previous entry.
                statement.execute();
            }
            // If an exception is thrown above, setTransactionSuccessful is not reached, so the
            // finally block rolls the transaction back.
            statement.clearBindings();
            appController.mDbHelper.getDB().setTransactionSuccessful();
            isInsertSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }
        // Returns true only once the commit has been marked: an empty list still commits and
        // returns true, and any caught exception gives false.
        return isInsertSuccess;
    }

    public synchronized ArrayList<CrescentDistrict> getDivisionList(String selectedGovId) {
        Cursor c = null;
        ArrayList<CrescentDistrict> mDivisionList = new ArrayList<>();
        String selectDBFields = "SELECT * FROM " + tbl_division + " WHERE " + governateId + " = ?";
        System.out.println("Division Sql : " + selectDBFields);
        try {
            // String.valueOf turns a null id into the text "null", which matches no row written by
            // insertAllDivisionList, since that method stores nulls as "".
            c = appController.mDbHelper.getDB().rawQuery(selectDBFields, new String[]{String.valueOf(selectedGovId)});

            // With no rows the method returns an empty list, not null, and after an exception it
            // returns the rows read so far.
            if (c.getCount() > 0) {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {
                    CrescentDistrict crescentDivision = new CrescentDistrict();
                    crescentDivision.setDistrictId(c.getString(c.getColumnIndex(divisionId)));
                    crescentDivision.setDistrictName(c.getString(c.getColumnIndex(divisionName)));
                    crescentDivision.setGovernateId(c.getString(c.getColumnIndex(governateId)));
                    mDivisionList.add(crescentDivision);
                    c.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return mDivisionList;
    }
}
