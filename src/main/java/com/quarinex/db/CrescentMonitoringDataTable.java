/*
 * Stores and reads field monitoring records in one SQLite table reached through the database
 * helper held by the application object. insertMonitoringData writes a single row of nineteen
 * columns inside its own transaction, keeping the image document as a blob. The two readers turn
 * rows back into CrescentMonitoringModel objects and deserialise that blob with a Java object
 * stream into an ArrayList, so the stored bytes must come from serialising such a list.
 * deleteMonitoringTableData removes rows by key, and checkAddMonitoringOfActivity reports whether
 * a project and activity pair already has a row. The static strings are the table and column names
 * that every query here is built from.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentMonitoringModel;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class CrescentMonitoringDataTable {

    private Context mContext;
    /**
     * Table name; together with the column-name strings below it is spliced into every INSERT,
     * SELECT and DELETE here, so renaming one changes the SQL sent to the database and must match
     * the table's real schema.
     */
    public static final String tbl_monitoring_data_table = "tbl_monitoring_data_table";
    private AppController appController;
    /**
     * Key column of a record: lookups by key and deletes filter on it, and an insert with an
     * existing key can overwrite the earlier row if the table declares this column unique.
     */
    public static String uniqueKeyMonitoring = "uniqueKeyMonitoring";

    public static String userId = "userId";
    public static String mDivisionId = "mDivisionId";
    public static String mProjectId = "mProjectId";
    public static String projectActivityId = "projectActivityId";
    public static String projectActivityName = "projectActivityName";
    public static String projectDescription = "projectDescription";
    public static String numberOfJobCreated = "numberOfJobCreated";
    public static String typeOfBeneficiryId = "typeOfBeneficiryId";
    public static String typeOfBeneficiryName = "typeOfBeneficiryName";
    public static String beneficiryNumber = "beneficiryNumber";
    public static String mLat = "mLat";
    public static String mLong = "mLong";
    public static String mProgress = "mProgress";
    public static String remarks = "remarks";
    public static String mDate = "mDate";
    public static String mTime = "mTime";
    public static String surveyImageDoc = "surveyImageDoc";
    public static String mTitle = "mTitle";


    /**
     * The application context is cast to AppController, so the app's Application class must be
     * AppController or the cast throws; its mDbHelper supplies the database for every method of
     * this class.
     */
    public CrescentMonitoringDataTable(Context context) {
        this.mContext = context;

        if (appController == null) {
            appController = (AppController) mContext.getApplicationContext();
        }
    }


    /**
     * Insert Monitoring Data
     *
     *
     * @return Success
     */
    public synchronized boolean insertMonitoringData(String uniquekeyofMonitoring,String uId,
                                              String DivisionId,String ProjectId,String ProjectActivityId,String ProjectActivityName,
                                              String ProjectDescrpn,String numOfJobCreated,String TypeOfBenfId,String TypeOfBenfName,
                                              String BenfNum,String LAT,String LONG,String Progress,String Remarks,String DATE,String TIME,
                                              byte[] doc,String title)
    {

        // Starts true and is cleared only in the catch, so the method returns false exactly when
        // compiling, binding or executing threw.
        boolean isInsertSuccess = true;
        // INSERT OR REPLACE: when the new row breaks a uniqueness constraint that the table
        // declares, SQLite deletes the old row and writes this one, so saving a record again
        // overwrites it instead of failing. The nineteen placeholders are bound by position in the
        // column order listed here.
        String sql = "INSERT OR REPLACE INTO " + tbl_monitoring_data_table + " ( "
                + uniqueKeyMonitoring + ","
                + userId + ","
                + mDivisionId + ","
                + mProjectId + ","
                + projectActivityId + ","
                + projectActivityName + ","
                + projectDescription + ","
                + numberOfJobCreated + ","
                + typeOfBeneficiryId + ","
                + typeOfBeneficiryName + ","
                + beneficiryNumber + ","
                + mLat + ","
                + mLong + ","
                + mProgress + ","
                + remarks + ","
                + mDate + ","
                + mTime + ","
                + surveyImageDoc + ","
                + mTitle
                + ") "
                +
                "VALUES "
                +
                "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                ;

        try {

            // The finally block ends the transaction; if any bind or execute throws, it is rolled
            // back.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB()
                    .compileStatement(sql);

            // Every text argument follows the same rule: null and "" both bind as the empty
            // string, so these columns never hold SQL NULL. For example, a record saved with LAT
            // null reads back with mLat equal to "".
            if (uniquekeyofMonitoring != null && !uniquekeyofMonitoring.equals("")) {
                stmt.bindString(1, uniquekeyofMonitoring);
            } else {
                stmt.bindString(1, "");
            }
            if (uId != null && !uId.equals("")) {
                stmt.bindString(2, uId);
            } else {
                stmt.bindString(2, "");
            }
            if (DivisionId != null && !DivisionId.equals("")) {
                stmt.bindString(3, DivisionId);
            } else {
                stmt.bindString(3, "");
            }
            if (ProjectId != null && !ProjectId.equals("")) {
                stmt.bindString(4, ProjectId);
            } else {
                stmt.bindString(4, "");
            }
            if (ProjectActivityId != null && !ProjectActivityId.equals("")) {
                stmt.bindString(5, ProjectActivityId);
            } else {
                stmt.bindString(5, "");
            }
            if (ProjectActivityName != null && !ProjectActivityName.equals("")) {
                stmt.bindString(6, ProjectActivityName);
            } else {
                stmt.bindString(6, "");
            }
            if (ProjectDescrpn != null && !ProjectDescrpn.equals("")) {
                stmt.bindString(7, ProjectDescrpn);
            } else {
                stmt.bindString(7, "");
            }
            if (numOfJobCreated != null && !numOfJobCreated.equals("")) {
                stmt.bindString(8, numOfJobCreated);
            } else {
                stmt.bindString(8, "");
            }
            if (TypeOfBenfId != null && !TypeOfBenfId.equals("")) {
                stmt.bindString(9, TypeOfBenfId);
            } else {
                stmt.bindString(9, "");
            }
            if (TypeOfBenfName != null && !TypeOfBenfName.equals("")) {
                stmt.bindString(10, TypeOfBenfName);
            } else {
                stmt.bindString(10, "");
            }
            if (BenfNum != null && !BenfNum.equals("")) {
                stmt.bindString(11, BenfNum);
            } else {
                stmt.bindString(11, "");
            }
            if (LAT != null && !LAT.equals("")) {
                stmt.bindString(12, LAT);
            } else {
                stmt.bindString(12, "");
            }
            if (LONG != null && !LONG.equals("")) {
                stmt.bindString(13, LONG);
            } else {
                stmt.bindString(13, "");
            }
            if (Progress != null && !Progress.equals("")) {
                stmt.bindString(14, Progress);
            } else {
                stmt.bindString(14, "");
            }
            if (Remarks != null && !Remarks.equals("")) {
                stmt.bindString(15, Remarks);
            } else {
                stmt.bindString(15, "");
            }
            if (DATE != null && !DATE.equals("")) {
                stmt.bindString(16, DATE);
            } else {
                stmt.bindString(16, "");
            }
            if (TIME != null && !TIME.equals("")) {
                stmt.bindString(17, TIME);
            } else {
                stmt.bindString(17, "");
            }

            // The blob has no null guard. Android's bindBlob rejects null with an
            // IllegalArgumentException, so a null doc ends in the catch, a false result and a
            // rolled-back transaction. The readers expect these bytes to deserialise to an
            // ArrayList.
            stmt.bindBlob(18, doc);

            if (title != null && !title.equals("")) {
                stmt.bindString(19, title);
            } else {
                stmt.bindString(19, "");
            }


            stmt.execute();
            stmt.clearBindings();
            // Marks the transaction so that endTransaction in the finally block commits it; this
            // point is reached only after execute has returned.
            appController.mDbHelper.getDB().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isInsertSuccess = false;
        } finally {
            appController.mDbHelper.getDB().endTransaction();
        }

        return isInsertSuccess;
    }



    /**
     *
     * @return all Monitoring Data
     */
    public synchronized ArrayList<CrescentMonitoringModel> getMonitoringDataAll() {
        // Returned on every path: after an error the catch hands back only the models built before
        // the failure, so the list may be shorter than the table.
        ArrayList<CrescentMonitoringModel> mArrayList = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tbl_monitoring_data_table;

        try {
            cursor = appController.mDbHelper.getDB().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                // Walks exactly getCount rows, starting at the first and advancing once per model.
                // An empty table skips the block and yields an empty list.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrescentMonitoringModel monitoringModel = new CrescentMonitoringModel();
                    monitoringModel.setUniqueKeyMonitoring(cursor.getString(cursor.getColumnIndex(uniqueKeyMonitoring)));
                    monitoringModel.setUserId(cursor.getString(cursor.getColumnIndex(userId)));
                    monitoringModel.setmDivisionId(cursor.getString(cursor.getColumnIndex(mDivisionId)));
                    monitoringModel.setmProjectId(cursor.getString(cursor.getColumnIndex(mProjectId)));
                    monitoringModel.setProjectActivityId(cursor.getString(cursor.getColumnIndex(projectActivityId)));
                    monitoringModel.setProjectActivityName(cursor.getString(cursor.getColumnIndex(projectActivityName)));
                    monitoringModel.setProjectDescription(cursor.getString(cursor.getColumnIndex(projectDescription)));
                    monitoringModel.setNumberOfJobCreated(cursor.getString(cursor.getColumnIndex(numberOfJobCreated)));
                    monitoringModel.setTypeOfBeneficiryId(cursor.getString(cursor.getColumnIndex(typeOfBeneficiryId)));
                    monitoringModel.setTypeOfBeneficiryName(cursor.getString(cursor.getColumnIndex(typeOfBeneficiryName)));
                    // Unlike getMonitoringDataByUniqKey, this mapping does not copy the
                    // beneficiary number column into the model.
                    monitoringModel.setmLat(cursor.getString(cursor.getColumnIndex(mLat)));
                    monitoringModel.setmLong(cursor.getString(cursor.getColumnIndex(mLong)));
                    monitoringModel.setmProgress(cursor.getString(cursor.getColumnIndex(mProgress)));
                    monitoringModel.setRemarks(cursor.getString(cursor.getColumnIndex(remarks)));
                    monitoringModel.setmDate(cursor.getString(cursor.getColumnIndex(mDate)));
                    monitoringModel.setmTime(cursor.getString(cursor.getColumnIndex(mTime)));
                    monitoringModel.setMonitoringTitle(cursor.getString(cursor.getColumnIndex(mTitle)));

                    // The blob is read with an object stream and cast to ArrayList. If the bytes
                    // are empty, null or not a serialised ArrayList, the constructor, readObject
                    // or the cast throws. The outer catch then stops the loop and returns the rows
                    // converted so far.
                    ObjectInputStream in = null;
                    try {
                        in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(surveyImageDoc))));
                        ArrayList imagePath = (ArrayList) in.readObject();

                        monitoringModel.setSurveyImageDoc(imagePath);

                        in.close();

                    } finally {
                        // Closes the stream when readObject or the cast throws; on the normal path
                        // the stream was already closed above.
                        if (in != null) {
                            in.close();
                        }
                    }

                    mArrayList.add(monitoringModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mArrayList;
        } finally {
            // The cursor is closed on every path, including the early return from the catch.
            if (cursor != null)
                cursor.close();
        }
        return mArrayList;
    }

    /**
     * Uses the same row-to-model mapping as getMonitoringDataAll, limited to rows whose key equals
     * uniqueKey, and also copies the beneficiary number. It returns a list, which is empty when no
     * row matches or when the query fails.
     */
    public synchronized ArrayList<CrescentMonitoringModel> getMonitoringDataByUniqKey(String uniqueKey) {
        ArrayList<CrescentMonitoringModel> mArrayList = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tbl_monitoring_data_table + " WHERE " + uniqueKeyMonitoring + " = ?";

        try {
            // String.valueOf turns a null key into the text "null", so a null argument searches
            // for that literal instead of failing.
            cursor = appController.mDbHelper.getDB().rawQuery(sql, new String[]{String.valueOf(uniqueKey)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrescentMonitoringModel monitoringModel = new CrescentMonitoringModel();
                    monitoringModel.setUniqueKeyMonitoring(cursor.getString(cursor.getColumnIndex(uniqueKeyMonitoring)));
                    monitoringModel.setUserId(cursor.getString(cursor.getColumnIndex(userId)));
                    monitoringModel.setmDivisionId(cursor.getString(cursor.getColumnIndex(mDivisionId)));
                    monitoringModel.setmProjectId(cursor.getString(cursor.getColumnIndex(mProjectId)));
                    monitoringModel.setProjectActivityId(cursor.getString(cursor.getColumnIndex(projectActivityId)));
                    monitoringModel.setProjectActivityName(cursor.getString(cursor.getColumnIndex(projectActivityName)));
                    monitoringModel.setProjectDescription(cursor.getString(cursor.getColumnIndex(projectDescription)));
                    monitoringModel.setNumberOfJobCreated(cursor.getString(cursor.getColumnIndex(numberOfJobCreated)));
                    monitoringModel.setTypeOfBeneficiryId(cursor.getString(cursor.getColumnIndex(typeOfBeneficiryId)));
                    monitoringModel.setTypeOfBeneficiryName(cursor.getString(cursor.getColumnIndex(typeOfBeneficiryName)));
                    monitoringModel.setmLat(cursor.getString(cursor.getColumnIndex(mLat)));
                    monitoringModel.setmLong(cursor.getString(cursor.getColumnIndex(mLong)));
                    monitoringModel.setmProgress(cursor.getString(cursor.getColumnIndex(mProgress)));
                    monitoringModel.setRemarks(cursor.getString(cursor.getColumnIndex(remarks)));
                    monitoringModel.setmDate(cursor.getString(cursor.getColumnIndex(mDate)));
                    monitoringModel.setmTime(cursor.getString(cursor.getColumnIndex(mTime)));
                    monitoringModel.setMonitoringTitle(cursor.getString(cursor.getColumnIndex(mTitle)));
                    monitoringModel.setNumberOfBeneficiry(cursor.getString(cursor.getColumnIndex(beneficiryNumber)));

                    // Same deserialisation as in getMonitoringDataAll: a blob that is not a
                    // serialised ArrayList ends the loop, and the rows read so far are returned.
                    ObjectInputStream in = null;
                    try {
                        in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(surveyImageDoc))));
                        ArrayList imagePath = (ArrayList) in.readObject();

                        monitoringModel.setSurveyImageDoc(imagePath);

                        in.close();

                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }

                    mArrayList.add(monitoringModel);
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


    /**
     *
     * @param uniquekey detail for monitoring
     * @return success or error
     */
    public synchronized boolean deleteMonitoringTableData(String uniquekey) {
        // Stays -1 only when delete throws. delete returns the number of rows removed, so a key
        // that matches nothing gives 0 and the method still returns true; false means the call
        // failed, not that nothing was found.
        int deletedCount = -1;
        try {
            deletedCount = appController.mDbHelper.getDB().delete(tbl_monitoring_data_table, uniqueKeyMonitoring + "= ?", new String[]{uniquekey});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(deletedCount < 0);
    }


    /**
     *
     * @param ProjectId for add same activity
     * @param PROJECTACTIVITY activity id
     * @return true or false value
     */
    public synchronized boolean checkAddMonitoringOfActivity(String ProjectId, String PROJECTACTIVITY) {
        // True when at least one stored row has both this project id and this activity id, which
        // lets a caller detect a pair that already has monitoring data.
        boolean value = false;
        String sql = "SELECT * FROM " + tbl_monitoring_data_table + " where " + mProjectId + " = ? AND " + projectActivityId + " = ?";
        // The two arguments bind in order: ProjectId to the project column and PROJECTACTIVITY to
        // the activity column.
        Cursor cursor = appController.mDbHelper.getDB().rawQuery(sql, new String[]{ProjectId, PROJECTACTIVITY});
        if (cursor.getCount() > 0) {
            value = true;
        }

        return value;
    }

}
