/*
 * Lists the village plot forms kept in the local offline store and acts on the row the adapter
 * reports through InterfaceOnClickOptionMenu. Every row action identifies a form by its unique
 * key, and the position argument is ignored. View opens ActivityVillageDataViewOnly. Delete and
 * upload each wait for a confirmation dialog before touching the store or the network. Upload
 * rereads the form by key and posts its fields. Once the server reports success, the local row is
 * deleted, the list is rebuilt, and the images are posted through the same VolleyTaskManager. A
 * successful image post moves the user to the online list.
 */
package com.quarinex.activities.Village;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.activities.ActivityBase;
import com.quarinex.adapter.AdapterOfflineVillageDataList;
import com.quarinex.db.CrescentVillageFormDataSaveForOffline;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists village plot forms saved on the device and lets the user view, delete or upload each one.
 * Upload is two steps: the form fields first, then its images against the id the server returns.
 */
public class OfflineVillageSaveDataList extends ActivityBase implements InterfaceOnClickOptionMenu {
    /**
     * Rebuilt on every reload, so it always holds the list from the latest store read.
     */
    AdapterOfflineVillageDataList adapterDivisionAdapter;
    private LinearLayout ll_add_village, ll_previous_list, ll_offline_list;
    private RecyclerView rv_offline_village_list;
    /**
     * Created in submitDataInOffline and reused by imageWebServiceCalling, so the image post can
     * only run after a form post on this screen.
     */
    private VolleyTaskManager mVolleyTaskManager;
    /**
     * Overwritten both by getVillageData and by the upload dialog. After an upload confirmation it
     * briefly holds only the one form being sent.
     */
    private ArrayList<CrescentVillageFormDataSaveModel> villageSurveyFormDataList;
    private Context mContext;
    private Prefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_offline_village_save_data_list);
        // mContext must be set first, because initOfflineVillage builds Prefs from it and
        // getVillageData opens the store with it.
        mContext = this;
        // The header view comes from ActivityBase and exists only after setContentLayout.
        initOfflineVillage();
        intRclView();
        // The RecyclerView must be set up by intRclView before this call sets its adapter.
        getVillageData();
    }

    /**
     * Reloads every saved form from the local store. With none left the list is emptied and the
     * toast appears.
     */
    private void getVillageData() {
        villageSurveyFormDataList = new ArrayList<>();
        CrescentVillageFormDataSaveForOffline crescentVillageFormDataSaveForOffline = new CrescentVillageFormDataSaveForOffline(mContext);
        villageSurveyFormDataList = crescentVillageFormDataSaveForOffline.getVillageSurveyFormDataAll();
        // The store result is checked for null as well as for emptiness.
        if (villageSurveyFormDataList != null && villageSurveyFormDataList.size() > 0) {
            adapterDivisionAdapter = new AdapterOfflineVillageDataList(mContext, this);
            adapterDivisionAdapter.AddArray(villageSurveyFormDataList);
            rv_offline_village_list.setAdapter(adapterDivisionAdapter);
        } else {
            // Clearing the adapter removes rows left from an earlier load, for example after the
            // last stored form is deleted.
            rv_offline_village_list.setAdapter(null);
            Toast.makeText(mContext, "Offline Village Plot Data Not Available!", Toast.LENGTH_LONG).show();
        }
    }

    private void initOfflineVillage() {
        mPrefs = new Prefs(mContext);
        tv_header_view.setText("Land Boundary");
        ll_add_village = (LinearLayout) findViewById(R.id.ll_add_village);
        ll_previous_list = (LinearLayout) findViewById(R.id.ll_previous_list);
        ll_offline_list = (LinearLayout) findViewById(R.id.ll_offline_list);
        // This button leads to this same screen, so it is disabled and gets no click listener.
        ll_offline_list.setEnabled(false);
        ll_add_village.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentVillage = new Intent(mActivity, ActivityVillagesAdd.class);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task, instead of stacking a second copy.
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentVillage);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        ll_previous_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentVillage = new Intent(mActivity, OnlineVillageSaveDataList.class);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentVillage);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    private void intRclView() {
        rv_offline_village_list = (RecyclerView) findViewById(R.id.rv_offline_village_list);
        LinearLayoutManager linearManger = new LinearLayoutManager(mContext);
        rv_offline_village_list.setLayoutManager(linearManger);
        rv_offline_village_list.setHasFixedSize(true);
    }

    @Override
    public void onClickView(String formId, int position) {
        Intent intent = new Intent(mActivity, ActivityVillageDataViewOnly.class);
        // The extra name must match the one ActivityVillageDataViewOnly reads.
        intent.putExtra("FORM_UNIQUE_ID", formId);
        startActivity(intent);
    }

    @Override
    public void onClickEdit(String formId, int position) {

    }

    @Override
    public void onClickDelete(final String formId, int position) {

        Util.showCallBackMessageWithOkCancel(mContext, "Do you want to delete your form?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                CrescentVillageFormDataSaveForOffline crescentVillageFormDataSaveForOffline = new CrescentVillageFormDataSaveForOffline(mContext);
                // The list is refreshed and the toast shown only when the store reports a
                // deletion. A false result leaves the screen unchanged and shows no message.
                boolean isDeleted = crescentVillageFormDataSaveForOffline.deleteVillageSurveyTableData(formId);
                if (isDeleted) {
                    getVillageData();
                    Toast.makeText(mContext, "Successfully Delete", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onClickUpload(final String form_uniqueKey, int position) {
        Util.showCallBackMessageWithYesNo(mContext, "Do you want to upload survey data?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                villageSurveyFormDataList = new ArrayList<>();
                CrescentVillageFormDataSaveForOffline crescentVillageFormDataSaveForOffline = new CrescentVillageFormDataSaveForOffline(mContext);
                // The form is read fresh from the store by key, so the upload sends the stored
                // state rather than the adapter's copy.
                villageSurveyFormDataList = crescentVillageFormDataSaveForOffline.getVillageSurveyFormDataByUniqKey(form_uniqueKey);
                if (villageSurveyFormDataList != null && villageSurveyFormDataList.size() > 0)
                    submitDataInOffline(villageSurveyFormDataList.get(0), form_uniqueKey);


            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Maps the stored form onto the field names the server expects. The unique key is passed along
     * so the local row can be removed once the server accepts the form.
     */
    private void submitDataInOffline(final CrescentVillageFormDataSaveModel formData, final String form_uniqKey) {
        mVolleyTaskManager = new VolleyTaskManager(mContext);
        HashMap<String, String> params = new HashMap<>();

        // Keys are the field names the server expects. Values go in as the model returns them.
        params.put("USER_ID", formData.getUserId());
        params.put("VILLAGE", formData.getVillageId());
        params.put("PLOT_NO", formData.getPlotNo());
        params.put("LAND_OWNER_NAME", formData.getLandOwnerName());
        params.put("LAND_OWNER_PH", formData.getLandOwnerPhoneNo());
        params.put("LAND_USER_NAME", formData.getLandUserName());
        params.put("LAND_USER_PH", formData.getLandUserPhoneNo());
        params.put("OTHER_NAME", formData.getOtherName());
        params.put("OTHER_PH", formData.getOtherPhoneNo());
        params.put("PLOT_DESC", formData.getPlotDescription());
        params.put("LAND_AREA", formData.getLandArea());
        params.put("COMP_AREA", formData.getCompanyArea());
        params.put("COMPEN", formData.getCompensation());
        params.put("COMPEN_TYPE", formData.getCompensationType());
        params.put("COMPEN_AMOUNT", formData.getCompensationAmount());
        params.put("COMPEN_DATE", formData.getCompensationDate());
        // INCIDENT_REPORT is always sent empty. The stored incidentReported value goes out as
        // COMPEN_REMARKS instead, matching the "Others" remarks use on the view screen.
        params.put("INCIDENT_REPORT", "");
        params.put("COMPEN_REMARKS", formData.getIncidentReported());
        params.put("AREA_DESC", formData.getDescription());
        params.put("LAT", formData.getVillageLat());
        params.put("LONG", formData.getVillageLong());

        // Each drawn shape becomes an array of {Lat, Lon} points
        ArrayList<CrescentMarkerListArrayWithType> allVilliagePlotMap = formData.getVillageMapData();
        // DRAWLATLONG is an array of arrays. For example, a 3-point polygon and a 2-point line
        // become [[{Lat,Lon},{Lat,Lon},{Lat,Lon}],[{Lat,Lon},{Lat,Lon}]].
        JSONArray jsonMainArr = new JSONArray();
        JSONArray jsonArrRecord;
        for (int i = 0; i < allVilliagePlotMap.size(); i++) {
            jsonArrRecord = new JSONArray();
            for (int j = 0; j < allVilliagePlotMap.get(i).getMarker().size(); j++) {
                JSONObject pointJson = new JSONObject();
                // JSONObject.put throws for NaN or infinite doubles. Such a point is skipped, but
                // its shape's array is still added.
                try {
                    pointJson.put("Lat", allVilliagePlotMap.get(i).getMarker().get(j).getLat());
                    pointJson.put("Lon", allVilliagePlotMap.get(i).getMarker().get(j).getLon());
                    jsonArrRecord.put(pointJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonMainArr.put(jsonArrRecord);

        }
        // Only the first shape's type is sent, as one TYPE for the whole request.
        params.put("TYPE", allVilliagePlotMap.get(0).getType());
        params.put("DRAWLATLONG", jsonMainArr.toString());


        // This JSON copy exists only for the console print. The request itself is built from
        // params.
        JSONObject requestVillage = new JSONObject(params);
        System.out.println("village Request : " + requestVillage);
        // Without connectivity nothing is sent and no message appears, so the form stays stored
        // for a later attempt.
        if (Util.checkConnectivity(mActivity))
            mVolleyTaskManager.doPostVillageData(params, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(final JSONObject response) {
                    // The shared saved polygon list is cleared only when the server reports
                    // success. The server holds the plot then, so the local row leaves the list
                    // whatever the image step gives. The images are posted against the returned id.
                    if (response.optBoolean("status")) {
                        if (new CrescentVillageFormDataSaveForOffline(mContext).deleteVillageSurveyTableData(form_uniqKey)) {
                            getVillageData();
                        }
                        imageWebServiceCalling(response.optString("id"), formData, form_uniqKey);
                        // optString returns an empty string when the response has no message, so
                        // the toast may be blank.
                        Toast.makeText(mActivity, "" + response.optString("message"), Toast.LENGTH_LONG).show();
                        Util.saveMultiPolygonArrayForVillage(mActivity, new ArrayList<CrescentMarkerListArrayWithType>());
                    }
                }

                // Network errors are ignored. The local row is not deleted on this path, so the
                // form can be uploaded again.
                @Override
                public void onError() {

                }
            });
    }

    /**
     * Posts the form's images to the plot created on the server. The local form was already
     * deleted when the server accepted the plot.
     */
    private void imageWebServiceCalling(final String villagePlotId, final CrescentVillageFormDataSaveModel formData, final String form_uniqKey) {
        // Each stored FileDetailsTemp is copied field by field into a FileDetails, since the
        // multipart upload takes FileDetails entries.
        ArrayList<FileDetails> villageImageFileDataList = new ArrayList<>();
        ArrayList<FileDetailsTemp> villageImageFileData = formData.getVillageImageFileData();
        // With no stored images, nothing is posted and no navigation happens. The user stays on
        // the refreshed offline list.
        if (villageImageFileData != null && villageImageFileData.size() > 0) {
            for (int i = 0; i < villageImageFileData.size(); i++) {
                FileDetails fileDetails = new FileDetails();
                fileDetails.setFileName(villageImageFileData.get(i).getFileName());
                fileDetails.setFilePath(villageImageFileData.get(i).getFilePath());
                fileDetails.setSelectedFilePath(villageImageFileData.get(i).getSelectedFilePath());
                fileDetails.setActionType(villageImageFileData.get(i).getActionType());
                fileDetails.setMimeType(villageImageFileData.get(i).getMimeType());
                villageImageFileDataList.add(fileDetails);
            }

            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("USER_ID", formData.getUserId());
            // villagePlotId is the server's optString("id"), which is an empty string if the
            // response carried no id.
            headerParams.put("VILLAGE_PLOT_ID", villagePlotId);
            String url = "https://kyc.portal.example/webservice/village/villagePlotImage";
            mVolleyTaskManager.doSaveImageForVillage(mActivity, headerParams, url, villageImageFileDataList, new MultipartPostCallback() {
                @Override
                public void onMultipartPost(String responseStatus) {
                    System.out.println("responseStatus--" + responseStatus);
                    try {
                        // A response that is not JSON lands in the catch block and shows the same
                        // error toast as a false status.
                        JSONObject responseObj = new JSONObject(responseStatus);
                        if (responseObj.optBoolean("status")) {
                            // The saved polygon list is cleared again here, as on the form post's
                            // success.
                            Util.saveMultiPolygonArrayForVillage(mActivity, new ArrayList<CrescentMarkerListArrayWithType>());
                            Toast.makeText(mContext, "Document upload successfully done.", Toast.LENGTH_SHORT).show();

                            // Only a successful image post leaves this screen. On failure the user
                            // stays here, and the form's local row has already been removed.
                            Intent intent = new Intent(mActivity, OnlineVillageSaveDataList.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                        } else
                            Toast.makeText(mContext, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
    }

}
