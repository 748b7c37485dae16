/*
 * Stores village survey forms offline in one SQLite table and reads them back. One call writes a
 * whole form as a single row of 34 columns inside its own transaction, with null or empty strings
 * stored as empty strings and two byte arrays stored as blobs. Two readers return rows as
 * CrescentVillageFormDataSaveModel lists: one lists every row with only key, survey time, location
 * and plot fields, the other loads the rows for one unique key in full and turns both blobs back
 * into lists through Java deserialization. Rows are removed by unique key, and all public methods
 * are synchronized on the instance and use the database from AppController's helper.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class CrescentVillageFormDataSaveForOffline {

    /**
     * Table name; the static strings below are its column names and are joined into every SQL
     * string and cursor lookup in this class.
     */
    public static final String tbl_village_form_data_table = "tbl_village_form_data_table";
    public static String uniqueKeyVillage = "uniqueKeyVillage";
    public static String surveyDate = "surveyDate";
    public static String surveyTime = "surveyTime";
    public static String villageId = "villageId";
    public static String villageName = "villageName";
    /**
     * Java name says division but the column text is district; insert pairs it with the district
     * parameters and the readers fill the model's division fields from it.
     */
    public static String divisionId = "districtId";
    public static String divisionName = "districtName";
    public static String subDistrictId = "subDistrictId";
    public static String subDistrictName = "subDistrictName";
    public static String regionId = "regionId";
    public static String regionName = "regionName";
    public static String governorateId = "governorateId";
    public static String governorateName = "governorateName";
    public static String villageLat = "villageLat";
    public static String villageLong = "villageLong";
    public static String plotNo = "plotNo";
    public static String landArea = "landArea";
    public static String companyArea = "companyArea";
    public static String compensation = "compensation";
    public static String compensationAmount = "compensationAmount";
    public static String compensationType = "compensationType";
    public static String landOwnerName = "landOwnerName";
    public static String landOwnerPhoneNo = "landOwnerPhoneNo";
    public static String landUserName = "landUserName";
    public static String landUserPhoneNo = "landUserPhoneNo";
    public static String otherName = "otherName";
    public static String otherPhoneNo = "otherPhoneNo";
    public static String plotDescription = "plotDescription";
    public static String description = "description";
    public static String incidentReported = "incidentReported";
    public static String compensationDate = "compensationDate";
    public static String userId = "userId";
    /**
     * Blob column read back by deserializing it into the model's image file list.
     */
    public static String surveyImageDoc = "surveyImageDoc";
    /**
     * Blob column read back by deserializing it into the model's map data list.
     */
    public static String surveyMapData = "surveyMapData";

    private AppController appController;
    private Context mContext;

    /**
     * The application object is cast to AppController so every method can reach its database
     * helper; a ClassCastException is thrown here if the application is another class.
     */
    public CrescentVillageFormDataSaveForOffline(Context context) {
        mContext = context;
        if (appController == null)
            appController = (AppController) mContext.getApplicationContext();
    }

    /**
     * Writes one form as one row. Parameters follow the column list of the SQL text one for one,
     * and each bind index below is the position in that list, so adding a column means changing
     * the column list, the placeholder count and the bind calls together. Returns true only when
     * every bind, the execute and the commit mark succeed.
     */
    public synchronized boolean insertVillageFormData(String uniqueKeyVg,
                                                      String villageLatitude, String villageLongitude, String regionIdData, String regionNameData,
                                                      String governorateIdData, String governorateNameData, String districtIdData,
                                                      String districtNameData, String subDistrictIdData, String subDistrictNameData, String villageIdData,
                                                      String villageNameData, String plotNoData,
                                                      String landOwnerNameData, String landOwnerPhoneNoData, String landUserNameData, String landUserPhoneNoData
            , String otherNameData, String otherPhoneNoData, String plotDescriptionData, String landAreaData,
                                                      String companyAreaData, String compensationData, String compensationTypeData, String compensationAmountData
            , String compensationDateData, String incidentReportedData, String descriptionData,
                                                      String surveyDateData, String surveyTimeData, String userIdData,
                                                      byte[] surveyImageFileData, byte[] surveyMapFileData) {

        boolean bTxOk = false;
        try {
            // The two placeholder strings hold 20 and 14 markers, 34 in all, matching the 34
            // columns named before them.
            String INSERT_ECONTOUR_DETAIL = "INSERT OR REPLACE INTO " + tbl_village_form_data_table + " ( " + uniqueKeyVillage
                    + "," + villageLat + "," + villageLong
                    + "," + regionId + "," + regionName
                    + "," + governorateId + "," + governorateName
                    + "," + divisionId + "," + divisionName
                    + "," + subDistrictId + "," + subDistrictName
                    + "," + villageId + "," + villageName
                    + "," + plotNo
                    + "," + landOwnerName + "," + landOwnerPhoneNo
                    + "," + landUserName + "," + landUserPhoneNo
                    + "," + otherName + "," + otherPhoneNo
                    + "," + plotDescription
                    + "," + landArea + "," + companyArea
                    + "," + compensation + "," + compensationType + "," + compensationAmount
                    + "," + compensationDate + "," + incidentReported
                    + "," + description + "," + surveyDate + "," + surveyTime
                    + "," + userId + "," + surveyImageDoc + "," + surveyMapData
                    + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" +
                    ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // The transaction is opened before the statement is compiled, so a failure while
            // compiling is also rolled back by the finally block.
            appController.mDbHelper.getDB().beginTransaction();
            SQLiteStatement insertStatement = appController.mDbHelper.getDB().compileStatement(INSERT_ECONTOUR_DETAIL);

            // Each string is bound as given, or as "" when null or empty, so no column of this row
            // is written as NULL through these binds.
            if (uniqueKeyVg != null && !uniqueKeyVg.equals("")) {
                insertStatement.bindString(1, uniqueKeyVg);
            } else {
                insertStatement.bindString(1, "");
            }

            if (villageLatitude != null && !villageLatitude.equals("")) {
                insertStatement.bindString(2, villageLatitude);
            } else {
                insertStatement.bindString(2, "");
            }

            if (villageLongitude != null && !villageLongitude.equals("")) {
                insertStatement.bindString(3, villageLongitude);
            } else {
                insertStatement.bindString(3, "");
            }

            if (regionIdData != null && !regionIdData.equals("")) {
                insertStatement.bindString(4, regionIdData);
            } else {
                insertStatement.bindString(4, "");
            }

            if (regionNameData != null && !regionNameData.equals("")) {
                insertStatement.bindString(5, regionNameData);
            } else {
                insertStatement.bindString(5, "");
            }

            if (governorateIdData != null && !governorateIdData.equals("")) {
                insertStatement.bindString(6, governorateIdData);
            } else {
                insertStatement.bindString(6, "");
            }

            if (governorateNameData != null && !governorateNameData.equals("")) {
                insertStatement.bindString(7, governorateNameData);
            } else {
                insertStatement.bindString(7, "");
            }

            // District values go to the columns named by divisionId and divisionName.
            if (districtIdData != null && !districtIdData.equals("")) {
                insertStatement.bindString(8, districtIdData);
            } else {
                insertStatement.bindString(8, "");
            }

            if (districtNameData != null && !districtNameData.equals("")) {
                insertStatement.bindString(9, districtNameData);
            } else {
                insertStatement.bindString(9, "");
            }

            if (subDistrictIdData != null && !subDistrictIdData.equals("")) {
                insertStatement.bindString(10, subDistrictIdData);
            } else {
                insertStatement.bindString(10, "");
            }

            if (subDistrictNameData != null && !subDistrictNameData.equals("")) {
                insertStatement.bindString(11, subDistrictNameData);
            } else {
                insertStatement.bindString(11, "");
            }

            if (villageIdData != null && !villageIdData.equals("")) {
                insertStatement.bindString(12, villageIdData);
            } else {
                insertStatement.bindString(12, "");
            }

            if (villageNameData != null && !villageNameData.equals("")) {
                insertStatement.bindString(13, villageNameData);
            } else {
                insertStatement.bindString(13, "");
            }

            if (plotNoData != null && !plotNoData.equals("")) {
                insertStatement.bindString(14, plotNoData);
            } else {
                insertStatement.bindString(14, "");
            }

            if (landOwnerNameData != null && !landOwnerNameData.equals("")) {
                insertStatement.bindString(15, landOwnerNameData);
            } else {
                insertStatement.bindString(15, "");
            }

            if (landOwnerPhoneNoData != null && !landOwnerPhoneNoData.equals("")) {
                insertStatement.bindString(16, landOwnerPhoneNoData);
            } else {
                insertStatement.bindString(16, "");
            }

            if (landUserNameData != null && !landUserNameData.equals("")) {
                insertStatement.bindString(17, landUserNameData);
            } else {
                insertStatement.bindString(17, "");
            }

            if (landUserPhoneNoData != null && !landUserPhoneNoData.equals("")) {
                insertStatement.bindString(18, landUserPhoneNoData);
            } else {
                insertStatement.bindString(18, "");
            }

            if (otherNameData != null && !otherNameData.equals("")) {
                insertStatement.bindString(19, otherNameData);
            } else {
                insertStatement.bindString(19, "");
            }

            if (otherPhoneNoData != null && !otherPhoneNoData.equals("")) {
                insertStatement.bindString(20, otherPhoneNoData);
            } else {
                insertStatement.bindString(20, "");
            }

            if (plotDescriptionData != null && !plotDescriptionData.equals("")) {
                insertStatement.bindString(21, plotDescriptionData);
            } else {
                insertStatement.bindString(21, "");
            }

            if (landAreaData != null && !landAreaData.equals("")) {
                insertStatement.bindString(22, landAreaData);
            } else {
                insertStatement.bindString(22, "");
            }

            if (companyAreaData != null && !companyAreaData.equals("")) {
                insertStatement.bindString(23, companyAreaData);
            } else {
                insertStatement.bindString(23, "");
            }

            if (compensationData != null && !compensationData.equals("")) {
                insertStatement.bindString(24, compensationData);
            } else {
                insertStatement.bindString(24, "");
            }

            if (compensationTypeData != null && !compensationTypeData.equals("")) {
                insertStatement.bindString(25, compensationTypeData);
            } else {
                insertStatement.bindString(25, "");
            }

            if (compensationAmountData != null && !compensationAmountData.equals("")) {
                insertStatement.bindString(26, compensationAmountData);
            } else {
                insertStatement.bindString(26, "");
            }

            if (compensationDateData != null && !compensationDateData.equals("")) {
                insertStatement.bindString(27, compensationDateData);
            } else {
                insertStatement.bindString(27, "");
            }

            if (incidentReportedData != null && !incidentReportedData.equals("")) {
                insertStatement.bindString(28, incidentReportedData);
            } else {
                insertStatement.bindString(28, "");
            }

            if (descriptionData != null && !descriptionData.equals("")) {
                insertStatement.bindString(29, descriptionData);
            } else {
                insertStatement.bindString(29, "");
            }

            if (surveyDateData != null && !surveyDateData.equals("")) {
                insertStatement.bindString(30, surveyDateData);
            } else {
                insertStatement.bindString(30, "");
            }

            if (surveyTimeData != null && !surveyTimeData.equals("")) {
                insertStatement.bindString(31, surveyTimeData);
            } else {
                insertStatement.bindString(31, "");
            }

            if (userIdData != null && !userIdData.equals("")) {
                insertStatement.bindString(32, userIdData);
            } else {
                insertStatement.bindString(32, "");
            }

            // Blobs are bound as given; on Android a null array makes bindBlob throw, which rolls
            // the whole row back and returns false, so both arrays must be non-null.
            insertStatement.bindBlob(33, surveyImageFileData);
            insertStatement.bindBlob(34, surveyMapFileData);

            // Runs the insert once; each call stores exactly one form.
            insertStatement.execute();


            insertStatement.clearBindings();
            // If any bind or execute throws, this line is skipped, the finally block rolls the
            // transaction back, and the method returns false.
            appController.mDbHelper.getDB().setTransactionSuccessful();
            bTxOk = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Ends the transaction in every path: it commits when setTransactionSuccessful was
            // reached and rolls back otherwise.
            appController.mDbHelper.getDB().endTransaction();
        }
        return bTxOk;
    }

    /**
     * Lists every stored form in short form: only key, survey date and time, region, district,
     * sub-district, village, plot number and user id are copied. Neither blob is read here, so
     * this call does no deserialization. On any exception the rows read so far are returned.
     */
    public synchronized ArrayList<CrescentVillageFormDataSaveModel> getVillageSurveyFormDataAll() {
        Cursor cursor = null;
        ArrayList<CrescentVillageFormDataSaveModel> listSaveForm = new ArrayList<>();
        String SQL = "SELECT * FROM " + tbl_village_form_data_table;
        try {
            cursor = appController.mDbHelper.getDB().rawQuery(SQL, null);
            // An empty table skips the loop and returns an empty list, never null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The loop runs getCount times and advances the cursor once per pass, so every row
                // is visited exactly once.
                for (int i = 0; i < cursor.getCount(); ++i) {

                    CrescentVillageFormDataSaveModel formModel = new CrescentVillageFormDataSaveModel();
                    formModel.setUniqueKeyVillage(cursor.getString(cursor.getColumnIndex(uniqueKeyVillage)));
                    formModel.setSurveyDate(cursor.getString(cursor.getColumnIndex(surveyDate)));
                    formModel.setSurveyTime(cursor.getString(cursor.getColumnIndex(surveyTime)));
                    formModel.setRegionId(cursor.getString(cursor.getColumnIndex(regionId)));
                    formModel.setRegionName(cursor.getString(cursor.getColumnIndex(regionName)));
                    formModel.setDivisionId(cursor.getString(cursor.getColumnIndex(divisionId)));
                    formModel.setDivisionName(cursor.getString(cursor.getColumnIndex(divisionName)));
                    formModel.setSubDistrictId(cursor.getString(cursor.getColumnIndex(subDistrictId)));
                    formModel.setSubDistrictName(cursor.getString(cursor.getColumnIndex(subDistrictName)));
                    formModel.setVillageId(cursor.getString(cursor.getColumnIndex(villageId)));
                    formModel.setVillageName(cursor.getString(cursor.getColumnIndex(villageName)));
                    formModel.setPlotNo(cursor.getString(cursor.getColumnIndex(plotNo)));
                    formModel.setUserId(cursor.getString(cursor.getColumnIndex(userId)));

                    listSaveForm.add(formModel);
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

        return listSaveForm;
    }

    /**
     * Loads the full form for one key. String.valueOf turns a null argument into the text "null",
     * so a null key only matches rows whose key is that text; rows saved with a null key were
     * stored as "" and are not found. Returns an empty list when nothing matches.
     */
    public synchronized ArrayList<CrescentVillageFormDataSaveModel> getVillageSurveyFormDataByUniqKey(String uniqueKeyVillageData) {
        Cursor cursor = null;
        ArrayList<CrescentVillageFormDataSaveModel> listSaveForm = new ArrayList<>();
        // The key is passed as a bound argument instead of being joined into the SQL text.
        String SQL = "SELECT * FROM " + tbl_village_form_data_table + " WHERE " + uniqueKeyVillage + " = ?";
        try {
            cursor = appController.mDbHelper.getDB().rawQuery(SQL, new String[]{String.valueOf(uniqueKeyVillageData)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); ++i) {

                    CrescentVillageFormDataSaveModel formModel = new CrescentVillageFormDataSaveModel();
                    // The governorate fields are written on insert but not copied back here.
                    formModel.setVillageLat(cursor.getString(cursor.getColumnIndex(villageLat)));
                    formModel.setVillageLong(cursor.getString(cursor.getColumnIndex(villageLong)));
                    formModel.setSurveyDate(cursor.getString(cursor.getColumnIndex(surveyDate)));
                    formModel.setSurveyTime(cursor.getString(cursor.getColumnIndex(surveyTime)));
                    formModel.setRegionId(cursor.getString(cursor.getColumnIndex(regionId)));
                    formModel.setRegionName(cursor.getString(cursor.getColumnIndex(regionName)));
                    formModel.setDivisionId(cursor.getString(cursor.getColumnIndex(divisionId)));
                    formModel.setDivisionName(cursor.getString(cursor.getColumnIndex(divisionName)));
                    formModel.setSubDistrictId(cursor.getString(cursor.getColumnIndex(subDistrictId)));
                    formModel.setSubDistrictName(cursor.getString(cursor.getColumnIndex(subDistrictName)));
                    formModel.setVillageId(cursor.getString(cursor.getColumnIndex(villageId)));
                    formModel.setVillageName(cursor.getString(cursor.getColumnIndex(villageName)));
                    formModel.setPlotNo(cursor.getString(cursor.getColumnIndex(plotNo)));
                    formModel.setUserId(cursor.getString(cursor.getColumnIndex(userId)));

                    // Owner, user, other contact, area, compensation and incident fields are
                    // loaded only in this reader, not in the full listing.
                    formModel.setLandOwnerName(cursor.getString(cursor.getColumnIndex(landOwnerName)));
                    formModel.setLandOwnerPhoneNo(cursor.getString(cursor.getColumnIndex(landOwnerPhoneNo)));
                    formModel.setLandUserName(cursor.getString(cursor.getColumnIndex(landUserName)));
                    formModel.setLandUserPhoneNo(cursor.getString(cursor.getColumnIndex(landUserPhoneNo)));
                    formModel.setOtherName(cursor.getString(cursor.getColumnIndex(otherName)));
                    formModel.setOtherPhoneNo(cursor.getString(cursor.getColumnIndex(otherPhoneNo)));
                    formModel.setPlotDescription(cursor.getString(cursor.getColumnIndex(plotDescription)));
                    formModel.setDescription(cursor.getString(cursor.getColumnIndex(description)));
                    formModel.setLandArea(cursor.getString(cursor.getColumnIndex(landArea)));
                    formModel.setCompanyArea(cursor.getString(cursor.getColumnIndex(companyArea)));
                    formModel.setCompensation(cursor.getString(cursor.getColumnIndex(compensation)));
                    formModel.setCompensationAmount(cursor.getString(cursor.getColumnIndex(compensationAmount)));
                    formModel.setCompensationType(cursor.getString(cursor.getColumnIndex(compensationType)));
                    formModel.setCompensationDate(cursor.getString(cursor.getColumnIndex(compensationDate)));
                    formModel.setIncidentReported(cursor.getString(cursor.getColumnIndex(incidentReported)));

                    // map data and image files are stored as serialized lists
                    ObjectInputStream ois = null;
                    try {
                        // The map blob is read first; if it is not a serialized object the
                        // constructor or readObject throws, the outer catch ends the loop, and the
                        // returned list holds only the rows finished before this one.
                        ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(surveyMapData))));
                        // readObject result is cast to a raw ArrayList, so the bytes stored on
                        // insert must be a serialized ArrayList or the cast throws and ends the
                        // read the same way.
                        formModel.setVillageMapData((ArrayList) ois.readObject());
                    } finally {
                        if (ois != null) {
                            ois.close();
                        }
                    }

                    try {
                        // The same stream variable is reused for the image blob after the map
                        // stream has been closed.
                        ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(surveyImageDoc))));
                        formModel.setVillageImageFileData((ArrayList) ois.readObject());
                    } finally {
                        ois.close();
                    }

                    listSaveForm.add(formModel);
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

        return listSaveForm;
    }

    /**
     * Deletes every row with the given key. delete returns the number of rows removed, and any
     * count of zero or more gives true, so a key with no rows also returns true; false comes only
     * when delete throws, for example when a null key fails to bind.
     */
    public synchronized boolean deleteVillageSurveyTableData(String uniquKeyId) {
        int count = -1;
        try {
            count = appController.mDbHelper.getDB().delete(tbl_village_form_data_table, uniqueKeyVillage + "= ?",
                    new String[]{uniquKeyId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (count < 0) ? false : true;
    }

    /**
     * Returns true when the cursor has no rows; as a side effect a non-empty cursor is left on its
     * first row.
     */
    private Boolean isDatabaseEmpty(Cursor mCursor) {
        if (mCursor.moveToFirst())
            return false;
        else
            return true;
    }
}
