/*
 * Keeps a list of target entries, each an id and a display title, in a local SQLite table reached
 * through the application's database helper. The insert method writes the whole list inside one
 * transaction using a single compiled statement, and the read method turns every row back into a
 * new TargetModel list. Both methods are synchronized on the instance.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.TargetModel;

import java.util.ArrayList;

public class CrescentTargetDataTable {

    /**
     * Table name, joined with the column names below into the SQL text of both methods.
     */
    public static final String tbl_target = "tbl_target";
    public static String targetId = "targetId";
    public static String targetName = "targetName";
    private AppController appController;
    private Context mContext;

    /**
     * The context's application object is cast to AppController, whose database helper every
     * method uses; a ClassCastException is thrown here if the application is another class.
     */
    public CrescentTargetDataTable(Context context) {
        mContext = context;
        if (appController == null)
            appController = (AppController) mContext.getApplicationContext();
    }

    /**
     * Compiles one INSERT OR REPLACE statement and rebinds it for each element, so a list of 3
     * targets gives 3 executes inside one transaction; an empty list commits nothing and returns
     * true, while a null list throws on size(), is caught, and returns false.
     */
    public synchronized boolean insertAllTargetData(ArrayList<TargetModel> listTarget) {
        boolean bTxOk = false;
        try {
            String INSERT_ECONTOUR_DETAIL = "INSERT OR REPLACE INTO " + tbl_target + " ( " + targetId
                    + "," + targetName + ") VALUES (?, ?)";
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB().compileStatement(INSERT_ECONTOUR_DETAIL);
            for (int i = 0; i < listTarget.size(); i++) {
                TargetModel targetModel = listTarget.get(i);
                // Null and empty ids are both bound as "", so the two cases cannot be told apart
                // when the row is read back.
                if (targetModel.getModId() != null && !targetModel.getModId().equals("")) {
                    insertStatement.bindString(1, targetModel.getModId());
                } else {
                    insertStatement.bindString(1, "");
                }
                if (targetModel.getModDispTitle() != null && !targetModel.getModDispTitle().equals("")) {
                    insertStatement.bindString(2, targetModel.getModDispTitle());
                } else {
                    insertStatement.bindString(2, "");
                }
                insertStatement.execute();
            }

            insertStatement.clearBindings();
            // If an exception is thrown after beginTransaction, the finally block rolls the
            // transaction back and the method returns false.
            appController.mDbHelper.getDB().setTransactionSuccessful();
            bTxOk = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }
        return bTxOk;
    }

    /**
     * Returns every row of the table; no rows, or any exception while reading, gives an empty or
     * partly filled list rather than null, and the cursor is closed in all cases.
     */
    public synchronized ArrayList<TargetModel> getAlltargetData() {
        Cursor cursor = null;
        ArrayList<TargetModel> arrTargetModel = new ArrayList<>();
        String SQL = "SELECT * FROM " + tbl_target;
        System.out.println("target Sql : " + SQL);
        try {
            cursor = appController.mDbHelper.getDB().rawQuery(SQL, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); ++i) {
                    TargetModel targetModel = new TargetModel();
                    // getColumnIndex gives -1 when the column is missing, and getString then
                    // throws, ending the loop with only the rows read so far.
                    targetModel.setModId(cursor.getString(cursor.getColumnIndex(targetId)));
                    targetModel.setModDispTitle(cursor.getString(cursor.getColumnIndex(targetName)));

                    arrTargetModel.add(targetModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrTargetModel;
    }
}
