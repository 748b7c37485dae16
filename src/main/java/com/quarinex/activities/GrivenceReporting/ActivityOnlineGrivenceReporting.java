/*
 * Shows the reports the server already holds for the current user and division. onCreate sets the
 * header and navigation and prepares the RecyclerView, then fetches only when a connection is
 * available; otherwise it shows an OK dialog and the list stays empty. The response's "details"
 * array is mapped into CrescentGrivenceDataModel objects, filling only the fields the list rows
 * need, and the result is bound to a new adapter. Row actions from the adapter arrive through
 * InterfaceOnClickOptionMenu, whose callbacks are all empty here.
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
import com.quarinex.adapter.AdapterOnlineGrivenceDataList;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.model.crescentModel.CrescentGrivenceDataModel;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityOnlineGrivenceReporting extends ActivityBase implements InterfaceOnClickOptionMenu {
    /**
     * Holds this activity as a Context for preferences, requests, toasts, dialogs and intents.
     */
    private Context mActivity;
    private Prefs mPref;
    private LinearLayout ll_add_grivence_reporting,ll_previous_list,ll_offline_list;
    private RecyclerView rv_online_grivence_list;
    private AdapterOnlineGrivenceDataList adapterOnlineGrivenceDataList;
    private ArrayList<CrescentGrivenceDataModel> grivenceDataModelArrayList;
    /**
     * Created anew on each fetch in getOnlineSubmittedGrivenceData.
     */
    private VolleyTaskManager mVolleyTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_online_grivence_reporting);
        mActivity = this;
        // initOnlineGrivence creates mPref, which the fetch reads for the division and user ids,
        // and intRclView must run before the callback binds an adapter, so both precede the
        // request.
        initOnlineGrivence();
        intRclView();
        if (Util.checkConnectivity(mActivity)) {
            getOnlineSubmittedGrivenceData();
        }else {
            // Both dialog callbacks are empty; dismissing it leaves an empty list with no retry.
            Util.showCallBackMessageWithOk(mActivity, "Internet Connection Not Available!. So,Previous Submitted List Not Found.", new AlertDialogCallBack() {
                @Override
                public void onSubmit() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void getOnlineSubmittedGrivenceData() {
        mVolleyTaskManager = new VolleyTaskManager(mActivity);
        HashMap<String, String> Params = new HashMap<>();
        // The server filters the submitted reports by the division and user ids kept in
        // preferences.
        Params.put("DIVISION_ID", mPref.getDivisionId());
        Params.put("USER_ID", mPref.getUserID());
        mVolleyTaskManager.doGetAllVillageOnlineGrivenceData(Params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // When status is false, or "details" is missing or empty, nothing is bound and no
                // message is shown, so the "Submitted Data Not Available!" toast is never reached
                // from here.
                if (json.optBoolean("status")){
                    // A fresh list each time, so a repeated fetch does not append to earlier
                    // results.
                    grivenceDataModelArrayList = new ArrayList<CrescentGrivenceDataModel>();
                    JSONArray array_PlotData = json.optJSONArray("details");
                    if (array_PlotData != null && array_PlotData.length()>0){
                        for (int i=0; i<array_PlotData.length(); i++){
                            CrescentGrivenceDataModel onlineGrivenceData = new CrescentGrivenceDataModel();
                            // optString yields an empty string for any missing key, so an
                            // incomplete entry still becomes a row with blank fields. The server's
                            // display title is stored in the category field.
                            onlineGrivenceData.setIncidentGrivenceReporting(array_PlotData.optJSONObject(i).optString("MOD_DISP_TITLE"));
                            onlineGrivenceData.setTarget(array_PlotData.optJSONObject(i).optString("INR_TARGET"));
                            onlineGrivenceData.setRelatedTo(array_PlotData.optJSONObject(i).optString("INR_RELATED"));
                            onlineGrivenceData.setNotifiedBy(array_PlotData.optJSONObject(i).optString("INR_NOTIFY_BY"));
                            onlineGrivenceData.setInitiaorName(array_PlotData.optJSONObject(i).optString("INR_INITIATOR_NAME"));
                            onlineGrivenceData.setCloseDate(array_PlotData.optJSONObject(i).optString("INR_CLOSED_DATE"));
                            onlineGrivenceData.setRemarks(array_PlotData.optJSONObject(i).optString("INR_REMARKS"));
                            grivenceDataModelArrayList.add(onlineGrivenceData);
                        }
                        setGrivenceDataIntoRecyclerView();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void setGrivenceDataIntoRecyclerView() {
        if (grivenceDataModelArrayList != null && grivenceDataModelArrayList.size()>0){
            // A new adapter is built on each bind; the activity is passed as its
            // InterfaceOnClickOptionMenu listener.
            adapterOnlineGrivenceDataList = new AdapterOnlineGrivenceDataList(mActivity, this);
            adapterOnlineGrivenceDataList.AddArray(grivenceDataModelArrayList);
            rv_online_grivence_list.setAdapter(adapterOnlineGrivenceDataList);
        }else {
            Toast.makeText(mActivity, " Submitted Data Not Available!", Toast.LENGTH_LONG).show();
        }
    }

    private void initOnlineGrivence() {
        mPref = new Prefs(mActivity);
        tv_header_view.setText("Community Reporting");

        ll_add_grivence_reporting = (LinearLayout)findViewById(R.id.ll_add_grivence_reporting);
        ll_previous_list = (LinearLayout)findViewById(R.id.ll_previous_list);
        // This list has no click listener here; only the add and offline buttons navigate.
        ll_previous_list.setEnabled(false);
        ll_offline_list = (LinearLayout)findViewById(R.id.ll_offline_list);
        ll_add_grivence_reporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,ActivityCommunityReporting.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        // Opens the offline list, which reads reports still stored on the device.
        ll_offline_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,ActivityOfflineGrivenceReporting.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Uses a different pair of animations from the add button's transition.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });
    }

    private void intRclView() {
        rv_online_grivence_list = (RecyclerView)findViewById(R.id.rv_online_grivence_list);
        LinearLayoutManager layManager = new LinearLayoutManager(mActivity);
        rv_online_grivence_list.setLayoutManager(layManager);
        rv_online_grivence_list.setHasFixedSize(true);
    }

    /**
     * None of the four row-action callbacks does anything on this screen, so taps on edit, delete,
     * view or upload have no effect.
     */
    @Override
    public void onClickEdit(String form_id, int position) {

    }

    @Override
    public void onClickDelete(String form_id, int position) {

    }

    @Override
    public void onClickView(String form_id, int position) {

    }

    @Override
    public void onClickUpload(String form_id, int position) {

    }
}
