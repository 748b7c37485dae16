/*
 * Posts an edited form back to the server and hands the parsed reply to a callback. The
 * constructor takes the saved-form ID, the project and location IDs, the user ID and a list of
 * dynamic field key/value pairs. doInBackground turns these into form parameters, posts them
 * through Util and parses the body only when the status is a success. Because the task's result
 * type is Void, the reply travels through the mDataPostFormMain field, which onPostExecute reads
 * on the UI thread after the background work ends.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.activities.ActivityAddView;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.form.DataModelForDynamicView;
import com.quarinex.model.post.DataPostFormMain;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Enum.Methods;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AsyncTaskEditFormSubmit extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private DataResponseWSInvoke response;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataPostFormMain> mInterfaceWebserviceCallback;
    /**
     * These are static, so every instance shares one pair; the constructor copies into them the
     * fix held on the add screen, which a new form is submitted with too. String.valueOf writes
     * them as decimal text, so 22.5 is sent as "22.5".
     */
    private static double lat, lng;
    private ArrayList<DataModelForDynamicView> arrTemp;
    private String formId = "";
    private String divisionId = "";
    private String stateId = "";
    private String blockId = "";
    private String panchyatId = "";
    private String villageId = "";
    private String userId = "";
    private String projectId = "";
    private DataPostFormMain mDataPostFormMain;


    /**
     * The argument order differs from the field order: formId, projectId, stateId, divisionId,
     * blockId, panchyatId, villageId, userId. Swapping two String arguments still compiles but
     * sends the wrong IDs.
     */
    public AsyncTaskEditFormSubmit(Context mContext, String formId,String projectId, String stateId, String divisionId, String blockId, String panchyatId, String villageId, String userId, ArrayList<DataModelForDynamicView> arrTemp, InterfaceWebserviceCallback<DataPostFormMain> mInterfaceWebserviceCallback) {
        this.mContext = mContext;
        this.arrTemp = arrTemp;
        this.formId = formId;
        this.userId = userId;
        this.divisionId = divisionId;
        this.projectId = projectId;
        this.stateId = stateId;
        this.blockId = blockId;
        this.panchyatId = panchyatId;
        this.villageId = villageId;
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        lat = ActivityAddView.lat;
        lng = ActivityAddView.lng;
        mProgressDialog = new ProgressDialog(this.mContext);
        this.mDataPostFormMain = new DataPostFormMain();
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

        String Url = "https://api.fieldforms.example/webservice/dataform/formSubmitEdite";

        response = Util.getURL_Response(Methods.POST, Url, buildProperty());

        // Only a reply whose status equals Constants.REQUEST_SUCCESS is parsed; any other status
        // clears mDataPostFormMain, so the failure callback fires.
        if (response.getStatus_line() == Constants.REQUEST_SUCCESS) {
            startParsing(response.getResponse());
        } else {
            mDataPostFormMain = null;
        }

        return null;
    }

    /**
     * Builds the POST body in a fixed order, with the ID pairs first and then each dynamic field.
     * Several values go out under other names: formId as formsaveID, stateId as regionId,
     * divisionId as districtId and blockId as subDistrictId. arrTemp must not be null. Duplicate
     * keys, or a dynamic key equal to a fixed one such as userID, are sent as separate pairs.
     */
    private List<NameValuePair> buildProperty() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        nameValuePairs.add(new BasicNameValuePair("long", String.valueOf(lng)));
        nameValuePairs.add(new BasicNameValuePair("userID", userId));
        nameValuePairs.add(new BasicNameValuePair("formsaveID", formId));
        nameValuePairs.add(new BasicNameValuePair("projectID", projectId));
        nameValuePairs.add(new BasicNameValuePair("regionId", stateId));
        nameValuePairs.add(new BasicNameValuePair("districtId", divisionId));
        nameValuePairs.add(new BasicNameValuePair("subDistrictId", blockId));
        nameValuePairs.add(new BasicNameValuePair("panchaitId", panchyatId));
        nameValuePairs.add(new BasicNameValuePair("villageId", villageId));

        for (int i = 0; i < arrTemp.size(); i++) {
            nameValuePairs.add(new BasicNameValuePair(arrTemp.get(i).getKey(), arrTemp.get(i).getValue()));
        }

        System.out.println("nameValuePairs rqs : " + nameValuePairs);

        return nameValuePairs;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // mDataPostFormMain is null after a non-success status, a parse exception or a parse that
        // returned null; each of these goes to the failure callback.
        if (mDataPostFormMain != null) {

            mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataPostFormMain);

        } else {
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
        }

    }

    /**
     * Uses a fresh ObjectMapper that ignores unknown keys; on an exception the trace is printed
     * and the field is cleared.
     */
    private void startParsing(String response) {

        /*
         * Jackson Parsing
         */
        ObjectMapper mObjectMapper = new ObjectMapper();
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataPostFormMain = mObjectMapper.readValue(response, DataPostFormMain.class);
        } catch (Exception e) {
            e.printStackTrace();
            mDataPostFormMain = null;
        }

    }
}
