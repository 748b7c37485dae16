/*
 * Stores and reads filled-in form records in the tbl_form SQLite table, using the database held by
 * the application's AppController. insertTableData writes eight string columns and one blob as a
 * single row inside a transaction. getFormData reads every row back and deserializes the blob into
 * a DataForm. deleteTableData removes rows by uniqueKey. getFormData expects each blob to be a
 * Java-serialized ArrayList, so the bytes given to insertTableData must have that form.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.form.DataForm;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class TableForm {
    public static final String tbl_form = "tbl_form";

    public static String uniqueKey = "uniqueKey"; // Field Name
    public static String latitude = "latitude"; // Field Name
    public static String longitude = "longitude"; // Field Name
    public static String projectType = "projectType"; // Field Name
    public static String projectID = "projectID"; // Field Name
    public static String subprojectID = "subprojectID"; // Field Name
    public static String divisionId = "divisionId"; // Field Name
    public static String regionId = "regionId"; // Field Name
    public static String formData = "formData"; // Field Name


    private AppController appController;
    private Context mContext;
    /**
     * Only the application object is used for database access. The cast throws ClassCastException
     * when the application class is not AppController.
     */
    public TableForm(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }
    /////////////////////////tbl_form operation/////////////////////////

    public synchronized boolean insertTableData(String uniqueKey, String latitudeData,String longitudeData,String projectTypeData,String projectIDData,
                                                String subprojectIDData, String divisionIdData, String regionIdData, byte[] formData) {
        boolean result = false;
        // Placeholders are bound by position, so the nine columns listed here must stay in the
        // same order as bind indices 1 to 9 below. With OR REPLACE, a row that conflicts on a
        // unique constraint overwrites the old row instead of failing.
        String sql = "INSERT OR REPLACE INTO "
                + TableForm.tbl_form
                + " ( "
                + TableForm.uniqueKey + ","
                + TableForm.latitude + ","
                + TableForm.longitude + ","
                + TableForm.projectType  + ","
                + TableForm.projectID + ","
                + TableForm.subprojectID + ","
                + TableForm.divisionId + ","
                + TableForm.regionId + ","
                + TableForm.formData + ")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try {

            // If an exception is thrown after beginTransaction, the finally block rolls the
            // transaction back.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB()
                    .compileStatement(sql);


            // bindString and bindBlob throw IllegalArgumentException on a null value. Any null
            // argument therefore makes the method return false and stores nothing.
            insertStatement.bindString(1, uniqueKey);
            insertStatement.bindString(2, latitudeData);
            insertStatement.bindString(3, longitudeData);
            insertStatement.bindString(4, projectTypeData);
            insertStatement.bindString(5, projectIDData);
            insertStatement.bindString(6, subprojectIDData);
            insertStatement.bindString(7, divisionIdData);
            insertStatement.bindString(8, regionIdData);
            insertStatement.bindBlob(9, formData);

            insertStatement.execute();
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
     * The result is an empty list, never null, when the table is empty or the query fails. Only
     * the formData column is read; the coordinate and id columns are not copied into DataForm.
     */
    public synchronized ArrayList<DataForm> getFormData() {
        Cursor cursor = null;
        ArrayList<DataForm> formDataForms = new ArrayList<>();
        try {
            cursor = appController.mDbHelper.getDB().rawQuery("SELECT * FROM " + TableForm.tbl_form, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    DataForm dataForm = new DataForm();

                    // If a blob fails to deserialize, the exception leaves the loop, so the list
                    // keeps only the rows read before it. For example, three rows with a bad
                    // second row give one form.
                    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(formData))));
                    try {
                        dataForm.setFormData((ArrayList) ois.readObject());
                    } finally {
                        if (ois != null) {
                            ois.close();
                        }
                    }

                    formDataForms.add(dataForm);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return formDataForms;
    }


    /**
     * delete returns the number of rows removed, which is never negative, so result stays -1 only
     * when the call threw. A key that matches no rows still returns true.
     */
    public synchronized boolean deleteTableData(String uniqueKeyVal) {

        int result = -1;
        try {
            result = appController.mDbHelper.getDB()
                    .delete(TableForm.tbl_form, TableForm.uniqueKey + "= ?", new String[]{uniqueKeyVal});

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result < 0)
            return false;
        return true;
    }

        /*
   * Check if the cursor has no rows
    */
    private Boolean isDatabaseEmpty(Cursor c) {
        // moveToFirst returns false only for a cursor with no rows. It also moves the cursor to
        // the first row.
        if (c.moveToFirst()) {
            return false;
        } else {
            return true;
        }
    }

}
