/*
 * Fetches a form view for a given form id, parses the JSON reply into a DataGetFormView and passes
 * it to the callback. A progress dialog is shown before the request and closed once the result is
 * back. startParsing stores the parsed object in mDataGetFormView and returns that same reference,
 * which onPostExecute then receives as data.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.view.DataGetFormView;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Background asynctask to fetch a form view
 */
public class AsyncTaskGetForm extends AsyncTask<Void, Void, DataGetFormView> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataGetFormView> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    private DataGetFormView mDataGetFormView;

    private String formId = "";

    public AsyncTaskGetForm(Context context, String formId,
                            InterfaceWebserviceCallback<DataGetFormView> callback) {
        this.mContext = context;
        this.formId = formId;
        this.mInterfaceWebserviceCallback = callback;
        // An empty default, cleared when parsing throws.
        mDataGetFormView = new DataGetFormView();
        mProgressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Fetching Form");
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected DataGetFormView doInBackground(Void... voids) {
        // For formId "17" the request goes to the base URL followed by
        // "dataform/formView/get?formId=17"; the value is appended as given.
        String url = "https://forms.portal.example/webservice/" +
              "dataform/formView/get"
                +"?formId="+formId;
        System.out.println("Get online Form : " + url);
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, url, null);
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataGetFormView data) {
        super.onPostExecute(data);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // A failed parse clears the default, so failure is reported when parsing threw or returned
        // null.
        if (data != null) {
            // Data and mDataGetFormView are the same reference here, so this holds whenever the
            // outer check does; any parsed object, even one with no fields, is reported as
            // success.
            if (mDataGetFormView != null) {
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataGetFormView);
            }
        } else {
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
        }
    }

    /**
     * Parse the json data response
     *
     * @param response json data response
     * @return DataGetFormView DataGetFormView object
     */
    private DataGetFormView startParsing(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON keys are ignored so added server fields do not throw; any other parse error
        // is caught below and turns into a null result.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataGetFormView = objectMapper.readValue(response, DataGetFormView.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            mDataGetFormView = null;
        }
        return mDataGetFormView;
    }
}
