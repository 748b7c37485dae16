package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.form_list.DataFormListMain;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Background asynctask to fetch the form list of a user
 */
public class AsyncTaskFormList extends AsyncTask<Void, Void, DataFormListMain> {
    /**
     * Only used to build the progress dialog in the constructor, so the dialog belongs to whatever
     * screen is passed in.
     */
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataFormListMain> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    private DataFormListMain mDataFormListMain;

    private String projectTypeId = "";
    private String projectId = "";
    private String subProjectId = "";
    private String divisionId = "";
    private String regionId = "";
    private String userId = "";
    private String formId = "";

    /**
     * Only userId and formId go into the request. The other id fields keep their empty defaults.
     */
    public AsyncTaskFormList(Context context, String userId, String formId,
                             InterfaceWebserviceCallback<DataFormListMain> callback) {
        this.mContext = context;
        this.userId = userId;
        this.formId = formId;
        this.mInterfaceWebserviceCallback = callback;
        // Starts as an empty object; if parsing throws, startParsing clears it and hands back null.
        mDataFormListMain = new DataFormListMain();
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
    protected DataFormListMain doInBackground(Void... voids) {
        // The values are appended without encoding, so they must already be valid in a query
        // string.
        String url = "https://forms.portal.example/webservice/" +
                "dataform/list/get?user_id="
                + userId+"&formname="+formId;
        System.out.println("List url: " + url);
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, url, null);

        // The returned value is the same object held in mDataFormListMain, null when parsing
        // failed.
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataFormListMain data) {
        super.onPostExecute(data);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Data is null when parsing threw or the parser itself returned null.
        if (data != null) {
            // A response without details is reported as a failure too.
            if (mDataFormListMain != null && mDataFormListMain.getDetails()!=null) {
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataFormListMain);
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
     * @return DataFormListMain DataFormListMain object
     */
    private DataFormListMain startParsing(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Fields the model doesn't declare are skipped instead of failing the whole parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataFormListMain = objectMapper.readValue(response, DataFormListMain.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            mDataFormListMain = null;
        }
        return mDataFormListMain;
    }
}
