/*
 * Fetches one form definition for editing, parses the JSON reply into a DataGetFormView and
 * reports the outcome through the callback. onPreExecute shows a progress dialog, doInBackground
 * requests the form_edite endpoint and parses the body, and onPostExecute dismisses the dialog and
 * picks success or failure. The mDataGetFormView field is shared by parsing and result checking,
 * and the value handed to onPostExecute is that same object.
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
 * Background asynctask to fetch a form for editing
 */
public class AsyncTaskGetEditForm extends AsyncTask<Void, Void, DataGetFormView> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataGetFormView> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    /**
     * Written by startParsing during doInBackground and read again in onPostExecute; a parse
     * exception leaves the previous value in place.
     */
    private DataGetFormView mDataGetFormView;

    private String formId = "";
    private String divisionId = "";
    private String projectId = "";
    private String stateId = "";
    private String blockId = "";
    private String panchyatId = "";
    private String villageId = "";
    public AsyncTaskGetEditForm(Context context, String formId, String projectId,
                                String stateId, String divisionId,
                                String blockId, String panchyatId, String villageId,
                            InterfaceWebserviceCallback<DataGetFormView> callback) {
        this.mContext = context;
        this.formId = formId;
        this.divisionId = divisionId;
        this.projectId = projectId;
        this.stateId = stateId;
        this.blockId = blockId;
        this.panchyatId = panchyatId;
        this.villageId = villageId;
        this.mInterfaceWebserviceCallback = callback;
        // An empty default returned when parsing throws; its empty field list selects the failure
        // callback.
        mDataGetFormView = new DataGetFormView();
        mProgressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Fetching Form");
        // Back presses cannot dismiss the dialog, so it stays up until onPostExecute closes it.
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected DataGetFormView doInBackground(Void... voids) {
        // The query carries formId under the parameter name formID; for formId "17" the request is
        // the base URL followed by "dataform/form_edite/get?formID=17".
        String url = "https://forms.portal.example/webservice/" +
              "dataform/form_edite/get"
                +"?formID="+formId;
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, url, null);
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataGetFormView data) {
        super.onPostExecute(data);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Data is null only when readValue itself returned null, because an exception keeps the
        // empty default instead of clearing it.
        if (data != null) {
            // Success needs at least one field. An empty or missing field list is reported as a
            // failure.
            if (mDataGetFormView != null && mDataGetFormView.getFields() != null
                    && mDataGetFormView.getFields().size() > 0) {
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataGetFormView);
            } else {
                mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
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
        // Keys in the JSON with no matching property in DataGetFormView are skipped instead of
        // throwing, so extra server fields do not fail the parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataGetFormView = objectMapper.readValue(response, DataGetFormView.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mDataGetFormView;
    }
}
