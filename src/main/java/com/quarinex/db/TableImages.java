/*
 * Stores the images for one record as a serialized blob in tbl_images, keyed by uniqueKey and
 * tagged with a projectID. insertImageData writes the blob inside a transaction. getImageData
 * deserializes it back into an ArrayList of DataImage for a given key. deleteTableData removes
 * rows by key. Bytes passed to insertImageData must be a Java-serialized list for getImageData to
 * read them.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.image.DataImage;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class TableImages {
    public static final String tbl_images = "tbl_images";

    public static String uniqueKey = "uniqueKey"; // Field Name
    public static String projectID = "projectID"; // Field Name
    public static String imageData = "imageData"; // Field Name


    private AppController appController;
    private Context mContext;
    public TableImages(Context context) {
        mContext = context;
        if (appController == null) {
            appController = (AppController) context.getApplicationContext();
        }
    }
    /////////////////////////tbl_images operation/////////////////////////

    public synchronized boolean insertImageData(String uniqueKey, String projectIDImage, byte[] imageData) {
        boolean result = false;
        String sql = "INSERT OR REPLACE INTO "
                + TableImages.tbl_images
                + " ( "
                + TableImages.uniqueKey + ","
                + TableImages.projectID + ","
                + TableImages.imageData  + ")"
                + " VALUES (?, ?, ?)";

        try {

            // If compileStatement or execute throws, setTransactionSuccessful is skipped. The
            // finally block then ends the transaction and discards this call's write.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB()
                    .compileStatement(sql);


            // A null key, project id or image array makes the bind throw IllegalArgumentException.
            // The method then returns false.
            insertStatement.bindString(1, uniqueKey);
            insertStatement.bindString(2, projectIDImage);
            insertStatement.bindBlob(3, imageData);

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


    public synchronized ArrayList<DataImage> getImageData(String uniqueKey) {
        Cursor cursor = null;
        ArrayList<DataImage> dataImages = new ArrayList<>();
        String query = "SELECT * FROM " + TableImages.tbl_images + " WHERE " + TableImages.uniqueKey + " = ?";
        try {
            // String.valueOf turns a null key into the text "null". A null argument therefore
            // matches only a row stored under that literal key and does not throw.
            cursor = appController.mDbHelper.getDB().rawQuery(query, new String[]{String.valueOf(uniqueKey)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {

                    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(imageData))));
                    try {
                        // Each row replaces the list instead of adding to it, so two rows for one
                        // key return only the second row's images. A blob that is not an ArrayList
                        // throws here, and the list from earlier rows, or the empty one, is
                        // returned.
                        dataImages = (ArrayList<DataImage>) ois.readObject();
                    } finally {
                        if (ois != null) {
                            ois.close();
                        }
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataImages;
    }


    public synchronized boolean deleteTableData(String uniqueKeyVal) {

        // delete never reports a negative count, so -1 survives only when the call threw. A key
        // with no matching rows still returns true.
        int result = -1;
        try {
            result = appController.mDbHelper.getDB()
                    .delete(TableImages.tbl_images, TableImages.uniqueKey + "= ?", new String[]{uniqueKeyVal});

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
        // moveToFirst is false only when the cursor has no rows. Calling it also repositions the
        // cursor.
        if (c.moveToFirst()) {
            return false;
        } else {
            return true;
        }
    }

}
