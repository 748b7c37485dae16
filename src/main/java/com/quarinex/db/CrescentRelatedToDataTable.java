/*
 * Caches "related to" entries as pairs of id and display title in an SQLite table.
 * insertAllRelatedToData stores a list of RelatedToModel in one transaction, and getAlltargetData
 * returns every row as models, with no filter. Both use the database helper held by the
 * application object.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.RelatedToModel;

import java.util.ArrayList;

public class CrescentRelatedToDataTable {

    private Context mContext;
    public static final String tbl_related_to = "tbl_related_to";
    private AppController appController;

    public static String relatedToId = "relatedToId";
    public static String relatedToName = "relatedToName";

    public CrescentRelatedToDataTable(Context context) {
        this.mContext = context;

        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    /**
     * Insert related-to list
     *
     * @param relatedToList related-to entries
     * @return Success
     */
    public synchronized boolean insertAllRelatedToData(ArrayList<RelatedToModel> relatedToList) {
        // Becomes true only after the commit mark, so any failure while binding or executing a row
        // returns false.
        boolean isInsertSuccess = false;
        String sql = "INSERT OR REPLACE INTO " + tbl_related_to + " ( "
                + relatedToId + ","
                + relatedToName
                + ") "
                +
                "VALUES "
                +
                "(?, ?)";

        try {
            // A single transaction covers the whole list, so rows commit together; after a throw the
            // finally block rolls it back.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB()
                    .compileStatement(sql);

            // The compiled statement is reused for each entry, and both placeholders are rebound
            // before every execute. An empty list commits nothing and returns true; a null list
            // throws and returns false.
            for (int i = 0; i < relatedToList.size(); i++) {
                RelatedToModel relatedToModel = relatedToList.get(i);

                // A null or empty id or title is stored as "", so reads return "" rather than null
                // for these fields.
                if (relatedToModel.getModId() != null && !relatedToModel.getModId().equals("")) {
                    stmt.bindString(1, relatedToModel.getModId());
                } else {
                    stmt.bindString(1, "");
                }

                if (relatedToModel.getModDispTitle() != null && !relatedToModel.getModDispTitle().equals("")) {
                    stmt.bindString(2, relatedToModel.getModDispTitle());
                } else {
                    stmt.bindString(2, "");
                }
                stmt.execute();
            }

            stmt.clearBindings();
            appController.mDbHelper.getDB().setTransactionSuccessful();

            isInsertSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }

        return isInsertSuccess;
    }

    /**
     * @return all related-to records
     */
    public synchronized ArrayList<RelatedToModel> getAlltargetData() {
        ArrayList<RelatedToModel> mArrayList = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tbl_related_to;
        System.out.println("target Sql : " + sql);

        try {
            // No selection arguments: every row of the table is read, and the catch returns the
            // models built before any failure.
            cursor = appController.mDbHelper.getDB().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    RelatedToModel relatedToModel = new RelatedToModel();
                    relatedToModel.setModId(cursor.getString(cursor.getColumnIndex(relatedToId)));
                    relatedToModel.setModDispTitle(cursor.getString(cursor.getColumnIndex(relatedToName)));
                    mArrayList.add(relatedToModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mArrayList;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return mArrayList;
    }
}
