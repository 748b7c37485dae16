/*
 * Requests home screen dropdown data from a service path supplied by the caller and hands the
 * parsed DataHome to the callback. doInBackground fetches the URL and parses only on a success
 * status, leaving the result in the dataProjectType field. onPostExecute, after closing the
 * progress dialog, reports success when that field is set and failure otherwise.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.home.DataHome;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Background asynctask to get home dropdown data from the given service path
 */
public class AsyncTaskHomeDropdown extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataHome> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    /**
     * Never initialised, so it stays null unless a successful response parses, and that null is
     * what selects the failure callback.
     */
    private DataHome dataProjectType;
    private String url;

    public AsyncTaskHomeDropdown(Context context,String url,
                                InterfaceWebserviceCallback<DataHome> callback) {
        this.mContext = context;
        this.url = url;
        this.mInterfaceWebserviceCallback = callback;
        mProgressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Getting...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The path is joined to the base with no separator added, so a path such as "a/get" yields
        // the base URL followed by "a/get".
        String requestUrl = "https://forms.portal.example/webservice/" +
                this.url;
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, requestUrl, null);
        // A non-success status skips parsing entirely, so an error body is never read as DataHome.
        if (response.getStatus_line() == Constants.REQUEST_SUCCESS) {
            startParsing(response.getResponse());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void data) {
        super.onPostExecute(data);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (dataProjectType != null) {
            mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(dataProjectType);
        } else {
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
        }
    }

    /**
     * Parse the json data response into dataProjectType
     *
     * @param response json data response
     */
    private DataHome startParsing(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            dataProjectType = objectMapper.readValue(response, DataHome.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The caller ignores this return value; the parsed object reaches onPostExecute only
        // through dataProjectType.
        return null;
    }
}
