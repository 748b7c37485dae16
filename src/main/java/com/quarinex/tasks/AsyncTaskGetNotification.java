package com.quarinex.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.notification.DataNotificationMain;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Asynctask to get notifications list
 */
public class AsyncTaskGetNotification extends AsyncTask<Void, Void, DataNotificationMain> {
    /**
     * Kept but not read. No progress dialog is shown for this request.
     */
    private Context mContext;
    private InterfaceWebserviceCallback<DataNotificationMain> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    /**
     * Holds the notification data; null after a parse failure.
     */
    private DataNotificationMain mDataNotificationMain;
    private String userId = "";
    private String divisionId = "";

    /**
     * Argument order is divisionId then userId, the reverse of the fields' declaration order.
     */
    public AsyncTaskGetNotification(Context context, String divisionId, String userId,
                                    InterfaceWebserviceCallback<DataNotificationMain> callback) {
        this.mContext = context;
        this.userId = userId;
        this.divisionId = divisionId;
        this.mInterfaceWebserviceCallback = callback;
        // An empty default; an exception in startParsing clears it, so the caller gets the failure.
        mDataNotificationMain = new DataNotificationMain();
    }

    @Override
    protected DataNotificationMain doInBackground(Void... voids) {
        // Both ids are appended without encoding, division_id first, then user_id.
        String url = "https://forms.portal.example/webservice/" + "notification/notificationlist/get?division_id="
                + divisionId+"&user_id="+userId;
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, url, null);
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataNotificationMain data) {
        super.onPostExecute(data);
        // Null when parsing threw or returned null.
        if (data != null) {
            // Missing details are reported as a failure too.
            if (mDataNotificationMain != null && mDataNotificationMain.getDetails() != null) {
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataNotificationMain);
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
     * @return DataNotificationMain DataNotificationMain object
     */
    private DataNotificationMain startParsing(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON properties are ignored.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataNotificationMain = objectMapper.readValue(response, DataNotificationMain.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            mDataNotificationMain = null;
        }
        return mDataNotificationMain;
    }
}
