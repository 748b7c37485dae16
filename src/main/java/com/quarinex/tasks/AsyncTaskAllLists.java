/*
 * Runs one GET request off the main thread and turns the JSON reply into a DataAllListsMain. The
 * constructor prepares the dialog and preferences, and onPreExecute shows a non-cancelable dialog
 * on the UI thread. doInBackground builds the URL from the stored user ID, fetches it through Util
 * and parses the body. onPostExecute then closes the dialog and hands the result to the callback.
 * As an AsyncTask, each instance can be executed only once.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.home.DataAllListsMain;
import com.quarinex.utility.Enum.Methods;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Fetches all project selection data for the logged in user.
 */
public class AsyncTaskAllLists extends AsyncTask<Void, Void, DataAllListsMain> {

    private Context mContext;
    private Prefs mPrefs;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataAllListsMain> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    private DataAllListsMain mDataAllList;

    public AsyncTaskAllLists(Context mContext, InterfaceWebserviceCallback<DataAllListsMain> mInterfaceWebserviceCallback) {

        this.mContext = mContext;
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        // The dialog is built from the passed Context, so that Context must be one that can show a
        // dialog, such as an Activity.
        mProgressDialog = new ProgressDialog(mContext);
        mPrefs = new Prefs(mContext);
        mDataAllList = new DataAllListsMain();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setMessage("Getting Project Details...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected DataAllListsMain doInBackground(Void... params) {

        // The user ID is appended as it is; for a stored ID of 42 the request ends with
        // ?USER_ID=42.
        String Url = "https://api.fieldforms.example/webservice/projectselection/allData/get?USER_ID=" + mPrefs.getUserID();

        Log.d("Form Name List URL : ", Url);

        response = Util.getURL_Response(Methods.GET, Url, null);

        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataAllListsMain result) {
        super.onPostExecute(result);
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // The success callback runs only for a non-null result; no other callback is made here.
        if (result != null) {
            mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(result);
        }

    }

    /**
     * Creates a fresh ObjectMapper on each call and ignores JSON keys the model lacks. If parsing
     * throws, the trace is printed and the empty DataAllListsMain from the constructor is
     * returned, so the callback gets empty lists rather than null.
     */
    private DataAllListsMain startParsing(String response) {

        /*
         * Jackson Parsing
         */
        ObjectMapper mObjectMapper = new ObjectMapper();
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataAllList = mObjectMapper.readValue(response, DataAllListsMain.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mDataAllList;

    }
}
