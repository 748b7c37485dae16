/*
 * Submits a filled dynamic form in one POST request. The location, the user and place identifiers,
 * the drawn shapes and the non-image field values are all flattened into form fields.
 * buildProperty is called from doInBackground, so the JSON for shapes and fields is built off the
 * UI thread. The reply is parsed into a DataPostFormMain only when the status matches
 * Constants.REQUEST_SUCCESS. onPostExecute then dismisses the dialog and reports that object to
 * the callback, or the failure when there is none.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.form.DataModelForDynamicView;
import com.quarinex.model.post.DataPostFormMain;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskSubmitFormData extends AsyncTask<Void, Void, Void> {


    /**
     * These default to empty strings, but the constructor overwrites every one of them with its
     * arguments, so a null argument ends up sent as a null value.
     */
    private String projectId="",formId="",regionId="",districtId="",subDistrictId="",villageId="",panchaitId="",userId="",governatedId="";
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private Prefs mPrefs;
    /**
     * Key/value pairs from the dynamic form. Entries whose key is "image" in any letter case are
     * left out of the data field.
     */
    private ArrayList<DataModelForDynamicView> arrTemp;
    private InterfaceWebserviceCallback<DataPostFormMain> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    private double lat, lng;
    /**
     * Created empty in the constructor and replaced by a successful parse. A non-success status or
     * a parse exception clears it, so the failure callback is called.
     */
    private DataPostFormMain mDataPostFormMain;
    /**
     * Each entry holds one shape's marker list and its type. buildProperty needs at least one
     * entry, because it reads the type from index 0.
     */
    ArrayList<CrescentMarkerListArrayWithType> getMultiPolygonArray;

    public AsyncTaskSubmitFormData(Context context, String projectId, String formId,String regionId,String districtId, String subDistrictId, String villageId ,String govId, String userId, double lat, double lng, ArrayList<DataModelForDynamicView> arrTemp,ArrayList<CrescentMarkerListArrayWithType> getMultiPolygonArray, InterfaceWebserviceCallback<DataPostFormMain> mInterfaceWebserviceCallback){
        this.mContext = context;
        this.lat = lat;
        this.lng = lng;
        this.projectId = projectId;
        this.formId = formId;
        this.regionId = regionId;
        this.districtId = districtId;
        this.subDistrictId = subDistrictId;
        this.villageId = villageId;
        this.governatedId = govId;
        this.userId = userId;
        this.arrTemp = arrTemp;
        this.getMultiPolygonArray = getMultiPolygonArray;
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        mProgressDialog = new ProgressDialog(mContext);
        mDataPostFormMain = new DataPostFormMain();
        mPrefs = new Prefs(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Submitting Form...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.POST, "https://kyc.portal.example/webservice/dataform/formSubmit", buildProperty());
        System.out.println("https://kyc.portal.example/webservice/dataform/formSubmit");
        // For any other status, parsing is skipped and mDataPostFormMain is cleared.
        if(response.getStatus_line() == Constants.REQUEST_SUCCESS)
            startParsing(response.getResponse());
        else
            mDataPostFormMain = null;
        return null;
    }

    private List<NameValuePair> buildProperty() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        nameValuePairs.add(new BasicNameValuePair("long", String.valueOf(lng)));
        nameValuePairs.add(new BasicNameValuePair("userID", userId));

        nameValuePairs.add(new BasicNameValuePair("formID", formId));
        nameValuePairs.add(new BasicNameValuePair("projectID", projectId));
        nameValuePairs.add(new BasicNameValuePair("regionId", regionId));
        nameValuePairs.add(new BasicNameValuePair("governateId", governatedId));

        nameValuePairs.add(new BasicNameValuePair("districtId", districtId));
        nameValuePairs.add(new BasicNameValuePair("subdistrictId", subDistrictId));
        nameValuePairs.add(new BasicNameValuePair("villageId", villageId));
        JSONArray jsonArray = new JSONArray();
        // Builds drawlatlong as an array of arrays: one inner array per shape, with each point
        // written as an object with Lat and Lon. For two shapes with 3 and 1 markers, the result
        // has the shape [[p,p,p],[p]].
        for(int j = 0; j < getMultiPolygonArray.size(); j++){
            JSONArray arrayJson = new JSONArray();
            for (int i = 0; i < getMultiPolygonArray.get(j).getMarker().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                // A JSONException drops only that one point. The rest of the shape's points are
                // still added, in order.
                try {
                    jsonObject.put("Lat", getMultiPolygonArray.get(j).getMarker().get(i).getLat());
                    jsonObject.put("Lon", getMultiPolygonArray.get(j).getMarker().get(i).getLon());
                    arrayJson.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonArray.put(arrayJson);
        }

        // Only the first shape's type is sent, so the server receives a single drawtype for all
        // shapes. An empty shape list throws IndexOutOfBoundsException here.
        nameValuePairs.add(new BasicNameValuePair("drawtype", getMultiPolygonArray.get(0).getType()));
        nameValuePairs.add(new BasicNameValuePair("drawlatlong", jsonArray.toString()));

        JSONArray arrayJson = new JSONArray();
        // Each kept field becomes its own one-key object, in arrTemp order. For example,
        // [{"name":"A"},{"age":"5"}]. The image filter calls getKey on every entry, so keys must
        // not be null.
        for(int i=0;i<arrTemp.size();i++){
            if(!arrTemp.get(i).getKey().equalsIgnoreCase("image")){
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put(arrTemp.get(i).getKey(),arrTemp.get(i).getValue());
                    arrayJson.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        nameValuePairs.add(new BasicNameValuePair("data", arrayJson.toString()));
        System.out.println("nameValuePairs rqs : "+nameValuePairs);
        return nameValuePairs;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if(mDataPostFormMain != null)
            mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataPostFormMain);
        else
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
    }

    /**
     * Unknown properties are ignored. A parse exception is printed and clears mDataPostFormMain.
     */
    private void startParsing(String result) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try
        {
            mDataPostFormMain = mapper.readValue(result, DataPostFormMain.class);
        }
        catch (Exception e){
            e.printStackTrace();
            mDataPostFormMain = null;
        }
        }
}
