/*
 * Stores grievance form records in one SQLite table, reached through the AppController database
 * helper, and reads them back as CrescentGrivenceDataModel objects. The public static strings are
 * the column names. The insert SQL, both readers and the delete build their column lists and
 * cursor lookups from these strings, so changing one changes the schema the code expects. One call
 * writes a row of 29 values, two calls read either the rows matching a key or every row, and one
 * call deletes by key. The image column holds a Java-serialized ArrayList that the readers turn
 * back into a list on the model.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentGrivenceDataModel;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class CrescentGrivenceDataTable {
    /**
     * Table name used by the insert, both SELECT queries and the delete.
     */
    public static final String tbl_grivence_form_data_table = "tbl_grivence_form_data_table";
    public static String uniqueKeyGrivence = "uniqueKeyGrivence";
    public static String userId = "userId";
    public static String incidentGrivenceReporting = "incidentGrivenceReporting";
    public static String surveyDate = "surveyDate";
    public static String surveyTime = "surveyTime";
    public static String notifiedBy = "notifiedBy";
    /**
     * Latitude and longitude are kept as text: the insert binds them with bindString and the
     * readers return them with getString.
     */
    public static String gLat = "gLat";
    public static String gLong = "gLong";
    public static String target = "target";
    public static String relatedTo = "relatedTo";
    public static String initiaorName = "initiaorName";
    public static String initiaorDescription = "initiaorDescription";
    public static String reasons = "reasons";
    public static String briefDescription = "briefDescription";
    public static String actionRequiredbyTheCompany = "actionRequiredbyTheCompany";
    public static String actionsAddressed = "actionsAddressed";
    public static String closeDate = "closeDate";
    /**
     * Holds a BLOB, not text: the insert binds it with bindBlob, and the readers deserialize it
     * with ObjectInputStream.
     */
    public static String surveyImageDoc = "surveyImageDoc";

    public static String regionId = "regionId";
    public static String regionName = "regionName";
    public static String governorateId = "governorateId";
    public static String governorateName = "governorateName";
    /**
     * The Java name says division, but the column string is districtId, so the SQL and the cursor
     * lookups use districtId. The same holds for divisionName and the districtName column.
     */
    public static String divisionId = "districtId";
    public static String divisionName = "districtName";
    public static String subDistrictId = "subDistrictId";
    public static String subDistrictName = "subDistrictName";
    public static String villageId = "villageId";
    public static String villageName = "villageName";
    public static String remarks = "remarks";

    private Context mContext;
    /**
     * Source of mDbHelper, through which every method reaches the database.
     */
    private AppController appController;

    public CrescentGrivenceDataTable(Context mContext) {
        this.mContext = mContext;
        if (appController == null) {
            // The cast requires the context's Application object to be an AppController; any other
            // Application class throws ClassCastException here.
            appController = (AppController) mContext.getApplicationContext();
        }
    }

    //insert Grivence form data
    public synchronized boolean insertGrivenceFormData(String UniqueKeyGrivence, String UserId,
                                                       String IncidentGrivenceReporting, String SurveyDate,
                                                       String SurveyTime, String NotifiedBy, String LATITUDE,
                                                       String LONGITUDE, String Target, String RelatedTo,
                                                       String InitiaorName, String InitiaorDescription,
                                                       String Reasons, String BriefDescription,
                                                       String ActionRequiredbyTheCompany, String ActionsAddressed,
                                                       String CloseDate, byte[] SurveyImageDoc,
                                                       String RegionId, String RegionName, String GovernorateId,
                                                       String GovernorateName, String DivisionId, String DivisionName,
                                                       String SubDistrictId, String SubDistrictName, String VillageId,
                                                       String VillageName, String Remarks) {

        // Columns and placeholders must stay in step. There are 29 names and 29 question marks (15
        // on the first line, 14 on the second), and bind indexes 1 to 29 follow the column order,
        // so surveyImageDoc is index 18. INSERT OR REPLACE means a row that breaks a uniqueness
        // constraint of the table replaces the stored row instead of failing.
        String SQL_INSERT_TABLE = "INSERT OR REPLACE INTO " + tbl_grivence_form_data_table + " ( " +
                uniqueKeyGrivence + ","
                + userId + "," + incidentGrivenceReporting + ","
                + surveyDate + "," + surveyTime + ","
                + notifiedBy + "," +
                gLat + "," +
                gLong + "," +
                target + "," +
                relatedTo + "," +
                initiaorName + "," +
                initiaorDescription + "," +
                reasons + "," +
                briefDescription + "," +
                actionRequiredbyTheCompany + "," +
                actionsAddressed + "," +
                closeDate + "," +
                surveyImageDoc + "," +
                regionId + "," +
                regionName + "," +
                governorateId + "," +
                governorateName + "," +
                divisionId + "," +
                divisionName + "," +
                subDistrictId + "," +
                subDistrictName + "," +
                villageId + "," +
                villageName + "," +
                remarks +
                ") VALUES " +
                "(" +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" +
                ")";

        // Set to true only when the whole try block completes, and set to false when anything in
        // it throws.
        boolean returnVal;
        try {
            // The transaction opens before the statement is compiled. A failure anywhere below
            // therefore leaves nothing written, because endTransaction in the finally block rolls
            // back unless setTransactionSuccessful was reached.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement stmt = appController.mDbHelper.getDB().compileStatement(SQL_INSERT_TABLE);

            // Each text value is bound as given, or as empty text when it is null or empty,
            // because Android's bindString throws IllegalArgumentException on null. As a result,
            // this method never stores NULL in a text column.
            if (UniqueKeyGrivence != null && !UniqueKeyGrivence.equals(""))
                stmt.bindString(1, UniqueKeyGrivence);
            else
                stmt.bindString(1, "");

            if (UserId != null && !UserId.equals(""))
                stmt.bindString(2, UserId);
            else
                stmt.bindString(2, "");

            if (IncidentGrivenceReporting != null && !IncidentGrivenceReporting.equals(""))
                stmt.bindString(3, IncidentGrivenceReporting);
            else
                stmt.bindString(3, "");

            if (SurveyDate != null && !SurveyDate.equals("")) stmt.bindString(4, SurveyDate);
            else stmt.bindString(4, "");

            if (SurveyTime != null && !SurveyTime.equals("")) stmt.bindString(5, SurveyTime);
            else stmt.bindString(5, "");

            if (NotifiedBy != null && !NotifiedBy.equals("")) stmt.bindString(6, NotifiedBy);
            else stmt.bindString(6, "");
            if (LATITUDE != null && !LATITUDE.equals("")) stmt.bindString(7, LATITUDE);
            else stmt.bindString(7, "");
            if (LONGITUDE != null && !LONGITUDE.equals("")) stmt.bindString(8, LONGITUDE);
            else stmt.bindString(8, "");
            if (Target != null && !Target.equals("")) stmt.bindString(9, Target);
            else stmt.bindString(9, "");

            if (RelatedTo != null && !RelatedTo.equals("")) stmt.bindString(10, RelatedTo);
            else stmt.bindString(10, "");

            if (InitiaorName != null && !InitiaorName.equals("")) stmt.bindString(11, InitiaorName);
            else stmt.bindString(11, "");

            if (InitiaorDescription != null && !InitiaorDescription.equals(""))
                stmt.bindString(12, InitiaorDescription);
            else stmt.bindString(12, "");

            if (Reasons != null && !Reasons.equals("")) stmt.bindString(13, Reasons);
            else stmt.bindString(13, "");
            if (BriefDescription != null && !BriefDescription.equals(""))
                stmt.bindString(14, BriefDescription);
            else stmt.bindString(14, "");
            if (ActionRequiredbyTheCompany != null && !ActionRequiredbyTheCompany.equals(""))
                stmt.bindString(15, ActionRequiredbyTheCompany);
            else stmt.bindString(15, "");

            if (ActionsAddressed != null && !ActionsAddressed.equals(""))
                stmt.bindString(16, ActionsAddressed);
            else stmt.bindString(16, "");

            if (CloseDate != null && !CloseDate.equals("")) stmt.bindString(17, CloseDate);
            else stmt.bindString(17, "");

            // SurveyImageDoc must be non-null, because Android's bindBlob throws
            // IllegalArgumentException on null. That exception lands in the catch, nothing is
            // written, and the method returns false. The readers expect these bytes to be a
            // serialized ArrayList.
            stmt.bindBlob(18, SurveyImageDoc);

            if (RegionId != null && !RegionId.equals(""))
                stmt.bindString(19, RegionId);
            else
                stmt.bindString(19, "");

            if (RegionName != null && !RegionName.equals(""))
                stmt.bindString(20, RegionName);
            else
                stmt.bindString(20, "");

            if (GovernorateId != null && !GovernorateId.equals(""))
                stmt.bindString(21, GovernorateId);
            else
                stmt.bindString(21, "");

            if (GovernorateName != null && !GovernorateName.equals(""))
                stmt.bindString(22, GovernorateName);
            else
                stmt.bindString(22, "");

            if (DivisionId != null && !DivisionId.equals(""))
                stmt.bindString(23, DivisionId);
            else
                stmt.bindString(23, "");

            if (DivisionName != null && !DivisionName.equals(""))
                stmt.bindString(24, DivisionName);
            else
                stmt.bindString(24, "");

            if (SubDistrictId != null && !SubDistrictId.equals(""))
                stmt.bindString(25, SubDistrictId);
            else
                stmt.bindString(25, "");

            if (SubDistrictName != null && !SubDistrictName.equals(""))
                stmt.bindString(26, SubDistrictName);
            else
                stmt.bindString(26, "");

            if (VillageId != null && !VillageId.equals(""))
                stmt.bindString(27, VillageId);
            else
                stmt.bindString(27, "");

            if (VillageName != null && !VillageName.equals(""))
                stmt.bindString(28, VillageName);
            else
                stmt.bindString(28, "");

            if (Remarks != null && !Remarks.equals(""))
                stmt.bindString(29, Remarks);
            else
                stmt.bindString(29, "");


            stmt.execute();
            stmt.clearBindings();
            // Reached only if execute did not throw; it marks the transaction so that
            // endTransaction commits instead of rolling back.
            appController.mDbHelper.getDB().setTransactionSuccessful();

            returnVal = true;

        } catch (Exception e) {
            // Any failure in compiling, binding or executing is printed and reported as false, not
            // thrown to the caller.
            e.printStackTrace();
            returnVal = false;
        } finally {
            // Runs on both paths: it commits after a success mark and otherwise rolls back the
            // insert.
            appController.mDbHelper.getDB().endTransaction();
        }

        return returnVal;
    }


    //get Grivence data
    public synchronized ArrayList<CrescentGrivenceDataModel> getGrivenceSurveyFormDataByUniqKey(String UdpateId) {
        // Returns a new list of every row whose key column equals UdpateId. The list is empty when
        // nothing matches or when the query fails before the first row.
        ArrayList<CrescentGrivenceDataModel> grivenceSurveyDataList = new ArrayList<>();
        // The key is passed as a selection argument, not concatenated, so quote characters in it
        // cannot change the SQL text.
        String GET_ALL_DATA = "SELECT * FROM " + tbl_grivence_form_data_table
                + " WHERE " + uniqueKeyGrivence + " = ?";

        ObjectInputStream objectInputStream = null;
        Cursor mCursor = null;
        try {
            // String.valueOf turns a null UdpateId into the text "null", so a null argument
            // searches for that literal key instead of failing.
            mCursor = appController.mDbHelper.getDB().rawQuery(GET_ALL_DATA, new String[]{String.valueOf(UdpateId)});
            // The count check and moveToFirst put the cursor on row 0. The loop then reads
            // getCount rows, advancing once per pass with moveToNext at its end.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                for (int iLoop = 0; iLoop < mCursor.getCount(); iLoop++) {
                    CrescentGrivenceDataModel grivenceForm = new CrescentGrivenceDataModel();

                    // Each column is found by name through getColumnIndex, so the mapping does not
                    // depend on the column order that SELECT * returns.
                    grivenceForm.setGrivenceUniqkey(mCursor.getString(mCursor.getColumnIndex((uniqueKeyGrivence))));
                    grivenceForm.setUserId(mCursor.getString(mCursor.getColumnIndex((userId))));
                    grivenceForm.setIncidentGrivenceReporting(mCursor.getString(mCursor.getColumnIndex((incidentGrivenceReporting))));
                    grivenceForm.setSurveyDate(mCursor.getString(mCursor.getColumnIndex((surveyDate))));
                    grivenceForm.setSurveyTime(mCursor.getString(mCursor.getColumnIndex((surveyTime))));
                    grivenceForm.setNotifiedBy(mCursor.getString(mCursor.getColumnIndex((notifiedBy))));
                    grivenceForm.setgLat(mCursor.getString(mCursor.getColumnIndex((gLat))));
                    grivenceForm.setgLong(mCursor.getString(mCursor.getColumnIndex((gLong))));
                    grivenceForm.setTarget(mCursor.getString(mCursor.getColumnIndex((target))));
                    grivenceForm.setRelatedTo(mCursor.getString(mCursor.getColumnIndex((relatedTo))));
                    grivenceForm.setInitiaorName(mCursor.getString(mCursor.getColumnIndex((initiaorName))));
                    grivenceForm.setInitiaorDescription(mCursor.getString(mCursor.getColumnIndex((initiaorDescription))));
                    grivenceForm.setReasons(mCursor.getString(mCursor.getColumnIndex((reasons))));
                    grivenceForm.setBriefDescription(mCursor.getString(mCursor.getColumnIndex((briefDescription))));
                    grivenceForm.setActionRequiredbyTheCompany(mCursor.getString(mCursor.getColumnIndex((actionRequiredbyTheCompany))));
                    grivenceForm.setActionsAddressed(mCursor.getString(mCursor.getColumnIndex((actionsAddressed))));
                    grivenceForm.setCloseDate(mCursor.getString(mCursor.getColumnIndex((closeDate))));

                    grivenceForm.setRegionId(mCursor.getString(mCursor.getColumnIndex((regionId))));
                    grivenceForm.setRegionName(mCursor.getString(mCursor.getColumnIndex((regionName))));
                    grivenceForm.setGovernorateId(mCursor.getString(mCursor.getColumnIndex((governorateId))));
                    grivenceForm.setDivisionId(mCursor.getString(mCursor.getColumnIndex((divisionId))));
                    grivenceForm.setDivisionName(mCursor.getString(mCursor.getColumnIndex((divisionName))));
                    grivenceForm.setSubDistrictId(mCursor.getString(mCursor.getColumnIndex((subDistrictId))));
                    grivenceForm.setSubDistrictName(mCursor.getString(mCursor.getColumnIndex((subDistrictName))));
                    grivenceForm.setVillageId(mCursor.getString(mCursor.getColumnIndex((villageId))));
                    grivenceForm.setVillageName(mCursor.getString(mCursor.getColumnIndex((villageName))));
                    grivenceForm.setRemarks(mCursor.getString(mCursor.getColumnIndex((remarks))));

                    // This reverses what the insert bound at index 18: one object is read from the
                    // bytes and cast to a raw ArrayList.
                    byte[] blob = mCursor.getBlob(mCursor.getColumnIndex((surveyImageDoc)));
                    try {
                        // A null blob, an empty one, or bytes that are not a serialized ArrayList
                        // throw here or in readObject. The exception passes through the inner
                        // finally to the outer catch, which ends the loop. Example: with three
                        // matching rows where the second blob fails, the returned list holds only
                        // the first row.
                        objectInputStream = new ObjectInputStream(new ByteArrayInputStream(blob));

                        ArrayList list_crescentImageFileData = (ArrayList) objectInputStream.readObject();
                        grivenceForm.setImageFileDataArrayList(list_crescentImageFileData);
                    } finally {
                        // Closes this row's stream before moving on. The variable is shared across
                        // rows, so each iteration closes its own stream.
                        if (objectInputStream != null)
                            objectInputStream.close();
                    }

                    // Rows are appended in cursor order; the query has no ORDER BY, so that order
                    // is whatever SQLite returns.
                    grivenceSurveyDataList.add(grivenceForm);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a caller cannot tell a failed read from a
            // smaller set of matching rows.
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including an early exit caused by a bad blob.
            if (mCursor != null)
                mCursor.close();
        }
        return grivenceSurveyDataList;
    }


    //get Grivence Data all
    public synchronized ArrayList<CrescentGrivenceDataModel> getGrivenceSurveyFormDataAll() {
        // Uses the same row mapping as the keyed reader but has no WHERE clause, so it returns
        // every stored grievance row.
        ArrayList<CrescentGrivenceDataModel> grivenceSurveyDataList = new ArrayList<>();
        String GET_ALL_DATA = "SELECT * FROM " + tbl_grivence_form_data_table;

        ObjectInputStream objectInputStream = null;
        Cursor mCursor = null;
        try {
            // Null selection arguments are passed because this query has no placeholders.
            mCursor = appController.mDbHelper.getDB().rawQuery(GET_ALL_DATA, null);
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                for (int iLoop = 0; iLoop < mCursor.getCount(); iLoop++) {
                    CrescentGrivenceDataModel grivenceForm = new CrescentGrivenceDataModel();
                    grivenceForm.setGrivenceUniqkey(mCursor.getString(mCursor.getColumnIndex((uniqueKeyGrivence))));
                    grivenceForm.setUserId(mCursor.getString(mCursor.getColumnIndex((userId))));
                    grivenceForm.setIncidentGrivenceReporting(mCursor.getString(mCursor.getColumnIndex((incidentGrivenceReporting))));
                    grivenceForm.setSurveyDate(mCursor.getString(mCursor.getColumnIndex((surveyDate))));
                    grivenceForm.setSurveyTime(mCursor.getString(mCursor.getColumnIndex((surveyTime))));
                    grivenceForm.setNotifiedBy(mCursor.getString(mCursor.getColumnIndex((notifiedBy))));
                    grivenceForm.setgLat(mCursor.getString(mCursor.getColumnIndex((gLat))));
                    grivenceForm.setgLong(mCursor.getString(mCursor.getColumnIndex((gLong))));
                    grivenceForm.setTarget(mCursor.getString(mCursor.getColumnIndex((target))));
                    grivenceForm.setRelatedTo(mCursor.getString(mCursor.getColumnIndex((relatedTo))));
                    grivenceForm.setInitiaorName(mCursor.getString(mCursor.getColumnIndex((initiaorName))));
                    grivenceForm.setInitiaorDescription(mCursor.getString(mCursor.getColumnIndex((initiaorDescription))));
                    grivenceForm.setReasons(mCursor.getString(mCursor.getColumnIndex((reasons))));
                    grivenceForm.setBriefDescription(mCursor.getString(mCursor.getColumnIndex((briefDescription))));
                    grivenceForm.setActionRequiredbyTheCompany(mCursor.getString(mCursor.getColumnIndex((actionRequiredbyTheCompany))));
                    grivenceForm.setActionsAddressed(mCursor.getString(mCursor.getColumnIndex((actionsAddressed))));
                    grivenceForm.setCloseDate(mCursor.getString(mCursor.getColumnIndex((closeDate))));
                    grivenceForm.setRegionId(mCursor.getString(mCursor.getColumnIndex((regionId))));
                    grivenceForm.setRegionName(mCursor.getString(mCursor.getColumnIndex((regionName))));
                    grivenceForm.setGovernorateId(mCursor.getString(mCursor.getColumnIndex((governorateId))));
                    grivenceForm.setDivisionId(mCursor.getString(mCursor.getColumnIndex((divisionId))));
                    grivenceForm.setDivisionName(mCursor.getString(mCursor.getColumnIndex((divisionName))));
                    grivenceForm.setSubDistrictId(mCursor.getString(mCursor.getColumnIndex((subDistrictId))));
                    grivenceForm.setSubDistrictName(mCursor.getString(mCursor.getColumnIndex((subDistrictName))));
                    grivenceForm.setVillageId(mCursor.getString(mCursor.getColumnIndex((villageId))));
                    grivenceForm.setVillageName(mCursor.getString(mCursor.getColumnIndex((villageName))));
                    grivenceForm.setRemarks(mCursor.getString(mCursor.getColumnIndex((remarks))));

                    // Deserialized the same way as in the keyed reader. A failure here ends the
                    // whole scan, and the method returns only the rows before the bad one.
                    byte[] blob = mCursor.getBlob(mCursor.getColumnIndex((surveyImageDoc)));
                    try {
                        objectInputStream = new ObjectInputStream(new ByteArrayInputStream(blob));

                        ArrayList list_crescentImageFileData = (ArrayList) objectInputStream.readObject();
                        grivenceForm.setImageFileDataArrayList(list_crescentImageFileData);
                    } finally {
                        if (objectInputStream != null)
                            objectInputStream.close();
                    }

                    grivenceSurveyDataList.add(grivenceForm);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return grivenceSurveyDataList;
    }


    //Delete table data
    public synchronized boolean deleteGrivenceTableData(String grivenceUniqKey) {
        // Starts at -1 so that the result is false only when delete throws; a completed delete
        // returns zero or more.
        int deletedCount = -1;
        try {
            // Removes every row whose key column equals grivenceUniqKey, not just the first one. A
            // key with no match deletes 0 rows and still returns true, so the result only tells
            // whether the call completed.
            deletedCount = appController.mDbHelper.getDB().delete(CrescentGrivenceDataTable.tbl_grivence_form_data_table,
                    uniqueKeyGrivence + "= ?",
                    new String[]{grivenceUniqKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (deletedCount >= 0);
    }

}
