package com.quarinex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinex.activities.ActivityAddMonitoring;
import com.quarinex.activities.ActivityPendingApproveCloseProject;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.CrescentMonitoringDataTable;
import com.quarinex.fragments.ProjectDetailsFragment;
import com.quarinex.model.crescentModel.CrescentMonitoringModel;
import com.quarinex.model.crescentModel.FileDetailsTemp;
import com.quarinex.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    private ReplacementServer server;
    private Context app;
    private NetworkInfo network;

    @Before
    public void setUp() {
        server = Screens.startServer();
        app = RuntimeEnvironment.getApplication();
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // As on a device, public pictures lie under external storage (the camera's file provider root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.5556);
        here.setLongitude(35.85);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void listsEachStateOfTheDivisionAndSearchesOngoingByTitle() {
        ActivityPendingApproveCloseProject projects = projects();
        assertEquals("[School roof repair]", titles(list(projects, R.id.rv_projects_pending, 1)));

        projects.findViewById(R.id.ll_tab_ongoing).performClick();
        RecyclerView ongoing = list(projects, R.id.rv_projects_ongoing, 1);
        assertEquals("[Water network rehabilitation]", titles(ongoing));
        EditText search = projects.findViewById(R.id.inputSearch);
        search.setText(" roof");
        assertEquals(0, ongoing.getAdapter().getItemCount());
        search.setText("WATER ");
        assertEquals("[Water network rehabilitation]", titles(ongoing));

        projects.findViewById(R.id.ll_tab_closed).performClick();
        assertEquals("[Health post construction]", titles(list(projects, R.id.rv_projects_closed, 1)));
    }

    @Test
    public void listWaitsForAConnection() {
        HomePageActivity home = Screens.home();
        online(false);
        home.findViewById(R.id.ll_project_list).performClick();
        ActivityPendingApproveCloseProject projects = Screens.next(home, ActivityPendingApproveCloseProject.class);
        assertEquals("You are not connected to Internet. Please connect to Internet and try again!", Screens.dialogMessage());
        online(true);
        confirm();
        assertEquals("[School roof repair]", titles(list(projects, R.id.rv_projects_pending, 1)));
    }

    @Test
    public void detailsShowActivitiesAndMonitoringOnlyForOngoing() {
        ActivityPendingApproveCloseProject projects = projects();
        ProjectDetailsFragment pending = open(projects, list(projects, R.id.rv_projects_pending, 1), "School roof repair");
        assertEquals(View.GONE, pending.getView().findViewById(R.id.rl_monitoring).getVisibility());
        assertEquals(View.GONE, projects.ll_pending_ongoing_close_layout.getVisibility());
        projects.onBackPressed();
        Screens.waitUntil("the pending list", () -> projects.findViewById(R.id.rv_projects_pending) != null);

        ViewGroup rows = monitoringRows(ongoingDetails(projects));
        assertEquals(View.VISIBLE, ((View) rows.getParent()).getVisibility());
        assertTrue(rows.getChildAt(0).findViewById(R.id.rl_add_monitor).isEnabled());
        assertFalse(rows.getChildAt(1).findViewById(R.id.rl_add_monitor).isEnabled());
        assertEquals("CLOSED", text(rows.getChildAt(1), R.id.tv_addMonitoring_status));
    }

    @Test
    public void monitoringWithPhotoIsPostedAndJoinsTheHistory() throws Exception {
        ActivityPendingApproveCloseProject projects = projects();
        ActivityAddMonitoring add = addMonitoring(projects, 0);
        fill(add, "Pipes laid", 1);
        ((android.widget.SeekBar) add.findViewById(R.id.seekBar_progress)).setProgress(55);

        add.findViewById(R.id.iv_add_image_monitoring).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The camera's picture, served for the file behind the provider URI (this JVM can't close file-descriptor streams).
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external_files".length()));
        shadowOf(app.getContentResolver()).registerInputStream(Uri.fromFile(file), new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        submit(add);
        Screens.waitUntil("the upload", add::isFinishing);

        Map<String, Object> sent = server.stored("monitoring").get(0);
        assertEquals("Pipes laid|101|1001|42|55|32.5556", sent.get("TITLE") + "|" + sent.get("PROJECT_ID") + "|"
                + sent.get("PROJECT_ACTIVITY") + "|" + sent.get("BENE_TYPE") + "|" + sent.get("PROGRESS") + "|" + sent.get("LAT"));
        List<Map<String, Object>> files = server.files("monitoring");
        assertEquals(1, files.size());
        assertEquals(sent.get("id"), files.get(0).get("owner_id"));
        assertEquals(5, files.get(0).get("size"));

        projects.onBackPressed();
        ViewGroup history = ongoingDetails(projects).getView().findViewById(R.id.ll_project_monitoring_container);
        Screens.waitUntil("the history", () -> history.getChildCount() == 1);
        assertEquals("Pipes laid", text(history, R.id.tv_LDT_TITLE));
        assertEquals("Field Officer", text(history, R.id.tv_submitted_by));
    }

    @Test
    public void requiredFieldsAreCheckedBeforeSending() {
        ActivityAddMonitoring add = addMonitoring(projects(), 0);
        fill(add, "", 1);
        android.widget.SeekBar progress = add.findViewById(R.id.seekBar_progress);
        progress.setProgress(20);
        assertEquals("40%", text(add.getWindow().getDecorView(), R.id.et_progress));
        submit(add);
        assertEquals("Blank Title Field Is Not Acceptable!", Screens.dialogMessage());
        fill(add, "Pipes laid", -1);
        submit(add);
        assertEquals("Please Select Any Type Of Beneficiaries from DropDown!", Screens.dialogMessage());
        Screens.waitUntil("idle", () -> true);
        assertTrue(server.stored("monitoring").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void offlineReportIsSavedThenUploadedFromTheOfflineList() {
        ActivityPendingApproveCloseProject projects = projects();
        ActivityAddMonitoring add = addMonitoring(projects, 0);
        fill(add, "Trench dug", 2);
        online(false);
        submit(add);
        confirm();
        assertTrue(add.isFinishing());
        // Back on the details, still offline: the cached activities, the saved one no longer open.
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnStop(projects);
        host.callActivityOnRestart(projects);
        host.callActivityOnStart(projects);
        ViewGroup rows = monitoringRows((ProjectDetailsFragment) projects.getSupportFragmentManager().findFragmentByTag("Project Details"));
        assertFalse(rows.getChildAt(0).findViewById(R.id.rl_add_monitor).isEnabled());
        assertTrue(rows.getChildAt(2).findViewById(R.id.rl_add_monitor).isEnabled());
        List<CrescentMonitoringModel> saved = new CrescentMonitoringDataTable(app).getMonitoringDataAll();
        assertEquals("Trench dug|101|1001|43|40", saved.get(0).getMonitoringTitle() + "|" + saved.get(0).getmProjectId() + "|"
                + saved.get(0).getProjectActivityId() + "|" + saved.get(0).getTypeOfBeneficiryId() + "|" + saved.get(0).getmProgress());
        assertTrue(server.stored("monitoring").isEmpty());

        online(true);
        projects.onBackPressed();
        projects.findViewById(R.id.ll_tab_offline_monitoring).performClick();
        RecyclerView offline = list(projects, R.id.rv_projects_offline_monitoring, 1);
        popup(offline, R.id.tv_upload);
        confirm();
        Screens.waitUntil("the upload", () -> !server.stored("monitoring").isEmpty());
        Map<String, Object> sent = server.stored("monitoring").get(0);
        assertEquals("Trench dug|1001|43|12", sent.get("TITLE") + "|" + sent.get("PROJECT_ACTIVITY") + "|" + sent.get("BENE_TYPE") + "|" + sent.get("BENE_NO"));
        Screens.waitUntil("the row to leave", () -> offline.getAdapter() == null || offline.getAdapter().getItemCount() == 0);
        assertTrue(new CrescentMonitoringDataTable(app).getMonitoringDataAll().isEmpty());
    }

    @Test
    public void offlineReportCanBeDeleted() throws Exception {
        new CrescentMonitoringDataTable(app).insertMonitoringData("7", "1", "1", "101", "1001", "Pipe replacement", "d", "1",
                "41", "Households", "3", "", "", "45", "r", "01-Jan-2024", "10:00", noFiles(), "Kept");
        ActivityPendingApproveCloseProject projects = projects();
        projects.findViewById(R.id.ll_tab_offline_monitoring).performClick();
        RecyclerView offline = list(projects, R.id.rv_projects_offline_monitoring, 1);
        popup(offline, R.id.tv_delete);
        confirm();
        assertTrue(offline.getAdapter() == null || offline.getAdapter().getItemCount() == 0);
        assertTrue(new CrescentMonitoringDataTable(app).getMonitoringDataAll().isEmpty());
    }

    // ---- helpers ----

    /** The attachments blob of a report saved without files, as the form writes it. */
    private static byte[] noFiles() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(new java.util.ArrayList<FileDetailsTemp>());
        return bytes.toByteArray();
    }

    private ActivityPendingApproveCloseProject projects() {
        HomePageActivity home = Screens.home();
        home.findViewById(R.id.ll_project_list).performClick();
        return Screens.next(home, ActivityPendingApproveCloseProject.class);
    }

    private static RecyclerView list(Activity a, int id, int count) {
        Screens.waitUntil("the list", () -> {
            RecyclerView rv = a.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        return a.findViewById(id);
    }

    private static <T extends View> T laidOut(T rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String titles(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        laidOut(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.tv_project_name));
        }
        return "[" + out + "]";
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row with the title; returns the details fragment once its sections are filled. */
    private static ProjectDetailsFragment open(ActivityPendingApproveCloseProject projects, RecyclerView rv, String title) {
        laidOut(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_project_name).equals(title)) row.performClick();
        }
        Screens.waitUntil("the details", () -> {
            Fragment f = projects.getSupportFragmentManager().findFragmentByTag("Project Details");
            return f != null && f.getView() != null
                    && ((ViewGroup) f.getView().findViewById(R.id.rl_project_details_container)).getChildCount() > 0
                    && ((ViewGroup) f.getView().findViewById(R.id.rl_add_activity_monitoring_container)).getChildCount() > 0;
        });
        ProjectDetailsFragment details = (ProjectDetailsFragment) projects.getSupportFragmentManager().findFragmentByTag("Project Details");
        assertTrue(Screens.visibleText(projects).contains(title));
        return details;
    }

    private static ProjectDetailsFragment ongoingDetails(ActivityPendingApproveCloseProject projects) {
        projects.findViewById(R.id.ll_tab_ongoing).performClick();
        return open(projects, list(projects, R.id.rv_projects_ongoing, 1), "Water network rehabilitation");
    }

    private static ViewGroup monitoringRows(ProjectDetailsFragment details) {
        ViewGroup rows = details.getView().findViewById(R.id.rl_add_activity_monitoring_container);
        assertEquals(3, rows.getChildCount());
        assertEquals(3, ((ViewGroup) details.getView().findViewById(R.id.ll_project_activities_container)).getChildCount());
        return rows;
    }

    private static ActivityAddMonitoring addMonitoring(ActivityPendingApproveCloseProject projects, int row) {
        monitoringRows(ongoingDetails(projects)).getChildAt(row).findViewById(R.id.rl_add_monitor).performClick();
        ActivityAddMonitoring add = Screens.next(projects, ActivityAddMonitoring.class);
        Screens.waitUntil("the beneficiary types", () -> {
            DropDownViewForXML types = add.findViewById(R.id.dropDown_type_of_beneficiaries);
            return types.getAdapter() != null && types.getAdapter().getCount() == 3;
        });
        return add;
    }

    /** Fills the form; type is the beneficiary type's position, -1 for none. */
    private static void fill(ActivityAddMonitoring add, String title, int type) {
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_description)).setText("Work on site");
        ((EditText) add.findViewById(R.id.et_number_job_created)).setText("4");
        ((EditText) add.findViewById(R.id.et_number_of_beneficiaries)).setText("12");
        ((EditText) add.findViewById(R.id.et_remark)).setText("On time");
        DropDownViewForXML types = add.findViewById(R.id.dropDown_type_of_beneficiaries);
        if (type < 0) {
            types.setText("");
            return;
        }
        types.performClick();
        ListView popupList = ReflectionHelpers.getField(ReflectionHelpers.getField(types, "mPopup"), "mDropDownList");
        laidOut(popupList);
        popupList.performItemClick(popupList.getChildAt(type), type, type);
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Taps the form's Submit button. */
    private static void submit(Activity add) {
        List<View> found = new java.util.ArrayList<>();
        add.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, "Submit", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("the dialog", () -> !dialog.isShowing());
    }

    private static void popup(RecyclerView rv, int item) {
        laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_option_grivence).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }
}
