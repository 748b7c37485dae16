/*
 * Fetches a form's definition by ID with a GET request on a worker thread and parses it into a
 * DataGetFormView. The progress dialog is shown before the request and dismissed afterwards on the
 * UI thread. startParsing stores the result in a field that starts as an empty DataGetFormView.
 * onPostExecute decides the outcome by checking that field's fields list.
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

public class AsyncTaskViewForm extends AsyncTask<Void, Void, DataGetFormView> {


    private String formId = "";
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private DataResponseWSInvoke response;
    /**
     * Holds the empty DataGetFormView from the constructor until a parse succeeds. A parse
     * exception leaves this object in place, and startParsing returns it; its empty fields list
     * then selects the failure callback.
     */
    private DataGetFormView mDataGetFormView;
    private InterfaceWebserviceCallback<DataGetFormView> mInterfaceWebserviceCallback;

    public AsyncTaskViewForm(Context context, String formId, InterfaceWebserviceCallback<DataGetFormView> mInterfaceWebserviceCallback){
        this.mContext = context;
        this.formId = formId;

        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        mDataGetFormView = new DataGetFormView();
        mProgressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Fetching Form");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected DataGetFormView doInBackground(Void... params) {
        String URLVIEWFORM = "https://kyc.portal.example/webservice/dataform/form_edite/get?formID="+formId;
        System.out.println("View form url :"+URLVIEWFORM);
        // formId is appended to the query string as given, and the body is parsed whatever the
        // status.
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, "https://kyc.portal.example/webservice/dataform/form_edite/get?formID="+formId, null);
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataGetFormView commonData) {
        super.onPostExecute(commonData);

        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // Success needs a non-empty fields list. A reply with no fields, as after a failed parse,
        // and a null from readValue are reported as a failure.
        if(commonData != null) {
            if(mDataGetFormView != null && mDataGetFormView.getFields() !=null && mDataGetFormView.getFields().size() > 0)
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataGetFormView);
            else
                mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
        }
        else
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
    }

    private DataGetFormView startParsing(String result) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            mDataGetFormView = mapper.readValue(result, DataGetFormView.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDataGetFormView;
    }
}
