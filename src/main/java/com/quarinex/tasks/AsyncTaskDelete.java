/*
 * Asks the server to delete one saved form by its ID and reports the parsed reply. The constructor
 * stores the ID and callback and prepares a fallback DataCommon. onPreExecute shows a
 * non-cancelable dialog, and doInBackground sends a GET with the ID in the query and parses the
 * body. onPostExecute dismisses the dialog and calls either the success callback or the failure
 * callback.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataCommon;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.utility.Enum.Methods;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AsyncTaskDelete extends AsyncTask<Void, Void, DataCommon> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private String formId = "";
    private InterfaceWebserviceCallback<DataCommon> mInterfaceWebserviceCallback;
    private DataCommon mDataFormListMain;
    private DataResponseWSInvoke response;

    public AsyncTaskDelete(Context mContext, String formId, InterfaceWebserviceCallback<DataCommon> mInterfaceWebserviceCallback) {
        this.mContext = mContext;
        this.formId = formId;
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        mDataFormListMain = new DataCommon();
        mProgressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Fetching Form List");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected DataCommon doInBackground(Void... params) {
        // formId goes into the query as it is; an ID of 15 produces a URL ending in ?formID=15.
        String Url = "https://api.fieldforms.example/webservice/dataform/form_DataDelete/get?formID=" + formId;

        response = Util.getURL_Response(Methods.GET, Url, null);
        return startParsing(response.getResponse());

    }

    @Override
    protected void onPostExecute(DataCommon result) {
        super.onPostExecute(result);
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // result and mDataFormListMain are the same object, because startParsing stores and
        // returns it. The failure callback fires when parsing threw or produced null, for
        // example when the body is missing, an error page or the JSON literal null.
        if (result != null) {
            if (mDataFormListMain != null) {
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataFormListMain);
            }
        } else {
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
        }
    }

    /**
     * Ignores unknown keys. With ACCEPT_EMPTY_STRING_AS_NULL_OBJECT on, an empty JSON string given
     * for an object-typed property is read as null. If parsing throws, the trace is printed and
     * null is returned.
     */
    private DataCommon startParsing(String response) {

        ObjectMapper mObjectMapper = new ObjectMapper();
        mObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mObjectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataFormListMain = mObjectMapper.readValue(response, DataCommon.class);
        } catch (Exception e) {
            e.printStackTrace();
            mDataFormListMain = null;
        }

        return mDataFormListMain;

    }
}
