/*
 * Fetches the user's ongoing projects from the server and lists them, with a search box that
 * narrows the list by title as the user types. The request waits for connectivity through a retry
 * dialog. The response's accepted_project array then becomes ProjectModel items, which are kept in
 * onGoingProjectArrayList and handed to a new AdapterOngoingProject. filter reads that kept list
 * and pushes a subset to the adapter, so it does nothing until the first successful load.
 */
package com.quarinex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarinex.R;
import com.quarinex.activities.ActivityPendingApproveCloseProject;
import com.quarinex.adapter.AdapterOngoingProject;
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

public class OnGoingProjectFragment extends Fragment {

    Prefs prefs;
    private Activity activity;

    VolleyTaskManager volleyTaskManager;
    RecyclerView rv_projects;
    AdapterOngoingProject adapterOnGoingProject;
    EditText inputSearch;
    /**
     * Unfiltered result of the last load. filter always searches this list, never the adapter's
     * current subset, so clearing the search text brings back every project.
     */
    ArrayList<ProjectModel> onGoingProjectArrayList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing_project, container, false);

        initializeViews(view);
        callOngoingProjectAPICall();

        return view;
    }


    private void initializeViews(View view) {
        activity = getActivity();
        // The host must be ActivityPendingApproveCloseProject or the cast after this line throws
        // ClassCastException; the cast is used to make that activity's shared
        // pending/ongoing/close layout visible.
        prefs = new Prefs(activity);
        ((ActivityPendingApproveCloseProject)activity).ll_pending_ongoing_close_layout.setVisibility(View.VISIBLE);
        rv_projects = (RecyclerView) view.findViewById(R.id.rv_projects_ongoing);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        rv_projects.setLayoutManager(mLayoutManager);
        rv_projects.setHasFixedSize(true);

        inputSearch= (EditText) view.findViewById(R.id.inputSearch);
        // Cleared before the watcher is attached, so this reset does not trigger filter.
        inputSearch.setText("");
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    /**
     * Matches the query as a substring of the project title, ignoring case, with both sides
     * trimmed. An empty query matches every project because every string contains the empty
     * string. Example: typing " wat" keeps "Water Tank", since "WATER TANK" contains "WAT".
     */
    void filter(String text)
    {
        // Nothing to filter until the project list has been loaded
        if (onGoingProjectArrayList == null || adapterOnGoingProject == null) {
            return;
        }
        ArrayList<ProjectModel> temp = new ArrayList();
        for(ProjectModel d: onGoingProjectArrayList){

            if( d.getTitle().toUpperCase().trim().contains(text.toUpperCase().trim()) ) {
                temp.add(d);
            }
        }
        //update recyclerview
        adapterOnGoingProject.updateList(temp);
    }

    /**
     * When offline, Retry calls this method again, so connectivity is rechecked on every press;
     * the loop ends only on a connection or Cancel.
     */
    private void callOngoingProjectAPICall() {
        if (Util.isOnline(getActivity())) {
            fetchProjectAllList();
        } else {
            Util.showAlertDialogWithCancelAndRetry(getActivity(), "You are not connected to Internet. Please connect to Internet and try again!", new AlertDialogWithCancelAndRetryListener() {
                @Override
                public void onRetryClick() {
                    callOngoingProjectAPICall();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Sends the user and division ids from Prefs with empty fromdate and todate; each successful
     * response rebuilds both the kept list and the adapter.
     */
    private void fetchProjectAllList() {
        volleyTaskManager = new VolleyTaskManager(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("USR_USER_ID", prefs.getUserID());
        params.put("DIVISION_ID", prefs.getDivisionId());
        params.put("fromdate", "");
        params.put("todate", "");
        volleyTaskManager.doGetOnGoingProjectList(params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // optBoolean yields false when status is absent, so such a reply shows the
                // not-found dialog.
                boolean checkStatus = result.optBoolean("status");
                if (checkStatus) {
                    System.out.println("Project OnGoing Result :" + result);
                    // A new list is assigned rather than appended to, so repeated loads do not
                    // duplicate projects; optString turns missing fields into empty strings, and a
                    // missing or null accepted_project array gives an empty list.
                    onGoingProjectArrayList = new ArrayList<>();
                    JSONArray resultArray = result.optJSONArray("accepted_project");
                    for (int i = 0; resultArray != null && i < resultArray.length(); i++) {
                        ProjectModel onGoingProjectModel = new ProjectModel();
                        onGoingProjectModel.setId(resultArray.optJSONObject(i).optString("id"));
                        onGoingProjectModel.setTitle(resultArray.optJSONObject(i).optString("title"));
                        onGoingProjectModel.setProposal_no(resultArray.optJSONObject(i).optString("proposal_no"));
                        onGoingProjectModel.setCreated_by(resultArray.optJSONObject(i).optString("created_by"));
                        onGoingProjectModel.setBudget(resultArray.optJSONObject(i).optString("budget"));
                        onGoingProjectModel.setTime_line(resultArray.optJSONObject(i).optString("time_line"));
                        onGoingProjectModel.setTime_line_date(resultArray.optJSONObject(i).optString("time_line_date"));
                        onGoingProjectModel.setTime_line_duration(resultArray.optJSONObject(i).optString("time_line_duration"));
                        onGoingProjectModel.setNgo_type(resultArray.optJSONObject(i).optString("ngo_type"));
                        onGoingProjectModel.setNgo(resultArray.optJSONObject(i).optString("ngo"));
                        onGoingProjectArrayList.add(onGoingProjectModel);
                    }
                    // Search text typed before this point was ignored by filter, and the new
                    // adapter starts with the full list whatever the current query is.
                    adapterOnGoingProject = new AdapterOngoingProject(activity);
                    adapterOnGoingProject.AddArray(onGoingProjectArrayList);
                    rv_projects.setAdapter(adapterOnGoingProject);
                } else {
                    Util.showCallBackMessageWithOk(activity, "Ongoing Project list data not found!", new AlertDialogCallBack() {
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
