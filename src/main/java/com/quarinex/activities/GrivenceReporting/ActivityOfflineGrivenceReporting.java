/*
 * Lists the grievance reports saved on the device and lets the user delete one or upload it to the
 * server. onCreate sets the header and navigation, prepares the RecyclerView, then loads every row
 * from CrescentGrivenceDataTable into the adapter. The adapter's row actions come back through the
 * InterfaceOnClickOptionMenu methods, and both delete and upload ask for confirmation first.
 * Upload reads the record again by its unique key and posts its fields as form parameters. Once
 * the server accepts it, the local row is deleted and the list reloaded. Any stored images are
 * then sent in a multipart request tied to the incident id the server returned.
 */
package com.quarinex.activities.GrivenceReporting;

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
import com.quarinex.adapter.AdapterOfflineGrivenceDataList;
import com.quarinex.db.CrescentGrivenceDataTable;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.interfaces.MultipartPostCallback;
import com.quarinex.model.crescentModel.CrescentGrivenceDataModel;
import com.quarinex.model.crescentModel.FileDetails;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityOfflineGrivenceReporting extends ActivityBase implements InterfaceOnClickOptionMenu{
    private Context mContext;
    private Prefs mPref;
    private LinearLayout ll_add_grivence_reporting,ll_previous_list,ll_offline_list;
    private RecyclerView rv_offline_grivence_list;
    private AdapterOfflineGrivenceDataList adapterOfflineGrivenceDataList;
    /**
     * Shared by the reload and the upload path: the upload confirmation overwrites it with the
     * single-key lookup, and a successful post replaces it again through getGrivenceData.
     */
    private ArrayList<CrescentGrivenceDataModel> grivenceDataModelArrayList;
    /**
     * Created anew in submitDataInOffline and reused by imageWebServiceCalling, so the image step
     * relies on the post having run first.
     */
    private VolleyTaskManager mVolleyTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_offline_grivence_reporting);
        mContext = this;
        // Order matters: getGrivenceData sets an adapter on rv_offline_grivence_list, so
        // intRclView must run before it, or the RecyclerView field would still be null.
        initOfflineGrivence();
        intRclView();
        getGrivenceData();
    }

    private void getGrivenceData() {
        grivenceDataModelArrayList = new ArrayList<CrescentGrivenceDataModel>();
        // This replaces the list with everything now in the local table.
        grivenceDataModelArrayList = new CrescentGrivenceDataTable(mContext).getGrivenceSurveyFormDataAll();
        // When the table is null or empty, the list is cleared and a toast is shown.
        if (grivenceDataModelArrayList != null && grivenceDataModelArrayList.size()>0){
            // The activity itself goes to the adapter; it is the InterfaceOnClickOptionMenu
            // implementation whose callbacks handle the row actions below.
            adapterOfflineGrivenceDataList = new AdapterOfflineGrivenceDataList(mContext, ActivityOfflineGrivenceReporting.this);
            adapterOfflineGrivenceDataList.AddArray(grivenceDataModelArrayList);
            rv_offline_grivence_list.setAdapter(adapterOfflineGrivenceDataList);
        }else {
            // Setting a null adapter drops rows already on screen, e.g. after the last saved
            // report is deleted the old row would otherwise stay visible.
            rv_offline_grivence_list.setAdapter(null);
            Toast.makeText(mContext, "Offline Village Plot Data Not Available!", Toast.LENGTH_LONG).show();
        }
    }

    private void intRclView() {
        rv_offline_grivence_list = (RecyclerView)findViewById(R.id.rv_offline_grivence_list);
        LinearLayoutManager layManager = new LinearLayoutManager(mContext);
        rv_offline_grivence_list.setLayoutManager(layManager);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // relayout of itself when rows change.
        rv_offline_grivence_list.setHasFixedSize(true);
    }

    private void initOfflineGrivence() {
        mPref = new Prefs(mContext);
        tv_header_view.setText("Community Reporting");

        ll_add_grivence_reporting = (LinearLayout)findViewById(R.id.ll_add_grivence_reporting);
        ll_previous_list = (LinearLayout)findViewById(R.id.ll_previous_list);
        ll_offline_list = (LinearLayout)findViewById(R.id.ll_offline_list);
        // This list has no click listener here, only the add and previous-list buttons navigate.
        ll_offline_list.setEnabled(false);
        ll_add_grivence_reporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ActivityCommunityReporting.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of
                // the target instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        ll_previous_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ActivityOnlineGrivenceReporting.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

    }

    /**
     * No edit action on this screen; the callback does nothing.
     */
    @Override
    public void onClickEdit(String form_id, int position) {

    }

    @Override
    public void onClickDelete(final String form_id, int position) {
        // The row is removed only when the user confirms; cancelling does nothing and leaves the
        // table unchanged.
        Util.showCallBackMessageWithOkCancel(mContext, "Do you want to delete your survey form?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                // deleteGrivenceTableData reports success as a boolean; on false the list is not
                // reloaded and no message appears.
                if (new CrescentGrivenceDataTable(mContext).deleteGrivenceTableData(form_id)){
                    getGrivenceData();
                    Toast.makeText(mContext, "Successfully Delete", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * No view action on this screen; the callback does nothing.
     */
    @Override
    public void onClickView(String form_id, int position) {

    }

    @Override
    public void onClickUpload(final String form_uniqueKey, int position) {
        Util.showCallBackMessageWithYesNo(mContext, "Do you want to upload survey data?", new AlertDialogCallBack() {
            @Override
            public void onSubmit() {
                grivenceDataModelArrayList = new ArrayList<CrescentGrivenceDataModel>();
                grivenceDataModelArrayList = new CrescentGrivenceDataTable(mContext).getGrivenceSurveyFormDataByUniqKey(form_uniqueKey);
                if (grivenceDataModelArrayList != null && grivenceDataModelArrayList.size()>0){
                    // Only the first match is sent; if several rows shared the key, the rest would
                    // stay in the table.
                    submitDataInOffline(grivenceDataModelArrayList.get(0), form_uniqueKey);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds one form parameter per stored field, then posts them. The result is handled only in
     * the callback.
     */
    private void submitDataInOffline(final CrescentGrivenceDataModel grivence, final String form_uniqueKey) {
        mVolleyTaskManager = new VolleyTaskManager(mContext);
        HashMap<String, String> Params = new HashMap<>();
        Params.put("USER_ID", grivence.getUserId());
        Params.put("DIVISION_ID", "");
        Params.put("CATEGORY_ID", grivence.getIncidentGrivenceReporting());
        Params.put("DATE", grivence.getSurveyDate());
        Params.put("TIME", grivence.getSurveyTime());
        Params.put("NOTIFY_BY", grivence.getNotifiedBy());
        Params.put("TARGET", grivence.getTarget());
        Params.put("RELATED", grivence.getRelatedTo());
        Params.put("INITIATOR_NAME", grivence.getInitiaorName());
        Params.put("INCIDENT_DESC", grivence.getInitiaorDescription());
        Params.put("INCIDENT_REASONS", grivence.getReasons());
        Params.put("BREIF_DESC", grivence.getBriefDescription());
        Params.put("ACTION_REQUIRED", grivence.getActionRequiredbyTheCompany());
        Params.put("ACTION_ADDRESSED", grivence.getActionsAddressed());
        Params.put("CLOSED_DATE", grivence.getCloseDate());
        Params.put("LAT",grivence.getgLat());
        Params.put("LONG",grivence.getgLong());
        Params.put("REGION_ID",grivence.getRegionId());
        Params.put("GOVERNATE_ID",grivence.getGovernorateId());
        Params.put("DISTRICT_ID",grivence.getDivisionId());
        Params.put("SUBDISTRICT_ID",grivence.getSubDistrictId());
        Params.put("VILLAGE_ID",grivence.getVillageId());
        Params.put("REMARKS",grivence.getRemarks());
        // onError does nothing, so after a failed post the record stays in the table and can be
        // uploaded again later.
        mVolleyTaskManager.doPostIncidentReportingData(Params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {

                // The image step runs only when the server reports status true. Its returned "id"
                // is the incident that the images attach to. The server holds the report then, so
                // the local record leaves the list whatever the image step gives.
                if (json.optBoolean("status")){
                    Toast.makeText(mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
                    // optString returns an empty string when the response has no "id", and the
                    // image request is still sent with that value.
                    String incident_id = json.optString("id");
                    if (new CrescentGrivenceDataTable(mContext).deleteGrivenceTableData(form_uniqueKey)) {
                        getGrivenceData();
                    }
                    // Runs after the delete and reload; it uses the model and key captured in this
                    // call, so removing the row does not affect the images being sent.
                    imageWebServiceCalling(incident_id, grivence, form_uniqueKey);

                }else {
                    Toast.makeText(mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    private void imageWebServiceCalling(final String incident_id, final CrescentGrivenceDataModel grivence, final String form_uniqueKey) {
        final ArrayList<FileDetails> imagefileDetailsList = new ArrayList<FileDetails>();
        // The images come from the model read out of the local table, not from anything on screen.
        ArrayList<FileDetailsTemp> getImageFileDataArrayList = grivence.getImageFileDataArrayList();
        // With no stored images, no image request is made.
        if (getImageFileDataArrayList != null && getImageFileDataArrayList.size()>0){
            // Copies each stored FileDetailsTemp into a FileDetails for the multipart call, e.g.
            // three stored images give three entries in imagefileDetailsList.
            for (int i=0; i<getImageFileDataArrayList.size(); i++){
                FileDetails imagefileDetail = new FileDetails();
                imagefileDetail.setFileName(getImageFileDataArrayList.get(i).getFileName());
                imagefileDetail.setFilePath(getImageFileDataArrayList.get(i).getFilePath());
                imagefileDetail.setSelectedFilePath(getImageFileDataArrayList.get(i).getSelectedFilePath());
                imagefileDetail.setActionType(getImageFileDataArrayList.get(i).getActionType());
                imagefileDetail.setMimeType(getImageFileDataArrayList.get(i).getMimeType());
                imagefileDetailsList.add(imagefileDetail);
            }

            // These text fields travel with the files so the server can link the images to the
            // user and to the incident just created.
            final HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("USER_ID", grivence.getUserId());
            stringHashMap.put("INCIDENT_ID", incident_id);
            mVolleyTaskManager.doSaveImageDocForIncidentReporting(mActivity, stringHashMap, "https://api.reporting.example/webservice/incidentReport/incidentReportImage", imagefileDetailsList, new MultipartPostCallback() {
                @Override
                public void onMultipartPost(String response) {
                    // Writes the raw server reply to standard output before it is parsed.
                    System.out.println("responseStatus--" + response);
                    try {
                        // Both a response that is not JSON and status false show the same error.
                        // The local record already left the table when the report was accepted.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {
                            Toast.makeText(mContext, "Document upload successfully done.", Toast.LENGTH_SHORT).show();
                            // Relaunching this activity with CLEAR_TOP reloads the list from the
                            // table, which no longer holds the uploaded record.
                            Intent intent = new Intent(mActivity, ActivityOfflineGrivenceReporting.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                        } else {
                            Toast.makeText(mContext, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(mContext, "Error occurred while posting Data", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
