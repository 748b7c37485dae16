/*
 * Shows one of four project tabs on a single screen. Each tab click goes through showTab, which
 * marks the selected tab and swaps that tab's list fragment into the container; for the closed tab
 * it empties the container, shows the activity's own RecyclerView and starts a fetch that fills
 * it. Rows in the list fragments open project details as a back-stack transaction in the same
 * container, so the back-stack count tells whether details are open. The back-stack listener and
 * onBackPressed use that count, together with isClosedTab, to keep the closed list and the tab bar
 * in step with what is on screen.
 */
package com.quarinex.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.R;
import com.quarinex.adapter.AdapterCloseProject;
import com.quarinex.fragments.OfflineMonitoringListFragment;
import com.quarinex.fragments.OnGoingProjectFragment;
import com.quarinex.fragments.PendingProjectFragment;
import com.quarinex.model.crescentModel.ProjectModel;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Project list with the tabs Pending, Ongoing, Closed and Offline monitoring. The list fragments
 * and the project details go into ll_project_view_container; the closed list is a RecyclerView of
 * this screen. The project adapters cast their Context to this class.
 */
public class ActivityPendingApproveCloseProject extends ActivityBase {

    /**
     * The tab bar: the list fragments show it, the project details hide it.
     */
    public LinearLayout ll_pending_ongoing_close_layout;
    private LinearLayout ll_tab_pending, ll_tab_ongoing, ll_tab_closed, ll_tab_offline_monitoring;
    private RecyclerView rv_projects_closed;
    private AdapterCloseProject adapterCloseProject;
    /**
     * True only while the closed tab is selected. showTab sets it and the back-stack listener
     * reads it, so coming back from details restores the closed list only on that tab.
     */
    private boolean isClosedTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pending_approve_close_project);
        tv_header_view.setText("Project List");

        ll_pending_ongoing_close_layout = (LinearLayout) findViewById(R.id.ll_pending_ongoing_close_layout);
        ll_tab_pending = (LinearLayout) findViewById(R.id.ll_tab_pending);
        ll_tab_ongoing = (LinearLayout) findViewById(R.id.ll_tab_ongoing);
        ll_tab_closed = (LinearLayout) findViewById(R.id.ll_tab_closed);
        ll_tab_offline_monitoring = (LinearLayout) findViewById(R.id.ll_tab_offline_monitoring);
        rv_projects_closed = (RecyclerView) findViewById(R.id.rv_projects_closed);
        rv_projects_closed.setLayoutManager(new LinearLayoutManager(this));
        adapterCloseProject = new AdapterCloseProject(this);
        rv_projects_closed.setAdapter(adapterCloseProject);

        ll_tab_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ll_tab_pending, new PendingProjectFragment());
            }
        });
        ll_tab_ongoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ll_tab_ongoing, new OnGoingProjectFragment());
            }
        });
        ll_tab_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ll_tab_closed, null);
                fetchClosedProjects();
            }
        });
        ll_tab_offline_monitoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(ll_tab_offline_monitoring, new OfflineMonitoringListFragment());
            }
        });
        // The closed list hides while project details are open over it.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Tab fragments are committed without the back stack, so only open project details
                // raise this count above zero.
                boolean detailsOpen = getSupportFragmentManager().getBackStackEntryCount() > 0;
                rv_projects_closed.setVisibility(isClosedTab && !detailsOpen ? View.VISIBLE : View.GONE);
            }
        });

        // Pending is the starting tab, shown through the same call a tab click makes.
        showTab(ll_tab_pending, new PendingProjectFragment());
    }

    /**
     * Marks the tab and puts its fragment in the container (no back stack); a null fragment empties
     * the container and shows the closed list.
     */
    private void showTab(LinearLayout tab, Fragment fragment) {
        // Exactly one tab ends up selected, by comparing each tab to the one passed in.
        ll_tab_pending.setSelected(tab == ll_tab_pending);
        ll_tab_ongoing.setSelected(tab == ll_tab_ongoing);
        ll_tab_closed.setSelected(tab == ll_tab_closed);
        ll_tab_offline_monitoring.setSelected(tab == ll_tab_offline_monitoring);
        // A null fragment signals the closed tab, so isClosedTab and the closed list's visibility
        // both follow from it alone.
        isClosedTab = fragment == null;
        rv_projects_closed.setVisibility(isClosedTab ? View.VISIBLE : View.GONE);
        // Brings the tab bar back in case project details had hidden it.
        ll_pending_ongoing_close_layout.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looked up before committing, so the closed tab can remove whatever list fragment is
        // showing; if the container is already empty, nothing is committed.
        Fragment current = fragmentManager.findFragmentById(R.id.ll_project_view_container);
        if (fragment != null) {
            // replace drops the previous tab's fragment. Without addToBackStack the back-stack
            // count stays at zero, so Back from any tab leaves the screen.
            fragmentManager.beginTransaction().replace(R.id.ll_project_view_container, fragment).commit();
        } else if (current != null) {
            fragmentManager.beginTransaction().remove(current).commit();
        }
    }

    /**
     * Sends the same keys as the pending and ongoing lists; the reply's closed_project items fill
     * the closed list.
     */
    private void fetchClosedProjects() {
        // Cleared first, so the previous rows do not linger while loading, when offline, or when
        // the reply has no data.
        adapterCloseProject.clearArray();
        if (!Util.checkConnectivity(this)) {
            Util.showMessageWithOk(this, getString(R.string.no_internet));
            return;
        }
        Prefs prefs = new Prefs(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("USR_USER_ID", prefs.getUserID());
        // getDivisionId returns the division held in Prefs. It is separate from the user's own
        // division, which login stores through setUserDivisionId.
        params.put("DIVISION_ID", prefs.getDivisionId());
        params.put("fromdate", "");
        params.put("todate", "");
        new VolleyTaskManager(this).doGetCloseProjectList(params, true, new ServerResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray resultArray = result.optJSONArray("closed_project");
                // A reply counts only when status is true and closed_project is a non-empty array.
                // For example, status true with one item gives one row, while status false or an
                // empty array shows the message and leaves the list cleared.
                if (result.optBoolean("status") && resultArray != null && resultArray.length() > 0) {
                    ArrayList<ProjectModel> closeProjectList = new ArrayList<>();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject item = resultArray.optJSONObject(i);
                        ProjectModel projectModel = new ProjectModel();
                        // optString returns an empty string for a missing key, so an item with
                        // only some keys still yields a row.
                        projectModel.setId(item.optString("id"));
                        projectModel.setTitle(item.optString("title"));
                        projectModel.setProposal_no(item.optString("proposal_no"));
                        projectModel.setCreated_by(item.optString("created_by"));
                        projectModel.setBudget(item.optString("budget"));
                        projectModel.setTime_line(item.optString("time_line"));
                        projectModel.setTime_line_date(item.optString("time_line_date"));
                        projectModel.setTime_line_duration(item.optString("time_line_duration"));
                        projectModel.setNgo_type(item.optString("ngo_type"));
                        projectModel.setNgo(item.optString("ngo"));
                        closeProjectList.add(projectModel);
                    }
                    // AddArray replaces the adapter's contents in one step, after the whole array
                    // is parsed.
                    adapterCloseProject.AddArray(closeProjectList);
                } else {
                    Util.showMessageWithOk(ActivityPendingApproveCloseProject.this, "Closed Project list data not found!");
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Back closes the project details first (showing the tab bar again), then the screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack runs asynchronously. The back-stack listener then fires and decides
            // whether the closed list shows again.
            getSupportFragmentManager().popBackStack();
            // The adapter hid the tab bar when the details opened.
            ll_pending_ongoing_close_layout.setVisibility(View.VISIBLE);
        } else {
            // With nothing on the back stack, Back leaves the screen whichever tab is selected.
            finish();
        }
    }
}
