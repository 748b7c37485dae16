package com.quarinex.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.announcement.DataAnnouncementMain;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Asynctask to get announcements list
 */
public class AsyncTaskGetAnnouncement extends AsyncTask<Void, Void, DataAnnouncementMain> {
    /**
     * Kept but never read in this class. There is no progress dialog here, so the request runs
     * without blocking the screen.
     */
    private Context mContext;
    private InterfaceWebserviceCallback<DataAnnouncementMain> mInterfaceWebserviceCallback;
    private DataResponseWSInvoke response;
    /**
     * Holds the announcement data. It is cleared when parsing fails.
     */
    private DataAnnouncementMain mDataAnnouncementMain;
    private String regionId = "";

    public AsyncTaskGetAnnouncement(Context context, String regionId,
                                    InterfaceWebserviceCallback<DataAnnouncementMain> callback) {
        this.mContext = context;
        this.regionId = regionId;
        this.mInterfaceWebserviceCallback = callback;
        // An empty default; startParsing clears it when parsing throws, so the caller gets the
        // failure.
        mDataAnnouncementMain = new DataAnnouncementMain();
    }

    @Override
    protected DataAnnouncementMain doInBackground(Void... voids) {
        // regionId is appended as is, so it must be query-safe.
        String url = "https://forms.portal.example/webservice/" + "notification/broadcastNotifications/get"
                + "?region_id=" + regionId;
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.GET, url, null);
        return startParsing(response.getResponse());
    }

    @Override
    protected void onPostExecute(DataAnnouncementMain data) {
        // No dialog to dismiss. The only work here is choosing a callback.
        super.onPostExecute(data);
        // Data is the same object as mDataAnnouncementMain, so this check fails when parsing threw
        // or returned null.
        if (data != null) {
            // A response without details is reported as a failure too.
            if (mDataAnnouncementMain != null && mDataAnnouncementMain.getDetails() != null) {
                mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(mDataAnnouncementMain);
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
     * @return DataAnnouncementMain DataAnnouncementMain object
     */
    private DataAnnouncementMain startParsing(String response) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Tolerates fields the model doesn't declare.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            mDataAnnouncementMain = objectMapper.readValue(response, DataAnnouncementMain.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            mDataAnnouncementMain = null;
        }
        return mDataAnnouncementMain;
    }
}
