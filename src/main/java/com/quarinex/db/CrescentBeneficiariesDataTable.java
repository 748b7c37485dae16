/*
 * Stores and reads back a two-column table of beneficiary ids and display names through the
 * database held by the application's AppController. Writing runs in one transaction with a single
 * compiled statement reused for every row, so a failure partway leaves the table unchanged.
 * Reading runs a SELECT over the whole table and rebuilds one model per row. Both methods are
 * synchronized on the instance, so they only serialize calls made on the same object.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.BeneficiaryModel;

import java.util.ArrayList;

public class CrescentBeneficiariesDataTable {

    public static final String tbl_type_of_beneficiaries = "tbl_type_of_beneficiaries";

    public static String beneficiariesId = "beneficiariesId";
    public static String beneficiariesName = "beneficiariesName";
    private Context mContext;
    private AppController appController;

    public CrescentBeneficiariesDataTable(Context context) {
        mContext = context;
        if (appController == null) {
            // The application class must be AppController, otherwise this cast throws
            // ClassCastException.
            appController = (AppController) mContext
                    .getApplicationContext();
        }
    }

    public synchronized boolean insertAllBeneficiaries(ArrayList<BeneficiaryModel> beneficiaries) {
        boolean status = false;
        // OR REPLACE makes a row that breaks a uniqueness constraint overwrite the stored row
        // instead of aborting the batch.
        String query = "INSERT OR REPLACE INTO " + tbl_type_of_beneficiaries + " ( " +
                beneficiariesId + "," +
                beneficiariesName + ") VALUES (?, ?)";


        try {


            appController.mDbHelper.getDB().beginTransaction();

            SQLiteStatement sqLiteStatement = appController.mDbHelper.getDB()
                    .compileStatement(query);

            for (int i = 0; i < beneficiaries.size(); i++) {
                BeneficiaryModel beneficiaryModel = beneficiaries.get(i);
                // Null and empty ids are both stored as an empty string, so this method never
                // binds SQL NULL to the column.
                if (beneficiaryModel.getMOD_ID() != null && !beneficiaryModel.getMOD_ID().equals("")) {
                    sqLiteStatement.bindString(1, beneficiaryModel.getMOD_ID());
                } else {
                    sqLiteStatement.bindString(1, "");
                }

                if (beneficiaryModel.getMOD_DISP_TITLE() != null &&
                        !beneficiaryModel.getMOD_DISP_TITLE().equals("")) {
                    sqLiteStatement.bindString(2, beneficiaryModel.getMOD_DISP_TITLE());
                } else {
                    sqLiteStatement.bindString(2, "");
                }


                // This row's bindings stay in place, but both slots are rebound on the next pass,
                // so no value carries over between rows.
                sqLiteStatement.execute();
            }
            // If an insert throws, the transaction is not marked successful and the finally block
            // rolls it back.
            sqLiteStatement.clearBindings();
            appController.mDbHelper.getDB().setTransactionSuccessful();
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }
        // True only once the commit mark is reached: an empty list commits nothing and still
        // returns true, while a null list or any SQL error returns false.
        return status;
    }

    public synchronized ArrayList<BeneficiaryModel> getAllBeneficiaryData() {
        ArrayList<BeneficiaryModel> beneficiaries = new ArrayList<>();
        String newQuery = "SELECT * FROM " + tbl_type_of_beneficiaries;
        System.out.println("beneficiaries Sql : " + newQuery);
        Cursor cursor = null;
        try {
            cursor = appController.mDbHelper.getDB()
                    .rawQuery(newQuery, null);
            BeneficiaryModel beneficiaryModel;
            // An empty table skips the loop and returns an empty list; if reading fails partway,
            // the rows already built are still returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    beneficiaryModel = new BeneficiaryModel();

                    beneficiaryModel.setMOD_ID(cursor
                            .getString(cursor
                                    .getColumnIndex(beneficiariesId)));

                    beneficiaryModel.setMOD_DISP_TITLE(cursor
                            .getString(cursor
                                    .getColumnIndex(beneficiariesName)));
                    beneficiaries.add(beneficiaryModel);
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
        return beneficiaries;
    }

}
