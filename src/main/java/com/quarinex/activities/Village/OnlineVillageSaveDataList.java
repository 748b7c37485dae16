/*
 * Fetches the plot forms already submitted to the server and lists each one's village name, plot
 * number and remarks. The fetch runs once in onCreate and only if connectivity is present.
 * Otherwise a notice appears and the list stays empty until the screen is created again. The
 * division and user ids come from Prefs, which initOnlineVillage sets up before the fetch. Buttons
 * lead to the add screen and to the offline list, and every row action from the adapter does
 * nothing here.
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
import com.quarinex.adapter.AdapterOnlineVillageDataList;
import com.quarinex.interfaces.InterfaceOnClickOptionMenu;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are built from the server response alone. Nothing on this screen reads or writes the local
 * store.
 */
public class OnlineVillageSaveDataList extends ActivityBase implements InterfaceOnClickOptionMenu {
    private LinearLayout ll_add_village, ll_previous_list, ll_offline_list;
    private AdapterOnlineVillageDataList adapterOnlineVillageDataList;
    /**
     * Replaced with a new list on each successful response. Only village name, plot number and
     * remarks are filled in each entry.
     */
    private ArrayList<CrescentVillageFormDataSaveModel> villageSurveyFormDataList;
    private RecyclerView rv_online_village_list;
    private Context mContext;
    /**
     * Must be set by initOnlineVillage before getOnlineSubmittedVillageData reads the division and
     * user ids from it.
     */
    private Prefs mPref;
    private VolleyTaskManager mVolleyTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_online_village_save_data_list);
        // The order matters: mContext feeds Prefs, and the RecyclerView must exist before
        // setVillageData runs.
        mContext = this;
        initOnlineVillage();
        intRclView();
        if (Util.checkConnectivity(mContext))
            getOnlineSubmittedVillageData();
        else {
            // Both dialog callbacks are empty, so dismissing the notice neither retries nor leaves
            // the screen.
            Util.showCallBackMessageWithOk(mContext, "Internet Connection Not Available!. So,Previous Survey List Not Found.", new AlertDialogCallBack() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSubmit() {

                }
            });
        }
    }




    private void getOnlineSubmittedVillageData() {
        mVolleyTaskManager = new VolleyTaskManager(mContext);
        HashMap<String, String> headerParams = new HashMap<>();
        // The division and user ids stored in Prefs are sent with the request.
        headerParams.put("DIVISION_ID", mPref.getDivisionId());
        headerParams.put("USER_ID", mPref.getUserID());
        mVolleyTaskManager.doGetAllVillageOnlineSurveyData(headerParams, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A false status shows the server's message. A true status with a missing or empty
                // details array shows nothing and leaves the list without an adapter.
                if (response.optBoolean("status")) {
                    villageSurveyFormDataList = new ArrayList<>();
                    JSONArray jsonArray = response.optJSONArray("details");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CrescentVillageFormDataSaveModel crescentVillageFormDataSaveModel = new CrescentVillageFormDataSaveModel();
                            // optString gives an empty string for any missing key, so a row may
                            // show blanks.
                            crescentVillageFormDataSaveModel.setVillageName(jsonArray.optJSONObject(i).optString("VIL_VILLAGE_NAME"));
                            crescentVillageFormDataSaveModel.setPlotNo(jsonArray.optJSONObject(i).optString("PLOT_NO"));
                            crescentVillageFormDataSaveModel.setRemarks(jsonArray.optJSONObject(i).optString("VIL_REMARKS"));
                            villageSurveyFormDataList.add(crescentVillageFormDataSaveModel);
                        }
                        // Called only after at least one entry was added.
                        setVillageData();
                    }
                } else
                    Toast.makeText(mContext, "" + response.optString("message"), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onError() {

            }
        });
    }

    private void intRclView() {
        rv_online_village_list = (RecyclerView) findViewById(R.id.rv_online_village_list);
        LinearLayoutManager linearManger = new LinearLayoutManager(mContext);
        rv_online_village_list.setLayoutManager(linearManger);
        rv_online_village_list.setHasFixedSize(true);
    }

    private void setVillageData() {
        if (villageSurveyFormDataList != null && villageSurveyFormDataList.size() > 0) {
            // A new adapter is built on each call, replacing any earlier one.
            adapterOnlineVillageDataList = new AdapterOnlineVillageDataList(mContext, this);
            adapterOnlineVillageDataList.AddArray(villageSurveyFormDataList);
            rv_online_village_list.setAdapter(adapterOnlineVillageDataList);
        } else
            Toast.makeText(mContext, " Village Plot Data Not Available!", Toast.LENGTH_LONG).show();
    }


    private void initOnlineVillage() {
        mPref = new Prefs(mContext);
        tv_header_view.setText("Land Boundary");
        ll_add_village = (LinearLayout) findViewById(R.id.ll_add_village);
        ll_previous_list = (LinearLayout) findViewById(R.id.ll_previous_list);
        // This button leads to this same screen, so it is disabled and gets no click listener.
        ll_previous_list.setEnabled(false);
        ll_offline_list = (LinearLayout) findViewById(R.id.ll_offline_list);
        ll_add_village.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentVillage = new Intent(mActivity, ActivityVillagesAdd.class);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentVillage);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        ll_offline_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentVillage = new Intent(mActivity, OfflineVillageSaveDataList.class);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentVillage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentVillage);
                // This transition uses the right-in/right-out pair, while the add button uses
                // left_in and right_out.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });
    }

    /**
     * View, edit, delete and upload all have empty bodies here, so tapping a row action on this
     * list has no effect.
     */
    @Override
    public void onClickView(String formId, int position) {

    }

    @Override
    public void onClickEdit(String formId, int position) {

    }

    @Override
    public void onClickDelete(String formId, int position) {

    }

    @Override
    public void onClickUpload(String formId, int position) {

    }
}
