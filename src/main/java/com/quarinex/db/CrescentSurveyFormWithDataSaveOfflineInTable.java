/*
 * Stores survey form submissions offline in one SQLite table and reads them back in several
 * shapes. All database work goes through the handle returned by appController.mDbHelper.getDB(),
 * where appController is the application object that the constructor takes from the given context.
 * insertTableData writes a row and deleteTableData removes rows by unique key. The getters select
 * rows by form id, by unique key, or take every row, and some rebuild Java-serialized lists from
 * the two blob columns. Each public method is synchronized on the instance and catches its own
 * exceptions, reporting failure through a false flag, a null, or an empty or partial list instead
 * of throwing.
 */
package com.quarinex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quarinex.AppController;
import com.quarinex.model.MarkerWithTypeModel;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.form.DataForm;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class CrescentSurveyFormWithDataSaveOfflineInTable {

      /**
       * Table name used by every query and statement in this class.
       */
      public static final  String tbl_form_crescent="tbl_form_crescent";
        //Basic info table
        public static String uniqueKey ="uniqueKey";
        public static String latitude="latitude";
        public static String longitude="longitude";
        public static String projectId="projectId";
        public static String projectName="projectName";
        public static String projectFormId="projectFormId";
        public static String projectFormName="projectFormName";
        public static String regionId="regionId";
         /**
          * The field is named regionName but holds the column name stateName, so every read and
          * write of the region name uses the stateName column.
          */
         public static String regionName="stateName";
         public static String divisionId="divisionId";
         public static String divisionName="divisionName";
        public static String subDistrictId="subDistrictId";
         public static String subDistrictName="subDistrictName";
         public static String villageId="villageId";
        public static String villageName="villageName";
         public static String governateId="governateId";
        public static String governateName="governateName";
        public static String userId="userId";
        /**
         * These column names are static but not final, and each method concatenates them into its
         * SQL when it runs, so reassigning one at runtime changes every query built after that.
         */
        public static String formData="formData";
        /**
         * mapData and formDataBlob are blob columns holding Java-serialized lists, while formData
         * holds the form as plain text.
         */
        public static String mapData="mapData";
    public static String formDataBlob="formDataBlob";

    /**
     * Source of the database helper; each query and statement below reaches the database through
     * appController.mDbHelper.getDB().
     */
    private AppController appController;
    private Context mContext;

        public CrescentSurveyFormWithDataSaveOfflineInTable(Context context)
        {
            this.mContext=context;
            // On a new instance this field is always null, so the cast always runs; a context
            // whose application object is not an AppController makes the constructor throw
            // ClassCastException.
            if(appController==null){
            appController = (AppController) context.getApplicationContext();
             }

        }

        /*
        Method will return false only if the delete failed, otherwise true.
        */
        public synchronized boolean deleteTableData(final String uniqueIdString)
        {
            boolean returnFlag=true;
            int result=-1;
            try
            {
                // The key is passed as a bound argument, not spliced into the SQL, and delete
                // returns the number of rows removed, which is zero or more.
                result=appController.mDbHelper.getDB().delete(tbl_form_crescent,uniqueKey + "= ?", new String[]{uniqueIdString});

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // result stays -1 only when delete threw. For example, deleting a key that matches no
            // row gives result 0, and since 0 < 0 is false the method still returns true.
            if(result<0)
                returnFlag=false;
            return returnFlag;
        }


        public synchronized boolean insertTableData(final String uniqueKey,
                                                    final String Latitude,
                                                    final String Longitude,
                                                    final String projectId,
                                                    final String projectName,
                                                    final String userId,
                                                    final String projectFormId,
                                                    final String projectFormName,
                                                    final String regionId,
                                                    final String regionName,
                                                    final String divisionId,
                                                    final String divisionName,
                                                    final String subDistrictId,
                                                    final String subDistrictName,
                                                    final String villageId,
                                                    final String villageName,
                                                    final String governateId,
                                                    final String governateName,
                                                    final String forDataString,
                                                    final byte[] mapDataString,
                                                    final byte[] formDataBytes)
        {
            boolean returnFlag=true;
            // The column list and the 21 placeholders must stay in the same order as the bind
            // indexes below. userId is the 6th column, even though it follows projectName in the
            // parameter list, which is why it is bound at index 6. Whether an existing row is
            // replaced depends on the table's UNIQUE or PRIMARY KEY constraints.
            String INSERT_QUERY = "INSERT OR REPLACE INTO " + tbl_form_crescent + " ( "
                    +CrescentSurveyFormWithDataSaveOfflineInTable.uniqueKey + "," + latitude + "," + longitude + "," + CrescentSurveyFormWithDataSaveOfflineInTable.projectId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.projectName + "," + CrescentSurveyFormWithDataSaveOfflineInTable.userId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.projectFormId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.projectFormName + ","
                    + CrescentSurveyFormWithDataSaveOfflineInTable.regionId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.regionName + "," + CrescentSurveyFormWithDataSaveOfflineInTable.divisionId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.divisionName + "," + CrescentSurveyFormWithDataSaveOfflineInTable.subDistrictId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.subDistrictName + "," + CrescentSurveyFormWithDataSaveOfflineInTable.villageId + "," + CrescentSurveyFormWithDataSaveOfflineInTable.villageName + ","
                    + CrescentSurveyFormWithDataSaveOfflineInTable.governateId + "," +
                    CrescentSurveyFormWithDataSaveOfflineInTable.governateName + "," + formData + "," + mapData + "," + formDataBlob + ")" +" VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            try
            {
                SQLiteStatement sqLiteStatement = null;

                // The write runs inside a transaction. setTransactionSuccessful is reached only if
                // execute succeeds, and endTransaction in the finally block then commits, or rolls
                // back when any earlier step threw.
                appController.mDbHelper.getDB().beginTransaction();
                sqLiteStatement=appController.mDbHelper.getDB().compileStatement(INSERT_QUERY);

                // Each of the first 18 values is bound as given when it is non-null and non-empty;
                // otherwise an empty string is bound. For example, a null Latitude stores "" at
                // index 2, so these columns never receive NULL from this method.
                if (uniqueKey != null && !uniqueKey.equals(""))
                    sqLiteStatement.bindString(1, uniqueKey);
                else
                    sqLiteStatement.bindString(1, "");

                if (Latitude != null && !Latitude.equals(""))
                    sqLiteStatement.bindString(2, Latitude);
                else
                    sqLiteStatement.bindString(2, "");

                if (Longitude != null && !Longitude.equals(""))
                    sqLiteStatement.bindString(3, Longitude);
                else
                    sqLiteStatement.bindString(3, "");

                if (projectId != null && !projectId.equals(""))
                    sqLiteStatement.bindString(4, projectId);
                else
                    sqLiteStatement.bindString(4, "");

                if (projectName != null && !projectName.equals(""))
                    sqLiteStatement.bindString(5, projectName);
                else
                    sqLiteStatement.bindString(5, "");

                if (userId != null && !userId.equals(""))
                    sqLiteStatement.bindString(6, userId);
                else
                    sqLiteStatement.bindString(6, "");

                if (projectFormId != null && !projectFormId.equals(""))
                    sqLiteStatement.bindString(7, projectFormId);
                else
                    sqLiteStatement.bindString(7, "");

                if (projectFormName != null && !projectFormName.equals(""))
                    sqLiteStatement.bindString(8, projectFormName);
                else
                    sqLiteStatement.bindString(8, "");

                if (regionId != null && !regionId.equals(""))
                    sqLiteStatement.bindString(9, regionId);
                else
                    sqLiteStatement.bindString(9, "");

                if (regionName != null && !regionName.equals(""))
                    sqLiteStatement.bindString(10, regionName);
                else
                    sqLiteStatement.bindString(10, "");

                if (divisionId != null && !divisionId.equals(""))
                    sqLiteStatement.bindString(11, divisionId);
                else
                    sqLiteStatement.bindString(11, "");

                if (divisionName != null && !divisionName.equals(""))
                    sqLiteStatement.bindString(12, divisionName);
                else
                    sqLiteStatement.bindString(12, "");

                if (subDistrictId != null && !subDistrictId.equals(""))
                    sqLiteStatement.bindString(13, subDistrictId);
                else
                    sqLiteStatement.bindString(13, "");

                if (subDistrictName != null && !subDistrictName.equals(""))
                    sqLiteStatement.bindString(14, subDistrictName);
                else
                    sqLiteStatement.bindString(14, "");



                if (villageId != null && !villageId.equals(""))
                    sqLiteStatement.bindString(15, villageId);
                else
                    sqLiteStatement.bindString(15, "");

                if (villageName != null && !villageName.equals(""))
                    sqLiteStatement.bindString(16, villageName);
                else
                    sqLiteStatement.bindString(16, "");

                if (governateId != null && !governateId.equals(""))
                    sqLiteStatement.bindString(17, governateId);
                else
                    sqLiteStatement.bindString(17, "");

                if (governateName != null && !governateName.equals(""))
                    sqLiteStatement.bindString(18, governateName);
                else
                    sqLiteStatement.bindString(18, "");

               // These three values are bound without a null guard. SQLiteStatement.bindString and
               // bindBlob throw IllegalArgumentException for null, so a null form string or byte
               // array lands in the catch below, the transaction rolls back, and the method
               // returns false.
               sqLiteStatement.bindString(19, forDataString);
               sqLiteStatement.bindBlob(20,mapDataString);
               sqLiteStatement.bindBlob(21,formDataBytes);

                sqLiteStatement.execute();
                // Clears the bound values after execution so the compiled statement holds no
                // parameters.
                sqLiteStatement.clearBindings();
                //End TransAction
                appController.mDbHelper.getDB().setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while compiling, binding or executing is reported only through this
                // false return; the exception itself is printed.
                returnFlag=false;
            } finally {
                appController.mDbHelper.getDB().endTransaction();
            }
            return returnFlag;

        }


        /**
         * Returns the formData text of every row whose projectFormId equals the argument, in
         * cursor order. The list is empty when no row matches or when the query throws.
         */
        public synchronized ArrayList<String> getFormData(String projectFormId1)
        {
            Cursor mCursor = null;
            ArrayList<String> formDataList=new ArrayList<>();
            String QUERY="SELECT * FROM "+tbl_form_crescent+" WHERE "+projectFormId+" = ?";

            try
            {
                mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,new String[]{projectFormId1});
                if(mCursor.getCount()>0)
                {
                    mCursor.moveToFirst();
                    // The loop runs exactly getCount() times and advances with moveToNext after
                    // each read, so each row is visited once starting from the first.
                    for(int i=0;i<mCursor.getCount();i++)
                    {
                        formDataList.add(mCursor.getString(mCursor.getColumnIndex(formData)));
                        mCursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(mCursor!=null)
                    mCursor.close();
            }
            return formDataList;
        }





    /**
     * Returns the formData text of the row with this unique key, or null when no row matches or
     * the query fails.
     */
    public synchronized String getSingleFormData(String uniqueId)
    {
        Cursor mCursor = null;
        String formDataString = null;
        String QUERY="SELECT * FROM "+tbl_form_crescent+" WHERE "+uniqueKey+" = ?";

        try
        {
            mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,new String[]{uniqueId});
            if(mCursor.getCount()>0)
            {
                mCursor.moveToFirst();
                for(int i=0;i<mCursor.getCount();i++)
                {
                    // Each pass overwrites formDataString, so if several rows share the key the
                    // last one read wins. For example, two matching rows holding "A" then "B"
                    // return "B".
                    formDataString=mCursor.getString(mCursor.getColumnIndex(formData));
                    mCursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(mCursor!=null)
                mCursor.close();
        }
        return formDataString;
    }


    /**
     * Deserializes the mapData blob of the row with this unique key back into a list. If several
     * rows match, each pass replaces mapDataModels, so the last row read is returned.
     */
    public synchronized ArrayList<CrescentMarkerListArrayWithType> getMapData(String uniqueId)
    {
        Cursor mCursor = null;
        ArrayList<CrescentMarkerListArrayWithType>  mapDataModels=null;
        ObjectInputStream objectInputStream=null;

        // The list starts empty, so a key with no row, or a failure before the first successful
        // read, returns an empty list rather than null.
        mapDataModels=new ArrayList<>();

        String QUERY="SELECT * FROM "+tbl_form_crescent+" WHERE "+uniqueKey+" = ?";

        try
        {
            mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,new String[]{uniqueId});
            if(mCursor.getCount()>0)
            {
                mCursor.moveToFirst();
                for(int i=0;i<mCursor.getCount();i++)
                {
                    try {
                        // getBlob returns null for a NULL column, and ByteArrayInputStream then
                        // throws NullPointerException. That exception, like a corrupt blob or an
                        // unknown class, is caught by the outer catch and ends the loop.
                        objectInputStream=new ObjectInputStream(new ByteArrayInputStream(mCursor.getBlob(mCursor.getColumnIndex(mapData))));
                        // The cast is unchecked, so an element of another type fails only later,
                        // when the caller uses it as a CrescentMarkerListArrayWithType.
                        mapDataModels=(ArrayList<CrescentMarkerListArrayWithType>) objectInputStream.readObject();

                    } finally {
                        // Closes the stream for this row even when readObject throws, before the
                        // outer catch handles the exception.
                        if (objectInputStream != null)
                            objectInputStream.close();
                    }
                    mCursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(mCursor!=null)
                mCursor.close();
        }
        return mapDataModels;
    }




    /**
     * Returns true when the cursor has no rows. moveToFirst also moves the cursor to its first
     * row, so a caller's current position is lost.
     */
    private Boolean isDatabaseEmpty(Cursor cursor) {
        if (cursor.moveToFirst()) {
            return false;
        }
        return true;
    }

    /**
     * Builds a DataForm from each row whose projectFormId equals the argument. Of the getters that
     * return DataForm objects, this is the only one that copies the formData text, through
     * setDataGetViewString. It does not deserialize either blob column.
     */
    public synchronized ArrayList<DataForm> getFormDataAll(String projectFormId1)
    {
        Cursor mCursor = null;
        ArrayList<DataForm> data=new ArrayList<>();
        String QUERY="SELECT * FROM "+tbl_form_crescent+" WHERE "+projectFormId+" = ?";

        try
        {
            mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,new String[]{projectFormId1});
            if(mCursor.getCount()>0)
            {
                mCursor.moveToFirst();
                for(int i=0;i<mCursor.getCount();i++)
                {
                    DataForm dataForm=new DataForm();
                     dataForm.setUniqueKey(mCursor.getString(mCursor.getColumnIndex(uniqueKey)));
                    dataForm.setLatitude(mCursor.getString(mCursor.getColumnIndex(latitude)));
                    dataForm.setLongitude(mCursor.getString(mCursor.getColumnIndex(longitude)));
                    dataForm.setProjectId(mCursor.getString(mCursor.getColumnIndex(projectId)));
                    dataForm.setProjectName(mCursor.getString(mCursor.getColumnIndex(projectName)));
                    dataForm.setProjectFormId(mCursor.getString(mCursor.getColumnIndex(projectFormId)));
                    dataForm.setProjectFormName(mCursor.getString(mCursor.getColumnIndex(projectFormName)));
                    dataForm.setRegionId(mCursor.getString(mCursor.getColumnIndex(regionId)));
                    dataForm.setRegionName(mCursor.getString(mCursor.getColumnIndex(regionName)));
                    dataForm.setDivisionId(mCursor.getString(mCursor.getColumnIndex(divisionId)));
                    dataForm.setDivisionName(mCursor.getString(mCursor.getColumnIndex(divisionName)));
                    dataForm.setSubDistrictId(mCursor.getString(mCursor.getColumnIndex(subDistrictId)));
                    dataForm.setSubDistrictName(mCursor.getString(mCursor.getColumnIndex(subDistrictName)));
                    dataForm.setGovarnateId(mCursor.getString(mCursor.getColumnIndex(governateId)));
                    dataForm.setGovernateName(mCursor.getString(mCursor.getColumnIndex(governateName)));
                    dataForm.setVillageId(mCursor.getString(mCursor.getColumnIndex(villageId)));
                    dataForm.setVillageName(mCursor.getString(mCursor.getColumnIndex(villageName)));
                    dataForm.setUserId(mCursor.getString(mCursor.getColumnIndex(userId)));
                    dataForm.setDataGetViewString(mCursor.getString(mCursor.getColumnIndex(formData)));
                    data.add(dataForm);
                    mCursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            // An exception stops the loop, and the rows already added are still returned.
            e.printStackTrace();
        }
        finally
        {
            if(mCursor!=null)
                mCursor.close();
        }
        return data;
    }


    /**
     * Builds DataForm objects for rows with this unique key, copying only the text columns other
     * than formData; neither the form text nor the blob columns are read.
     */
    public synchronized ArrayList<DataForm> getFormDataByUniqueId(String uniqueId)
    {
        Cursor mCursor = null;
        ArrayList<DataForm> data=new ArrayList<>();
        String QUERY="SELECT * FROM "+tbl_form_crescent+" WHERE "+uniqueKey+" = ?";

        try
        {
            mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,new String[]{uniqueId});
            if(mCursor.getCount()>0)
            {
                mCursor.moveToFirst();
                for(int i=0;i<mCursor.getCount();i++)
                {
                    DataForm dataForm=new DataForm();
                    dataForm.setUniqueKey(mCursor.getString(mCursor.getColumnIndex(uniqueKey)));
                    dataForm.setLatitude(mCursor.getString(mCursor.getColumnIndex(latitude)));
                    dataForm.setLongitude(mCursor.getString(mCursor.getColumnIndex(longitude)));
                    dataForm.setProjectId(mCursor.getString(mCursor.getColumnIndex(projectId)));
                    dataForm.setProjectName(mCursor.getString(mCursor.getColumnIndex(projectName)));
                    dataForm.setProjectFormId(mCursor.getString(mCursor.getColumnIndex(projectFormId)));
                    dataForm.setProjectFormName(mCursor.getString(mCursor.getColumnIndex(projectFormName)));
                    dataForm.setRegionId(mCursor.getString(mCursor.getColumnIndex(regionId)));
                    dataForm.setRegionName(mCursor.getString(mCursor.getColumnIndex(regionName)));
                    dataForm.setDivisionId(mCursor.getString(mCursor.getColumnIndex(divisionId)));
                    dataForm.setDivisionName(mCursor.getString(mCursor.getColumnIndex(divisionName)));
                    dataForm.setSubDistrictId(mCursor.getString(mCursor.getColumnIndex(subDistrictId)));
                    dataForm.setSubDistrictName(mCursor.getString(mCursor.getColumnIndex(subDistrictName)));
                    dataForm.setGovarnateId(mCursor.getString(mCursor.getColumnIndex(governateId)));
                    dataForm.setGovernateName(mCursor.getString(mCursor.getColumnIndex(governateName)));
                    dataForm.setVillageId(mCursor.getString(mCursor.getColumnIndex(villageId)));
                    dataForm.setVillageName(mCursor.getString(mCursor.getColumnIndex(villageName)));
                    dataForm.setUserId(mCursor.getString(mCursor.getColumnIndex(userId)));
                    data.add(dataForm);
                    mCursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(mCursor!=null)
                mCursor.close();
        }
        return data;
    }



    /**
     * Like getFormDataByUniqueId, but also deserializes both blob columns into each DataForm.
     * mapData is read first, then formDataBlob.
     */
    public synchronized ArrayList<DataForm> getSingleUploadFormData(String uniqueId)
        {
            Cursor mCursor = null;
            ObjectInputStream objectInputStream=null;
            ArrayList<DataForm> data=new ArrayList<>();
            String QUERY="SELECT * FROM "+tbl_form_crescent+" WHERE "+uniqueKey+" = ?";

            try
            {
                mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,new String[]{uniqueId});
                if(mCursor.getCount()>0)
                {
                    mCursor.moveToFirst();
                    for(int i=0;i<mCursor.getCount();i++)
                    {
                        DataForm dataForm=new DataForm();
                        dataForm.setUniqueKey(mCursor.getString(mCursor.getColumnIndex(uniqueKey)));
                        dataForm.setLatitude(mCursor.getString(mCursor.getColumnIndex(latitude)));
                        dataForm.setLongitude(mCursor.getString(mCursor.getColumnIndex(longitude)));
                        dataForm.setProjectId(mCursor.getString(mCursor.getColumnIndex(projectId)));
                        dataForm.setProjectName(mCursor.getString(mCursor.getColumnIndex(projectName)));
                        dataForm.setProjectFormId(mCursor.getString(mCursor.getColumnIndex(projectFormId)));
                        dataForm.setProjectFormName(mCursor.getString(mCursor.getColumnIndex(projectFormName)));
                        dataForm.setRegionId(mCursor.getString(mCursor.getColumnIndex(regionId)));
                        dataForm.setRegionName(mCursor.getString(mCursor.getColumnIndex(regionName)));
                        dataForm.setDivisionId(mCursor.getString(mCursor.getColumnIndex(divisionId)));
                        dataForm.setDivisionName(mCursor.getString(mCursor.getColumnIndex(divisionName)));
                        dataForm.setSubDistrictId(mCursor.getString(mCursor.getColumnIndex(subDistrictId)));
                        dataForm.setSubDistrictName(mCursor.getString(mCursor.getColumnIndex(subDistrictName)));
                        dataForm.setGovarnateId(mCursor.getString(mCursor.getColumnIndex(governateId)));
                        dataForm.setGovernateName(mCursor.getString(mCursor.getColumnIndex(governateName)));
                        dataForm.setVillageId(mCursor.getString(mCursor.getColumnIndex(villageId)));
                        dataForm.setVillageName(mCursor.getString(mCursor.getColumnIndex(villageName)));
                        dataForm.setUserId(mCursor.getString(mCursor.getColumnIndex(CrescentSurveyFormWithDataSaveOfflineInTable.userId)));

                        try {
                            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(mCursor.getBlob(mCursor.getColumnIndex(mapData))));
                            // Here the mapData blob is cast to a list of MarkerWithTypeModel. The
                            // cast is unchecked, so the element type is checked only when an
                            // element is used.
                            dataForm.setMapData((ArrayList<MarkerWithTypeModel>) objectInputStream.readObject());
                        } finally {
                            if (objectInputStream != null)
                                objectInputStream.close();
                        }

                        try {
                            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(mCursor.getBlob(mCursor.getColumnIndex(formDataBlob))));
                            // formDataBlob is read back as a raw ArrayList, so nothing here checks
                            // the type of its elements.
                            dataForm.setFormData((ArrayList) objectInputStream.readObject());
                        } finally {
                            // No null check is needed at this point because the variable still
                            // holds the mapData stream from the block above. If this constructor
                            // throws, that already closed stream is closed again, which has no
                            // effect.
                            objectInputStream.close();
                        }

                        data.add(dataForm);
                        mCursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                // A failure on any row, including a NULL or unreadable blob, stops the loop. The
                // DataForm objects added before that row are returned.
                e.printStackTrace();
            }
            finally
            {
                if(mCursor!=null)
                    mCursor.close();
            }
            return data;
        }

    /**
     * Same row mapping as getSingleUploadFormData, but over every row in the table. With no WHERE
     * clause there are no placeholders, so null is passed as the selection arguments.
     */
    public synchronized ArrayList<DataForm> getAllUploadFormData()
    {
        Cursor mCursor = null;
        ObjectInputStream objectInputStream=null;
        ArrayList<DataForm> data=new ArrayList<>();
        String QUERY="SELECT * FROM "+tbl_form_crescent;

        try
        {
            mCursor=appController.mDbHelper.getDB().rawQuery(QUERY,null);
            if(mCursor.getCount()>0)
            {
                mCursor.moveToFirst();
                for(int i=0;i<mCursor.getCount();i++)
                {
                    DataForm dataForm=new DataForm();
                    dataForm.setUniqueKey(mCursor.getString(mCursor.getColumnIndex(uniqueKey)));
                    dataForm.setLatitude(mCursor.getString(mCursor.getColumnIndex(latitude)));
                    dataForm.setLongitude(mCursor.getString(mCursor.getColumnIndex(longitude)));
                    dataForm.setProjectId(mCursor.getString(mCursor.getColumnIndex(projectId)));
                    dataForm.setProjectName(mCursor.getString(mCursor.getColumnIndex(projectName)));
                    dataForm.setProjectFormId(mCursor.getString(mCursor.getColumnIndex(projectFormId)));
                    dataForm.setProjectFormName(mCursor.getString(mCursor.getColumnIndex(projectFormName)));
                    dataForm.setRegionId(mCursor.getString(mCursor.getColumnIndex(regionId)));
                    dataForm.setRegionName(mCursor.getString(mCursor.getColumnIndex(regionName)));
                    dataForm.setDivisionId(mCursor.getString(mCursor.getColumnIndex(divisionId)));
                    dataForm.setDivisionName(mCursor.getString(mCursor.getColumnIndex(divisionName)));
                    dataForm.setSubDistrictId(mCursor.getString(mCursor.getColumnIndex(subDistrictId)));
                    dataForm.setSubDistrictName(mCursor.getString(mCursor.getColumnIndex(subDistrictName)));
                    dataForm.setGovarnateId(mCursor.getString(mCursor.getColumnIndex(governateId)));
                    dataForm.setGovernateName(mCursor.getString(mCursor.getColumnIndex(governateName)));
                    dataForm.setVillageId(mCursor.getString(mCursor.getColumnIndex(villageId)));
                    dataForm.setVillageName(mCursor.getString(mCursor.getColumnIndex(villageName)));
                    dataForm.setUserId(mCursor.getString(mCursor.getColumnIndex(CrescentSurveyFormWithDataSaveOfflineInTable.userId)));

                    try {
                        // This method reads formDataBlob before mapData, the reverse of
                        // getSingleUploadFormData. Either way, both blobs must deserialize before
                        // the row is added.
                        objectInputStream = new ObjectInputStream(new ByteArrayInputStream(mCursor.getBlob(mCursor.getColumnIndex(formDataBlob))));
                        dataForm.setFormData((ArrayList) objectInputStream.readObject());
                    } finally {
                        if (objectInputStream != null)
                            objectInputStream.close();
                    }

                    try {
                        objectInputStream = new ObjectInputStream(new ByteArrayInputStream(mCursor.getBlob(mCursor.getColumnIndex(mapData))));
                        dataForm.setMapData((ArrayList<MarkerWithTypeModel>) objectInputStream.readObject());
                    } finally {
                        // The variable holds the formDataBlob stream from the block above, so it
                        // is non-null here even when the mapData constructor throws.
                        objectInputStream.close();
                    }

                    data.add(dataForm);
                    mCursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(mCursor!=null)
                mCursor.close();
        }
        // The list is empty when the table has no rows or the first row fails. Otherwise it holds
        // every row read before the first failure.
        return data;
    }


}
