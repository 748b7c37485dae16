/*
 * Fetches the user's pending projects from the server once the device is online and shows them in
 * a list. callPendingProjectAPICall gates on connectivity with a retry dialog, and
 * fetchProjectAllList posts the user and division ids. The response's pending_project array is
 * mapped field by field into ProjectModel items, which are bound to a new AdapterPendingProject.
 * There is no search here, so the parsed list is kept only in a local variable.
 */
package com.quarinex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.R;
import com.quarinex.activities.ActivityPendingApproveCloseProject;
import com.quarinex.adapter.AdapterPendingProject;
import com.quarinex.interfaces.AlertDialogWithCancelAndRetryListener;
import com.quarinex.model.crescentModel.ProjectModel;
import com.quarinex.utility.AlertDialogCallBack;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingProjectFragment extends Fragment {

    Prefs prefs;

    private Activity activity;
    RecyclerView rv_projects;
    AdapterPendingProject adapterPendingProject;

    VolleyTaskManager volleyTaskManager;
    LinearLayoutManager mPendingLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_project, container, false);

        // initializeViews sets activity, prefs and the RecyclerView that the request and its
        // callback rely on, so it must run before the call.
        initializeViews(view);
        callPendingProjectAPICall();

        return view;
    }


    private void initializeViews(View view) {
        activity = getActivity();
        // The host must be ActivityPendingApproveCloseProject or the cast after this line throws
        // ClassCastException; the cast makes that activity's shared pending/ongoing/close layout
        // visible.
        prefs = new Prefs(activity);
        ((ActivityPendingApproveCloseProject)activity).ll_pending_ongoing_close_layout.setVisibility(View.VISIBLE);
        rv_projects = (RecyclerView) view.findViewById(R.id.rv_projects_pending);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        rv_projects.setLayoutManager(mLayoutManager);
        rv_projects.setHasFixedSize(true);
    }

    /**
     * Retry re-enters this method, rechecking connectivity each time; after Cancel no request is
     * made and no adapter is set.
     */
    private void callPendingProjectAPICall() {
        if (Util.isOnline(getActivity())) {
            fetchProjectAllList();
        } else {
            Util.showAlertDialogWithCancelAndRetry(getActivity(), "You are not connected to Internet. Please connect to Internet and try again!", new AlertDialogWithCancelAndRetryListener() {
                @Override
                public void onRetryClick() {
                    callPendingProjectAPICall();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Sends the same user and division keys as the ongoing list, with fromdate and todate left
     * empty.
     */
    private void fetchProjectAllList() {
        volleyTaskManager = new VolleyTaskManager(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("USR_USER_ID", prefs.getUserID());
        params.put("DIVISION_ID", prefs.getDivisionId());
        params.put("fromdate", "");
        params.put("todate", "");
        volleyTaskManager.doGetPendingProjectList(params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing or non-boolean status reads as false and leads to the not-found
                // dialog, whose callbacks are empty.
                boolean checkStatus = result.optBoolean("status");
                if (checkStatus) {
                    System.out.println("Project Pending Result :" + result);
                    // Each optString call returns an empty string for a missing key, so an
                    // incomplete project still gets a row; a missing or null pending_project
                    // array gives an empty list.
                    ArrayList<ProjectModel> pendingProjectArrayList = new ArrayList<>();
                    JSONArray resultArray = result.optJSONArray("pending_project");
                    for (int i = 0; resultArray != null && i < resultArray.length(); i++) {
                        ProjectModel pendingProjectModel = new ProjectModel();
                        pendingProjectModel.setId(resultArray.optJSONObject(i).optString("id"));
                        pendingProjectModel.setTitle(resultArray.optJSONObject(i).optString("title"));
                        pendingProjectModel.setProposal_no(resultArray.optJSONObject(i).optString("proposal_no"));
                        pendingProjectModel.setCreated_by(resultArray.optJSONObject(i).optString("created_by"));
                        pendingProjectModel.setBudget(resultArray.optJSONObject(i).optString("budget"));
                        pendingProjectModel.setTime_line(resultArray.optJSONObject(i).optString("time_line"));
                        pendingProjectModel.setTime_line_date(resultArray.optJSONObject(i).optString("time_line_date"));
                        pendingProjectModel.setTime_line_duration(resultArray.optJSONObject(i).optString("time_line_duration"));
                        pendingProjectModel.setNgo_type(resultArray.optJSONObject(i).optString("ngo_type"));
                        pendingProjectModel.setNgo(resultArray.optJSONObject(i).optString("ngo"));
                        pendingProjectArrayList.add(pendingProjectModel);
                    }
                    // A fresh adapter is created for each response and replaces any previous one
                    // on the RecyclerView.
                    adapterPendingProject = new AdapterPendingProject(activity);
                    adapterPendingProject.AddArray(pendingProjectArrayList);
                    rv_projects.setAdapter(adapterPendingProject);
                } else {
                    Util.showCallBackMessageWithOk(activity, "Pending Project list data not found!", new AlertDialogCallBack() {
                        @Override
                        public void onSubmit() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }

            }

            @Override
            public void onError() {
            }
        });

    }
}
