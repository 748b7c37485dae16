/*
 * Sends the app's web-service requests through Volley. GETs carry their ids in the URL query,
 * map-based calls are POSTs with form fields, and each reply body is parsed into a JSONObject and
 * handed to a ServerResponseCallback on the UI thread. Calls without a callback argument reply to
 * the constructing context when it implements ServerResponseCallback. The three upload methods
 * send a multipart body built with AndroidMultiPartEntity and hand the raw reply text to a
 * MultipartPostCallback. The boolean of each doXxx shows a progress dialog while it runs.
 */
package com.quarinex.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quarinex.AppController;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.utility.AndroidMultiPartEntity;
import com.quarinex.utility.Constants;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VolleyTaskManager {

    /**
     * Log tag shared by the reply, failure, dialog-dismiss and file-open messages written from the
     * listeners and helpers below.
     */
    private static final String TAG = VolleyTaskManager.class.getSimpleName();
    /** Tag cancelled by AppController.cancelPendingRequests("jobj_req"). */
    private static final String REQUEST_TAG = "jobj_req";
    /** Form-field name of every uploaded file part. */
    private static final String FILE_PART_NAME = "IMAGE[]";
    /**
     * Initial socket timeout handed to DefaultRetryPolicy in addToQueue. With zero retries, a
     * request gets one attempt and fails once 30 000 ms pass without a reply.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * serverUrl looks for the first occurrence of this marker and keeps only the text after it, so
     * the marker splits a URL into a replaceable base and a kept endpoint path.
     */
    private static final String WEBSERVICE_PATH = "/webservice/";

    /**
     * Read by showProgress. A context that is not an Activity means no dialog is ever shown,
     * whatever isShowProgress says.
     */
    private final Context mContext;
    /** The constructing context when it implements ServerResponseCallback, otherwise null. */
    private ServerResponseCallback mDefaultCallback;

    /**
     * mDefaultCallback is fixed here. The five Offline methods and doGetUserDivision reply to this
     * context; if it does not implement the interface, their replies are only logged.
     */
    public VolleyTaskManager(Context context) {
        this.mContext = context;
        if (context instanceof ServerResponseCallback) {
            mDefaultCallback = (ServerResponseCallback) context;
        }
    }

    // ----- offline master data, reply to the constructing activity -----

    public void doGetRegionOffline(boolean isShowProgress) {
        // Null params make FormJsonRequest.getParams return null, so no form body is sent and
        // nothing but the URL reaches the server.
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_REGION_URL_OFFLINE, null, isShowProgress, mDefaultCallback);
    }

    public void doGetGovernateListOffline(boolean isShowProgress) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_GOVERNATE_URL_OFFLINE, null, isShowProgress, mDefaultCallback);
    }

    public void doGetDivisionListOffline(boolean isShowProgress) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_DIVISION_URL_OFFLINE, null, isShowProgress, mDefaultCallback);
    }

    public void doGetSubDivisionListOffline(boolean isShowProgress) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_SUB_DIVISION_URL_OFFLINE, null, isShowProgress, mDefaultCallback);
    }

    public void doGetVillageListOffline(boolean isShowProgress) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_VILLAGE_URL_OFFLINE, null, isShowProgress, mDefaultCallback);
    }

    /**
     * This is the only method wired to mDefaultCallback that is a POST. Its map goes out as form
     * fields, and a null map sends none.
     */
    public void doGetUserDivision(HashMap<String, String> params, boolean isShowProgress) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_DIVISION_LIST_URL, params, isShowProgress, mDefaultCallback);
    }

    // ----- lookups -----

    public void doGetCompensatoinType(boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_COMPENSATION_URL, null, isShowProgress, callback);
    }

    public void doGetIncidentReporting(String userId, boolean isShowProgress, ServerResponseCallback callback) {
        // The id is concatenated without URL encoding, so the constant must already end with the
        // query text the id completes. String concatenation turns a null id into the text "null".
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_INCIDENT_REPORTING_URL + userId, null, isShowProgress, callback);
    }

    /** The constant ends in "?", so the parameter name is added here. */
    public void doGetTargetRelatedTo(String userId, boolean isShowProgress, ServerResponseCallback callback) {
        // With userId "7", the request goes to the constant followed by "USER_ID=7".
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_TERGET_RELATED_TO_URL + "USER_ID=" + userId, null, isShowProgress, callback);
    }

    /** The constant ends in "?", so the parameter name is added here. */
    public void doGetTargetType(String userId, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_TERGET_TYPE_URL + "USER_ID=" + userId, null, isShowProgress, callback);
    }

    public void doGetBeneficiariesType(String userId, boolean isShowProgress, ServerResponseCallback callback) {
        // The id is appended straight after the constant, like doGetIncidentReporting, with no
        // parameter name added here.
        makeJsonObjReq(Request.Method.GET, Constants.PROJECT_BENEFICIARE + userId, null, isShowProgress, callback);
    }

    // ----- location cascade -----

    public void doGetRegion(boolean isShowProgress, ServerResponseCallback callback) {
        // In this group, each following method takes the id named after the level before it:
        // region, governorate, district, sub-district and then village. Each one needs an id
        // picked from the previous reply.
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_CRESCENT_REGION_URL, null, isShowProgress, callback);
    }

    public void doGetGovernate(String regionId, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_CRESCENT_GOVERNATE_URL + regionId, null, isShowProgress, callback);
    }

    public void doGetDistrict(String governateId, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_CRESCENT_DISTRICT_URL + governateId, null, isShowProgress, callback);
    }

    public void doGetSubDistrict(String districtId, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_CRESCENT_SUB_DISTRICT_URL + districtId, null, isShowProgress, callback);
    }

    public void doGetVillageBySubDistrictId(String subDistrictId, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_ALL_CRESCENT_VILLAGE_BY_SUB_DISTRICT_ID_URL + subDistrictId, null, isShowProgress, callback);
    }

    // ----- posts and lists sent as form fields -----

    public void doPostIncidentReportingData(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        // Each method in this group sends its map as the form fields of a POST. Null values go out
        // as empty strings, and getParams copies into a new map, so the caller's map is left as it
        // was.
        makeJsonObjReq(Request.Method.POST, Constants.POST_INCIDENT_REPORTING_DATA, params, isShowProgress, callback);
    }

    public void doPostVillageData(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.POST_VILLAGE_DATA, params, isShowProgress, callback);
    }

    public void dopostMonitoringdata(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.MONITORING_URL, params, isShowProgress, callback);
    }

    public void doGetAllVillageOnlineGrivenceData(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_ONLINE_GRIVENCE_SURVEY_DATA_URL, params, isShowProgress, callback);
    }

    public void doGetAllVillageOnlineSurveyData(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_ONLINE_VILLAGE_SURVEY_DATA_URL, params, isShowProgress, callback);
    }

    public void doGetOnGoingProjectList(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_PROJECT_ONGOING_URL, params, isShowProgress, callback);
    }

    public void doGetPendingProjectList(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_PROJECT_PENDING_URL, params, isShowProgress, callback);
    }

    public void doGetProjectActivity(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_PROJECT_ACTIVITY, params, isShowProgress, callback);
    }

    public void doGeProjectDetails(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_PROJECT_DETAILS_URL, params, isShowProgress, callback);
    }

    public void doGetCloseProjectList(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_PROJECT_CLOSE_URL, params, isShowProgress, callback);
    }

    public void doChangePassword(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.POST_CHANGE_PASSWORD, params, isShowProgress, callback);
    }

    public void doGetProjectNameList(HashMap<String, String> params, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.POST, Constants.GET_ALL_PROJECT_NAME_LIST_URL, params, isShowProgress, callback);
    }

    /**
     * Unlike its neighbours, this is a GET with the user id appended to the URL, so it sends no
     * form body.
     */
    public void doGetSurveyFormList(String userId, boolean isShowProgress, ServerResponseCallback callback) {
        makeJsonObjReq(Request.Method.GET, Constants.GET_SURVEY_FORM_URL + userId, null, isShowProgress, callback);
    }

    // ----- multipart uploads to the URL the caller names -----

    public void doSaveImage(Activity activity, HashMap<String, String> params, String url, ArrayList<FileDetails> files, MultipartPostCallback callback) {
        // The three upload methods pass straight through to uploadMultipart, so they differ only
        // in the url and files the caller gives. None of them shows a progress dialog.
        uploadMultipart(activity, params, url, files, callback);
    }

    public void doSaveImageDocForIncidentReporting(Activity activity, HashMap<String, String> params, String url, ArrayList<FileDetails> files, MultipartPostCallback callback) {
        uploadMultipart(activity, params, url, files, callback);
    }

    public void doSaveImageForVillage(Activity activity, HashMap<String, String> params, String url, ArrayList<FileDetails> files, MultipartPostCallback callback) {
        uploadMultipart(activity, params, url, files, callback);
    }

    /**
     * The one place the server setting is read: with the system property "webservice.url" set,
     * everything up to and including "/webservice/" is replaced by its value.
     */
    private static String serverUrl(String url) {
        String base = System.getProperty("webservice.url");
        // indexOf finds the first "/webservice/" only. Any later occurrence stays in the kept
        // path.
        int index = url.indexOf(WEBSERVICE_PATH);
        // Covers the cases left unchanged: an unset or empty property, or a URL that does not
        // contain the marker.
        if (TextUtils.isEmpty(base) || index < 0) {
            return url;
        }
        // With the property set to B and url ".../api/webservice/list?id=3", the kept substring is
        // "list?id=3" and the result is B + "list?id=3". B therefore has to end with its own
        // slash.
        return base + url.substring(index + WEBSERVICE_PATH.length());
    }

    private void makeJsonObjReq(int method, String url, Map<String, String> params, boolean isShowProgress,
                                final ServerResponseCallback callback) {
        // The dialog is created before the request is queued, so it stays up for the whole round
        // trip. It may be null, which hideProgress accepts.
        final ProgressDialog progressDialog = showProgress(isShowProgress);
        // serverUrl runs for every call rather than once per instance, so a property set after
        // construction still applies to later requests.
        FormJsonRequest request = new FormJsonRequest(method, serverUrl(url), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Each listener dismisses only the dialog captured for its own request,
                        // and does so before the callback runs, on success and on failure alike.
                        hideProgress(progressDialog);
                        if (callback != null) {
                            callback.onSuccess(response);
                        } else {
                            // This branch is reached by the constructor-bound methods when the
                            // context does not implement ServerResponseCallback.
                            Log.w(TAG, "No callback for reply: " + response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress(progressDialog);
                        Log.e(TAG, "Request failed: " + error);
                        if (callback != null) {
                            // onError takes no argument, so the callback cannot tell a network
                            // failure or timeout from a ParseError raised because the body was not
                            // a JSON object.
                            callback.onError();
                        }
                    }
                });
        addToQueue(request);
    }

    private void uploadMultipart(Activity activity, Map<String, String> params, String url,
                                 ArrayList<FileDetails> files, final MultipartPostCallback callback) {
        // The activity is passed as the request's context, which MultipartRequest uses only to
        // open content URIs.
        MultipartRequest request = new MultipartRequest(activity, serverUrl(url), params, files,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread. The raw reply text is passed on
                        // without parsing.
                        callback.onMultipartPost(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Callers parse the text as JSON; an empty body counts as a failed upload.
                        Log.e(TAG, "Upload failed: " + error);
                        callback.onMultipartPost("");
                    }
                });
        addToQueue(request);
    }

    /**
     * Both request kinds go through here, so JSON calls and uploads share the same timeout, the
     * same no-retry rule, the same cache setting and the same tag.
     */
    private void addToQueue(Request<?> request) {
        // No automatic retry: a repeated POST would insert the record twice.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Replies are never stored in Volley's cache, so a repeated list GET always reaches the
        // server again.
        request.setShouldCache(false);
        // The application singleton owns the queue, so requests from every VolleyTaskManager
        // instance share it and can be cancelled together by REQUEST_TAG.
        AppController.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * Returns null instead of a dialog in three cases: no progress is wanted, the context is not
     * an Activity (a dialog needs an activity window), or the activity is already finishing.
     * Callers hand that null on to hideProgress.
     */
    private ProgressDialog showProgress(boolean isShowProgress) {
        if (!isShowProgress || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait...");
        // Back cannot close the dialog. Only hideProgress does, from the success or error listener
        // of the same request.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    private void hideProgress(ProgressDialog progressDialog) {
        // The isShowing check skips a dialog that something else has already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                Log.w(TAG, "Dialog dismiss failed", e);
            }
        }
    }

    /**
     * Decodes with the charset named in the reply's Content-Type, falling back to UTF-8 when none
     * is given. An unsupported charset name throws UnsupportedEncodingException, and both parsers
     * turn that into a ParseError.
     */
    private static String bodyText(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    /** Sends the params as form fields (null values as "") and parses the reply as a JSON object. */
    private static class FormJsonRequest extends Request<JSONObject> {

        /**
         * The caller's map, kept as given. getParams builds the sent copy from it on each call.
         */
        private final Map<String, String> mParams;
        private final Response.Listener<JSONObject> mListener;

        FormJsonRequest(int method, String url, Map<String, String> params,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.mParams = params;
            this.mListener = listener;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley sends no body when getParams returns null, so the GET methods built with null
            // params carry only their URL.
            if (mParams == null) {
                return null;
            }
            // With {"NAME": null, "ID": "5"}, the form carries NAME= and ID=5 while the caller's
            // map keeps its null.
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // A JSON array or any non-JSON text makes the JSONObject constructor throw
                // JSONException. That becomes a ParseError, which reaches the error listener and
                // so the callback's onError.
                return Response.success(new JSONObject(bodyText(response)),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // Runs on the main thread, only after parseNetworkResponse has returned a success.
            mListener.onResponse(response);
        }
    }

    /**
     * POSTs the params as text parts and one file part per FileDetails. Files are opened and read
     * on Volley's network thread when the body is built.
     */
    private static class MultipartRequest extends Request<String> {

        /**
         * Used only by openFile, to open content URIs through the ContentResolver.
         */
        private final Context mContext;
        private final Map<String, String> mParams;
        private final ArrayList<FileDetails> mFiles;
        private final Response.Listener<String> mListener;
        private final AndroidMultiPartEntity mEntity;
        /**
         * Filled on the first getBody call and returned unchanged afterwards, so the entity gets
         * its parts added only once and each file stream is read only once.
         */
        private byte[] mBody;

        MultipartRequest(Context context, String url, Map<String, String> params, ArrayList<FileDetails> files,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
            // Always a POST, whatever URL the caller gives.
            super(Method.POST, url, errorListener);
            this.mContext = context;
            this.mParams = params;
            this.mFiles = files;
            this.mListener = listener;
            // A fixed boundary keeps the content type valid whenever parts are added.
            this.mEntity = new AndroidMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                    "----VolleyTaskManager" + System.currentTimeMillis(), Charset.forName("UTF-8"),
                    new AndroidMultiPartEntity.ProgressListener() {
                        // Progress counts are ignored, so nothing is reported while the body bytes
                        // are written.
                        @Override
                        public void transferred(long num) {
                        }
                    });
        }

        @Override
        public String getBodyContentType() {
            // Taken from the entity, so the boundary in the header matches the one written into
            // the body.
            return mEntity.getContentType().getValue();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // Later calls return the stored bytes without adding the parts to the entity again.
            if (mBody == null) {
                try {
                    // Text parts are labelled text/plain with UTF-8, so non-ASCII field values
                    // keep their characters.
                    ContentType textType = ContentType.create("text/plain", Charset.forName("UTF-8"));
                    if (mParams != null) {
                        for (Map.Entry<String, String> entry : mParams.entrySet()) {
                            String value = entry.getValue() == null ? "" : entry.getValue();
                            mEntity.addPart(entry.getKey(), new StringBody(value, textType));
                        }
                    }
                    if (mFiles != null) {
                        for (FileDetails fileDetails : mFiles) {
                            // A blank MIME type falls back to application/octet-stream. A
                            // non-blank one, such as "image/jpeg", is used as given.
                            ContentType fileType = TextUtils.isEmpty(fileDetails.getMimeType())
                                    ? ContentType.DEFAULT_BINARY : ContentType.create(fileDetails.getMimeType());
                            // Every file part shares the same field name. Parts are added in list
                            // order, each carrying the FileDetails file name as its filename.
                            mEntity.addPart(FILE_PART_NAME,
                                    new InputStreamBody(openFile(fileDetails), fileType, fileDetails.getFileName()));
                        }
                    }
                    // The whole body, files included, is collected in memory as one byte array
                    // before Volley sends it.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    mEntity.writeTo(bos);
                    mBody = bos.toByteArray();
                } catch (IOException e) {
                    // Volley's network dispatcher turns this into an error reply.
                    throw new IllegalStateException("Could not build the upload body", e);
                }
            }
            return mBody;
        }

        /** The caller's open stream, else the content/file URI, else the file path. */
        private InputStream openFile(FileDetails fileDetails) throws IOException {
            if (fileDetails.getInputStream() != null) {
                return fileDetails.getInputStream();
            }
            // The path is first tried as a URI through the ContentResolver. Any exception there is
            // only logged, and a null stream also falls through to the selected file path.
            if (!TextUtils.isEmpty(fileDetails.getFilePath())) {
                try {
                    InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(fileDetails.getFilePath()));
                    if (in != null) {
                        return in;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Cannot open " + fileDetails.getFilePath(), e);
                }
            }
            // Last resort. A missing file throws FileNotFoundException, an IOException, which
            // getBody wraps in IllegalStateException.
            return new FileInputStream(fileDetails.getSelectedFilePath());
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The text is passed on unparsed, so an empty or non-JSON body still counts as
                // success at this level.
                return Response.success(bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // Hands the decoded text to the listener that uploadMultipart built, on the main
            // thread.
            mListener.onResponse(response);
        }
    }
}
