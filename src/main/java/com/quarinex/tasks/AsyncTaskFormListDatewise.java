package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.form_list.DataFormListMain;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Background asynctask to fetch the form list filtered by location and date range
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AsyncTaskFormListDatewise extends AsyncTask<Void, Void, DataFormListMain> {
    /**
     * Only used to build the progress dialog in the constructor.
     */
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private InterfaceWebserviceCallback<DataFormListMain> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    private DataFormListMain mDataFormListMain;

    private String panchayatId = "";
    private String formid = "";
    private String stateId = "";
    private String districtId = "";
    private String villageId = "";
    private String clusterId = "";
    private String blockId = "";
    private String userId = "";
    private String start_date = "";
    private String end_date = "";

    /**
     * Argument names don't match the fields. dltname, blockname, panchayatname and clustername are
     * stored as districtId, blockId, panchayatId and clusterId.
     */
    public AsyncTaskFormListDatewise(Context context, String formid,String stateId, String dltname,String blockname,
                                     String panchayatname,String villageId,String clustername,String start_date,
                                     String end_date,String userId, InterfaceWebserviceCallback<DataFormListMain> callback) {
        this.mContext = context;
        this.formid = formid;
        this.stateId = stateId;
        this.districtId = dltname;
        this.blockId = blockname;
        this.panchayatId = panchayatname;
        this.villageId = villageId;
        this.userId = userId;
        this.start_date = start_date;
        // clusterId is sent as the governateId query parameter.
        this.clusterId = clustername;
        this.end_date = end_date;
        this.mInterfaceWebserviceCallback = callback;
        // An empty default; a failed parse clears it, so null is returned.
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
        // The parameter names must match what the service expects, spelling included
        // (panchaitname, governateId). Values are percent-encoded, so spaces or '&' in a name or
        // date stay inside their own value.
        String url = "https://forms.portal.example/webservice/" +
                "dataform/list/get?user_id=" + Uri.encode(userId)+"&formname="+Uri.encode(formid)
                +"&statename="+Uri.encode(stateId)+"&districtname="+Uri.encode(districtId)
                +"&blockname="+Uri.encode(blockId)+"&panchaitname="+Uri.encode(panchayatId)
                +"&villagename="+Uri.encode(villageId)+"&governateId="+Uri.encode(clusterId)
                +"&start_date="+Uri.encode(start_date)+"&end_date="+Uri.encode(end_date);
        System.out.println("Form List Filter Url: " + url);
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, url, null);

        // The result is the mDataFormListMain field, parsed or null after a failed parse.
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataFormListMain data) {
        super.onPostExecute(data);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Null when parsing threw or the parser returned null.
        if (data != null) {
            // With details missing, the failure callback is called too.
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
        // Unknown JSON properties are ignored, so extra server fields don't break parsing.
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
