/*
 * Robolectric tests that drive the app's project screens end to end against an in-process
 * replacement server. The flow runs from the home page to the project list tabs, then to a
 * project's details, the add-monitoring form, and offline saving and uploading. setUp starts a
 * fresh server through Screens, records the current network, grants location and sets a last GPS
 * fix; tearDown waits for the screens' background work to end. Each step goes through helpers in
 * order: projects(), list(), open() or ongoingDetails(), rows(), addMonitoring(), then fill(),
 * photo() and submit(). Connectivity is switched by online(), which swaps the shadow
 * ConnectivityManager's active network between the recorded one and null.
 */
package com.quarinex;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.location.*;
import android.net.*;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.quarinex.activities.ActivityAddMonitoring;
import com.quarinex.activities.ActivityPendingApproveCloseProject;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.CrescentMonitoringDataTable;
import com.quarinex.model.crescentModel.CrescentMonitoringModel;
import com.quarinex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    /**
     * The current test's server; its stored and files records are where the tests check what the
     * app posted.
     */
    private ReplacementServer server;
    private Application app;
    /**
     * Recorded before any test goes offline, so online(true) can put back the same network object
     * after online(false) cleared it.
     */
    private NetworkInfo network;

    @After
    public void tearDown() {
        // Cancels the announcement timers of every screen this test created and waits for the
        // AsyncTask pool to drain, so a late reply cannot reach the next test.
        Screens.stopScreens();
    }

    @Before
    public void setUp() {
        // Also points the webservice.url property at the new server and clears FileProvider's
        // folder cache, so each test sees its own storage root.
        server = Screens.startServer();
        app = RuntimeEnvironment.getApplication();
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Granted by default; the photo test denies it first so that the form has to request it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Public pictures under external storage (the camera's file provider root), as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // This fix's latitude 32.5556 is what the monitoring test expects in tv_latitude and in
        // the posted LAT field.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.5556);
        here.setLongitude(35.85);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void listsWaitForAConnectionThenShowEachStateOfTheDivisionAndSearchOngoingByTitle() {
        HomePageActivity home = Screens.home();
        // Offline before the tap, so the list screen shows the connection alert instead of
        // loading.
        online(false);
        home.findViewById(R.id.ll_project_list).performClick();
        ActivityPendingApproveCloseProject projects = Screens.next(home, ActivityPendingApproveCloseProject.class);
        assertEquals("You are not connected to Internet. Please connect to Internet and try again!", Screens.dialogMessage());
        online(true);
        // Accepting the alert once online is expected to load the pending tab with exactly one
        // row.
        confirm();
        assertEquals("School roof repair", title(list(projects, R.id.rv_projects_pending, 1)));
        projects.findViewById(R.id.ll_tab_ongoing).performClick();
        RecyclerView ongoing = list(projects, R.id.rv_projects_ongoing, 1);
        assertEquals("Water network rehabilitation", title(ongoing));
        EditText search = projects.findViewById(R.id.inputSearch);
        // The ongoing project's title has no "roof", so the filtered list must be empty. The next
        // query is upper case with a trailing space and still matches, so the search must ignore
        // case and surrounding spaces.
        search.setText(" roof");
        assertEquals(0, ongoing.getAdapter().getItemCount());
        search.setText("WATER ");
        assertEquals("Water network rehabilitation", title(ongoing));
        projects.findViewById(R.id.ll_tab_closed).performClick();
        assertEquals("Health post construction", title(list(projects, R.id.rv_projects_closed, 1)));
    }

    @Test
    public void detailsShowActivitiesAndMonitoringOnlyForOngoing() {
        ActivityPendingApproveCloseProject projects = projects();
        View pending = open(projects, list(projects, R.id.rv_projects_pending, 1), "School roof repair");
        // A pending project's details must hide the monitoring section and the
        // pending/ongoing/closed layout.
        assertEquals(View.GONE, pending.findViewById(R.id.rl_monitoring).getVisibility());
        assertEquals(View.GONE, projects.ll_pending_ongoing_close_layout.getVisibility());
        projects.onBackPressed();
        // rows() also checks that three activities and three monitoring rows were built.
        ViewGroup rows = rows(ongoingDetails(projects));
        assertTrue(rows.isShown());
        // Only an activity that is still open accepts a new report; the second activity is closed
        // and says so in its status text.
        assertTrue(rows.getChildAt(0).findViewById(R.id.rl_add_monitor).isEnabled());
        assertFalse(rows.getChildAt(1).findViewById(R.id.rl_add_monitor).isEnabled());
        assertEquals("CLOSED", text(rows.getChildAt(1), R.id.tv_addMonitoring_status));
    }

    @Test
    public void monitoringWithPhotoIsPostedAndJoinsTheHistory() {
        ActivityPendingApproveCloseProject projects = projects();
        // Denied before the form opens, so the form has no fix until the permission result below
        // arrives.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityAddMonitoring add = addMonitoring(projects);
        // Location is granted when the screen asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 with a granted result stands in for the user accepting the system prompt.
        add.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.waitUntil("the location", () -> text(add.getWindow().getDecorView(), R.id.tv_latitude).equals("32.5556"));
        fill(add, "Pipes laid", 1);
        ((SeekBar) add.findViewById(R.id.seekBar_progress)).setProgress(55);
        // Five bytes in all, so the file record checked below must report size 5.
        photo(add, new ByteArrayInputStream(new byte[]{-1, -40, 1, 2, 3}));
        submit(add);
        Screens.waitUntil("the upload", add::isFinishing);

        Map<String, Object> sent = server.stored("monitoring").get(0);
        // Beneficiary position 1 is sent as type 42, progress is the 55 set on the seek bar, and
        // LAT is the fix from setUp.
        assertEquals("Pipes laid|101|1001|42|55|32.5556", fields(sent, "TITLE", "PROJECT_ID", "PROJECT_ACTIVITY", "BENE_TYPE", "PROGRESS", "LAT"));
        // The uploaded file must be owned by the report the server just stored, linked by that
        // report's id.
        assertEquals(sent.get("id") + "|5", fields(server.files("monitoring").get(0), "owner_id", "size"));
        projects.onBackPressed();
        ViewGroup history = ongoingDetails(projects).findViewById(R.id.ll_project_monitoring_container);
        assertEquals(1, history.getChildCount());
        // The submitter shown is the user name that Screens.home() stored in Prefs.
        assertEquals("Pipes laid|Field Officer", text(history, R.id.tv_LDT_TITLE) + "|" + text(history, R.id.tv_submitted_by));
    }

    /** A refused post, a lost connection and a failed upload each close the progress and keep the form. */
    @Test
    public void failedPostOrUploadClosesTheProgressAndKeepsTheForm() {
        ActivityPendingApproveCloseProject projects = projects();
        // Both forms are opened before anything is posted, so the late one still starts from the
        // activity's earlier progress.
        ActivityAddMonitoring first = addMonitoring(projects), late = addMonitoring(projects);
        fill(first, "Pipes laid", 1);
        ((SeekBar) first.findViewById(R.id.seekBar_progress)).setProgress(55);
        // This report raises the activity to 55, so the late form's unchanged value is refused
        // with the server's range message.
        submit(first);
        Screens.waitUntil("the first report", first::isFinishing);
        fill(late, "Trench dug", 1);
        submit(late);
        // Taken right after the submit, so this is the progress dialog for that post; each wait
        // below watches it close.
        Dialog progress = ShadowDialog.getLatestDialog();
        Screens.waitUntil("the refusal", () -> !progress.isShowing());
        assertEquals("Progress must be between 55 and 100", ShadowToast.getTextOfLatestToast());
        // Port 1 on the loopback address has nothing listening, so the post fails as a network
        // error rather than a refusal.
        System.setProperty("webservice.url", "http://127.0.0.1:1/webservice/");
        submit(late);
        Screens.waitUntil("the network error", () -> !progress.isShowing());
        System.setProperty("webservice.url", server.baseUrl());
        ((SeekBar) late.findViewById(R.id.seekBar_progress)).setProgress(60);
        photo(late, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        submit(late);
        Screens.waitUntil("the failed upload", () -> !progress.isShowing());
        // The two records are the first report and the third post, which was stored before its
        // photo upload failed. The refused post and the unreachable one add nothing.
        assertEquals(2, server.stored("monitoring").size());
        assertFalse(late.isFinishing());
    }

    @Test
    public void progressCannotDropAndRequiredFieldsAreCheckedBeforeSending() {
        ActivityAddMonitoring add = addMonitoring(projects());
        fill(add, "", 1);
        ((SeekBar) add.findViewById(R.id.seekBar_progress)).setProgress(20);
        // Moving the seek bar to 20 still shows 40%, the activity's current progress, so progress
        // cannot go down.
        assertEquals("40%", text(add.getWindow().getDecorView(), R.id.et_progress));
        submit(add);
        // The title is checked before the beneficiary type; each failure shows an alert and sends
        // nothing.
        assertEquals("Blank Title Field Is Not Acceptable!", Screens.dialogMessage());
        fill(add, "Pipes laid", -1);
        submit(add);
        assertEquals("Please Select Any Type Of Beneficiaries from DropDown!", Screens.dialogMessage());
        // One pass of the looper so that any request the form had started would reach the server
        // before the check below.
        Screens.waitUntil("idle", () -> true);
        assertTrue(server.stored("monitoring").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void offlineReportIsSavedThenUploadedFromTheOfflineList() {
        ActivityPendingApproveCloseProject projects = projects();
        ActivityAddMonitoring add = addMonitoring(projects);
        // Position 2 stores type 43; the seek bar is not touched, so the saved progress stays at
        // the activity's 40.
        fill(add, "Trench dug", 2);
        online(false);
        submit(add);
        // Confirms the offline-save alert; the form then closes with the report kept only in the
        // local table.
        confirm();
        assertTrue(add.isFinishing());
        CrescentMonitoringModel saved = new CrescentMonitoringDataTable(app).getMonitoringDataAll().get(0);
        assertEquals("Trench dug|101|1001|43|40", saved.getMonitoringTitle() + "|" + saved.getmProjectId() + "|"
                + saved.getProjectActivityId() + "|" + saved.getTypeOfBeneficiryId() + "|" + saved.getmProgress());
        // Back on the details, still offline: the cached activities, the saved one no longer open.
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        // Stop, restart and start replay a return to the screen, so the details reload from the
        // cache while offline.
        host.callActivityOnStop(projects);
        host.callActivityOnRestart(projects);
        host.callActivityOnStart(projects);
        ViewGroup rows = rows(details(projects));
        // The first activity now has an unsent report, so it takes no new one; the third is still
        // open.
        assertFalse(rows.getChildAt(0).findViewById(R.id.rl_add_monitor).isEnabled());
        assertTrue(rows.getChildAt(2).findViewById(R.id.rl_add_monitor).isEnabled());
        assertTrue(server.stored("monitoring").isEmpty());

        online(true);
        projects.onBackPressed();
        projects.findViewById(R.id.ll_tab_offline_monitoring).performClick();
        RecyclerView offline = list(projects, R.id.rv_projects_offline_monitoring, 1);
        // Upload from the row's options menu; BENE_NO 12 is the number fill() typed.
        popup(offline, R.id.tv_upload);
        Screens.waitUntil("the upload", () -> !server.stored("monitoring").isEmpty());
        assertEquals("Trench dug|1001|43|12", fields(server.stored("monitoring").get(0), "TITLE", "PROJECT_ACTIVITY", "BENE_TYPE", "BENE_NO"));
        // Once the last row is gone the list's adapter is removed rather than emptied.
        Screens.waitUntil("the row to leave", () -> offline.getAdapter() == null);
        assertTrue(new CrescentMonitoringDataTable(app).getMonitoringDataAll().isEmpty());
    }

    /** Details of two projects opened online; offline, the ongoing one lists only its own cached activities. */
    @Test
    public void offlineDetailsListOnlyTheOpenProjectsActivities() {
        ActivityPendingApproveCloseProject projects = projects();
        // Opening the pending project first caches its activities next to the ongoing project's.
        open(projects, list(projects, R.id.rv_projects_pending, 1), "School roof repair");
        projects.onBackPressed();
        ongoingDetails(projects);
        online(false);
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnStop(projects);
        host.callActivityOnRestart(projects);
        host.callActivityOnStart(projects);
        rows(details(projects));
        // Offline, the ongoing details must still show exactly its three rows and no activity from
        // the other project.
        assertFalse(Screens.visibleText(projects).contains("Roof survey"));
    }

    @Test
    public void offlineReportCanBeDeleted() throws Exception {
        ByteArrayOutputStream noFiles = new ByteArrayOutputStream();
        // An empty list, serialised, is the stored photo list for a report without files.
        new ObjectOutputStream(noFiles).writeObject(new ArrayList<>());
        // Written straight into the local table for project 101, activity 1001, so the offline tab
        // has one row without going through the form.
        new CrescentMonitoringDataTable(app).insertMonitoringData("7", "1", "1", "101", "1001", "Pipe replacement", "d", "1",
                "41", "Households", "3", "", "", "45", "r", "01-Jan-2024", "10:00", noFiles.toByteArray(), "Kept");
        ActivityPendingApproveCloseProject projects = projects();
        projects.findViewById(R.id.ll_tab_offline_monitoring).performClick();
        RecyclerView offline = list(projects, R.id.rv_projects_offline_monitoring, 1);
        popup(offline, R.id.tv_delete);
        // Deleting the only row also removes the adapter, as the upload path does.
        assertEquals(null, offline.getAdapter());
        assertTrue(new CrescentMonitoringDataTable(app).getMonitoringDataAll().isEmpty());
    }

    /**
     * Goes through the home page, so the reference data is already downloaded when online.
     */
    private ActivityPendingApproveCloseProject projects() {
        HomePageActivity home = Screens.home();
        home.findViewById(R.id.ll_project_list).performClick();
        return Screens.next(home, ActivityPendingApproveCloseProject.class);
    }

    private static RecyclerView list(Activity a, int id, int count) {
        // Waits until the view exists, has an adapter, and holds exactly count items, so a list
        // still loading is not read early.
        Screens.waitUntil("the list", () -> {
            RecyclerView rv = a.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        return laidOut((RecyclerView) a.findViewById(id));
    }

    private static <T extends View> T laidOut(T view) {
        // A fixed 1080 by 1920 exact size, so the RecyclerView or ListView builds its child rows;
        // without layout, view holders are null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static String title(RecyclerView rv) {
        // Always reads the first row, so callers wait through list() for the count they expect.
        return text(laidOut(rv).findViewHolderForAdapterPosition(0).itemView, R.id.tv_project_name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String fields(Map<String, Object> record, String... keys) {
        StringBuilder out = new StringBuilder();
        // Values are joined by "|" in the given key order; a missing key gives "null", so a record
        // with A=1 and no B reads "1|null".
        for (String key : keys) out.append(out.length() == 0 ? "" : "|").append(record.get(key));
        return out.toString();
    }

    /** Taps the list's first row; returns the details' view once filled. */
    private static View open(FragmentActivity projects, RecyclerView rv, String title) {
        assertEquals(title, title(rv));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both containers must have children; an empty details fragment that has been added does
        // not count as loaded.
        Screens.waitUntil("the details", () -> details(projects) != null && count(details(projects), R.id.rl_project_details_container) > 0
                && count(details(projects), R.id.rl_add_activity_monitoring_container) > 0);
        assertTrue(Screens.visibleText(projects).contains(title));
        return details(projects);
    }

    private static View details(FragmentActivity projects) {
        // Null until the details fragment has been added under this tag, which open() relies on
        // while it waits.
        Fragment f = projects.getSupportFragmentManager().findFragmentByTag("Project Details");
        return f == null ? null : f.getView();
    }

    private static int count(View parent, int id) {
        return ((ViewGroup) parent.findViewById(id)).getChildCount();
    }

    private static View ongoingDetails(FragmentActivity projects) {
        projects.findViewById(R.id.ll_tab_ongoing).performClick();
        return open(projects, list(projects, R.id.rv_projects_ongoing, 1), "Water network rehabilitation");
    }

    private static ViewGroup rows(View details) {
        assertEquals(3, count(details, R.id.ll_project_activities_container));
        assertEquals(3, count(details, R.id.rl_add_activity_monitoring_container));
        return details.findViewById(R.id.rl_add_activity_monitoring_container);
    }

    /** ADD MONITORING on the first activity (Pipe replacement, 40%) of the ongoing project. */
    private static ActivityAddMonitoring addMonitoring(FragmentActivity projects) {
        // Row 0 is the first activity; the type dropdown is ready once it holds three beneficiary
        // types.
        rows(ongoingDetails(projects)).getChildAt(0).findViewById(R.id.rl_add_monitor).performClick();
        ActivityAddMonitoring add = Screens.next(projects, ActivityAddMonitoring.class);
        DropDownViewForXML types = add.findViewById(R.id.dropDown_type_of_beneficiaries);
        Screens.waitUntil("the beneficiary types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        return add;
    }

    /** Fills the form; type is the beneficiary type's position, -1 for none. */
    private static void fill(ActivityAddMonitoring add, String title, int type) {
        int[] ids = {R.id.et_title, R.id.et_description, R.id.et_number_job_created, R.id.et_number_of_beneficiaries, R.id.et_remark};
        String[] values = {title, "Work on site", "4", "12", "On time"};
        for (int i = 0; i < ids.length; i++) ((EditText) add.findViewById(ids[i])).setText(values[i]);
        DropDownViewForXML types = add.findViewById(R.id.dropDown_type_of_beneficiaries);
        // Cleared first so that a type picked in an earlier fill() does not remain when type is
        // -1.
        types.setText("");
        if (type < 0) return;
        types.performClick();
        // The dropdown's list is reached through its mPopup and mDropDownList fields and laid out
        // so that the row at position type exists.
        ListView shown = laidOut((ListView) ReflectionHelpers.getField(ReflectionHelpers.getField(types, "mPopup"), "mDropDownList"));
        shown.performItemClick(shown.getChildAt(type), type, type);
    }

    private void online(boolean on) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? network : null);
    }

    /** Takes a photo whose file reads as the given stream. */
    private void photo(Activity add, InputStream content) {
        // A touch, not a click, on the image opens the chooser dialog whose take-picture button
        // starts the camera.
        add.findViewById(R.id.iv_add_image_monitoring).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The camera's picture, for the file behind the provider URI (this JVM can't close descriptor streams).
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider URI's path after "/external_files" is taken relative to external storage,
        // which setUp pointed at public pictures.
        File file = new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external_files".length()));
        shadowOf(app.getContentResolver()).registerInputStream(Uri.fromFile(file), content);
        // RESULT_OK with no data, as a camera returns after writing to EXTRA_OUTPUT.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void submit(Activity add) {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches "Submit" is taken as the form's button.
        add.getWindow().getDecorView().findViewsWithText(found, "Submit", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the positive button alone is not enough; the wait lets the dialog's work run
        // until it closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("the dialog", () -> !dialog.isShowing());
    }

    private static void popup(RecyclerView rv, int item) {
        // Always acts on the first row: its options icon opens a popup, and the chosen item then
        // asks for confirmation.
        laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_option_grivence).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        confirm();
    }
}
