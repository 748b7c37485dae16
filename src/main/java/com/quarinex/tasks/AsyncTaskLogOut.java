/*
 * Logs the stored user out by sending a GET request with the saved user ID on a worker thread,
 * then parses the reply into a DataCommon. onPreExecute shows a progress dialog on the UI thread
 * that the user cannot cancel. doInBackground runs the request and the parse. onPostExecute
 * dismisses the dialog and reports to the callback. startParsing and onPostExecute share the
 * parsed object through a field that starts as an empty DataCommon.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataCommon;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AsyncTaskLogOut extends AsyncTask<Void, Void, DataCommon> {

    /**
     * Starts as an empty DataCommon and is replaced only when Jackson parsing succeeds.
     * startParsing returns it, and onPostExecute hands it to the callback.
     */
    private DataCommon mDataFormListMain;
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private Prefs mPrefs;
    private InterfaceWebserviceCallback<DataCommon> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;

    public AsyncTaskLogOut(Context context, InterfaceWebserviceCallback<DataCommon> mInterfaceWebserviceCallback){
        this.mContext = context;
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        mDataFormListMain  = new DataCommon();
        mProgressDialog = new ProgressDialog(mContext);
        mPrefs = new Prefs(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected DataCommon doInBackground(Void... params) {
        // The user ID is read from Prefs when the request is made, so it must be stored before the
        // task runs. The reply body goes to parsing without any status check.
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, "https://kyc.portal.example/webservice/login/logout/get?USER_ID="+mPrefs.getUserID(), null);
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataCommon commonData) {
        super.onPostExecute(commonData);

        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // commonData and mDataFormListMain are the same object here. If parsing threw, this is
        // still the empty DataCommon from the constructor, so the success callback fires. The
        // failure callback runs only when readValue returned null, for example for a JSON null
        // body.
        if(commonData != null) {
            if(mDataFormListMain != null)
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataFormListMain);
        }
        else
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
    }

    private DataCommon startParsing(String result) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // With these settings, an empty JSON string for an object-typed property becomes null
        // instead of failing, and unknown properties are ignored. Replies with extra or blank
        // fields therefore still parse.
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            mDataFormListMain = mapper.readValue(result, DataCommon.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDataFormListMain;
    }
}
