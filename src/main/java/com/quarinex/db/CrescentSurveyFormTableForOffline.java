/*
 * Keeps survey form data for offline use in a table of form ids and form data strings.
 * insertSurveyFormWithDataSaveIntoTable saves or overwrites one form in a transaction, and getForm
 * returns the stored data for an id, or null.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;

public class CrescentSurveyFormTableForOffline {
    private Context mContext;
    public static final String tbl_form_offline = "tbl_form_offline";
    private AppController appController;
    public static String formId = "formId";
    public static String formData = "formData";

    public CrescentSurveyFormTableForOffline(Context context){
        this.mContext = context;
        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    public synchronized boolean insertSurveyFormWithDataSaveIntoTable(
                                        String formIdValue, String formDataValue){

        // Cleared only in the catch, so false means a bind or execute threw and the transaction
        // was rolled back.
        boolean isInsertSuccess = true;

        String sql = "INSERT OR REPLACE INTO " + tbl_form_offline + " ( "
                + formId + ","
                + formData
                + ") "
                +
                "VALUES "
                +
                "(?, ?)";

        try {
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB()
                    .compileStatement(sql);


            // The values are bound without the null-to-"" guard used elsewhere. Android's
            // bindString rejects null, so a null id or null data makes the method return false and
            // stores nothing.
            stmt.bindString(1, formIdValue);

            stmt.bindString(2, formDataValue);

            stmt.execute();
            stmt.clearBindings();
            appController.mDbHelper.getDB().setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();
            isInsertSuccess = false;
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }

        return isInsertSuccess;
    }

    public synchronized String getForm(String id){
        String form = null;
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tbl_form_offline + " WHERE " + formId + " = ?";
        try {
            // String.valueOf turns a null id into the text "null", so that literal is looked up.
            cursor = appController.mDbHelper.getDB().rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // Visits every matching row and keeps overwriting form, so the result is the last
                // row's data; it stays null when nothing matches or the query throws.
                for (int i = 0; i < cursor.getCount(); i++) {

                    form = cursor.getString(cursor.getColumnIndex(formData));


                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return form;
    }
}
