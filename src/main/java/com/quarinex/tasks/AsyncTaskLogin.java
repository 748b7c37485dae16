/*
 * Sends the entered email and password as form fields in a POST request on a worker thread and
 * turns a successful reply into a DataLogin for the caller. onPreExecute shows a dialog the user
 * cannot cancel, and doInBackground posts the request and parses the reply. onPostExecute
 * dismisses the dialog and picks the callback by whether dataLogin was filled. The dataLogin field
 * is the only state handed between threads: it is written in the background and read on the UI
 * thread after AsyncTask completes.
 */
package com.quarinex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataResponseWSInvoke;
import com.quarinex.model.login.DataLogin;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Util;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AsyncTaskLogin extends AsyncTask<Void, Void, Void> {


    private ProgressDialog mProgressDialog;
    private Context mContext;
    private DataResponseWSInvoke response;
    /**
     * Stays null unless the request status equals Constants.REQUEST_SUCCESS and Jackson parses the
     * body. That null is what selects the failure callback.
     */
    private DataLogin dataLogin;
    private InterfaceWebserviceCallback<DataLogin> mInterfaceWebserviceCallback;
    private String userEmail,userPwd;
    private String regId;

    public AsyncTaskLogin(Context context, String userEmail, String userPwd, InterfaceWebserviceCallback<DataLogin> mInterfaceWebserviceCallback ){
        this.mContext = context;
        this.userEmail = userEmail;
        this.userPwd = userPwd;
        this.mInterfaceWebserviceCallback = mInterfaceWebserviceCallback;
        mProgressDialog = new ProgressDialog(mContext);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        regId = sharedPreferences.getString("regId",null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        mProgressDialog.setMessage("Logging in..");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        System.out.println("https://kyc.portal.example/webservice/login/logins/post");
        response = Util.getURL_Response(com.quarinex.utility.Enum.Methods.POST, "https://kyc.portal.example/webservice/login/logins/post", buildProperty());

        Log.d("@@@ ","Login Response status==> "+response.getStatus_line());
        // Any other status skips parsing and leaves dataLogin null. The caller therefore sees the
        // same failure for a rejected login, a server error or an unreachable host.
        if(response.getStatus_line() == Constants.REQUEST_SUCCESS){
            Log.d("@@@ ","REQUEST_SUCCESS");
            String result = response.getResponse();
            ObjectMapper mapper = new ObjectMapper();
            // Unknown properties are ignored, so extra fields in the reply don't make readValue
            // throw. Any exception that is thrown is only printed, and dataLogin stays null.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            try
            {
                dataLogin = mapper.readValue(result, DataLogin.class);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // Runs on the UI thread after doInBackground has finished, so the callback can touch views
        // directly.
        if(dataLogin != null)
            mInterfaceWebserviceCallback.webServiceDataRetrieveSuccess(dataLogin);
        else
            mInterfaceWebserviceCallback.webServiceDataRetrieveFailed();
    }

    private DataLogin startParsing(String result) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try
        {
            dataLogin = mapper.readValue(result, DataLogin.class);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the form body in a fixed order, USR_EMAIL then USR_PASSWORD. The values are taken as
     * given to the constructor, and null values are added as they are.
     */
    private List<NameValuePair> buildProperty() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("USR_EMAIL", userEmail));
        nameValuePairs.add(new BasicNameValuePair("USR_PASSWORD", userPwd));
        return nameValuePairs;
    }
}
