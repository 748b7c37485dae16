/*
 * Keeps a table of compensation type ids and names in the database held by the application's
 * AppController, with a bulk writer and a full-table reader. The writer binds each model's two
 * fields into one compiled INSERT OR REPLACE statement inside a single transaction, and commits
 * only when every row executes. The reader runs SELECT * and turns each cursor row into a new
 * model, closing the cursor on every outcome. Locking is per instance through synchronized
 * methods.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentCompensationTypeModel;

import java.util.ArrayList;

public class CrescentCompensationTypeDataTable {

    public static final String tbl_compensation_type = "tbl_compensation_type";

    public static String compensation_type_id = "compensation_type_id";
    public static String compensation_type_name = "compensation_type_name";
    private Context mContext;
    private AppController appController;

    public CrescentCompensationTypeDataTable(Context context) {
        mContext = context;
        if (appController == null) {
            // The application context must be an AppController, or this cast throws.
            appController = (AppController) mContext
                    .getApplicationContext();
        }
    }

    public synchronized boolean insertAllCompensationTypeData(ArrayList<CrescentCompensationTypeModel> compensationTypes) {
        boolean status = false;
        String query = "INSERT OR REPLACE INTO " + tbl_compensation_type + " ( " +
                compensation_type_id + "," +
                compensation_type_name + ") VALUES (?, ?)";


        try {


            // The endTransaction call in the finally block commits only if
            // setTransactionSuccessful ran; otherwise it discards every row written since this
            // point.
            appController.mDbHelper.getDB().beginTransaction();

            SQLiteStatement sqLiteStatement = appController.mDbHelper.getDB()
                    .compileStatement(query);

            for (int i = 0; i < compensationTypes.size(); i++) {
                CrescentCompensationTypeModel compensationTypeModel = compensationTypes.get(i);
                // Null or empty ids are bound as an empty string because bindString rejects null;
                // names are handled the same way below.
                if (compensationTypeModel.getCompensatonId() != null && !compensationTypeModel.getCompensatonId().equals("")) {
                    sqLiteStatement.bindString(1, compensationTypeModel.getCompensatonId());
                } else {
                    sqLiteStatement.bindString(1, "");
                }

                if (compensationTypeModel.getCompensationName() != null &&
                        !compensationTypeModel.getCompensationName().equals("")) {
                    sqLiteStatement.bindString(2, compensationTypeModel.getCompensationName());
                } else {
                    sqLiteStatement.bindString(2, "");
                }


                sqLiteStatement.execute();
            }
            // If an insert throws, the transaction is not marked successful and the finally block
            // rolls it back.
            sqLiteStatement.clearBindings();
            appController.mDbHelper.getDB().setTransactionSuccessful();
            // For example, a list of three types commits three rows and returns true, while a null
            // list fails at size() and returns false.
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }
        return status;
    }

    public synchronized ArrayList<CrescentCompensationTypeModel> getAllCompensationTypeData() {
        ArrayList<CrescentCompensationTypeModel> compensationTypeModels = new ArrayList<>();
        String newQuery = "SELECT * FROM " + tbl_compensation_type;
        System.out.println("target Sql : " + newQuery);
        Cursor cursor = null;
        try {
            cursor = appController.mDbHelper.getDB()
                    .rawQuery(newQuery, null);
            CrescentCompensationTypeModel compensationTypeModel;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Runs getCount() times and advances the cursor once per row; with zero rows the
                // check above skips the loop entirely.
                for (int i = 0; i < cursor.getCount(); i++) {
                    compensationTypeModel = new CrescentCompensationTypeModel();

                    compensationTypeModel.setCompensatonId(cursor
                            .getString(cursor
                                    .getColumnIndex(compensation_type_id)));

                    compensationTypeModel.setCompensationName(cursor
                            .getString(cursor
                                    .getColumnIndex(compensation_type_name)));
                    compensationTypeModels.add(compensationTypeModel);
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
        // Never null: on a query or column error, the partly filled list is returned after the
        // stack trace is printed.
        return compensationTypeModels;
    }

}
