/*
 * Robolectric tests that drive the community incident report screen the way a user would, starting
 * from the home screen, both with a connection and without one. They check what the replacement
 * server stores, what the local report table keeps, and what the online and offline lists show.
 * setUp starts the server and the home screen, and tearDown stops the screens. The helpers open
 * the form and wait for its lists, fill every drop-down, multi-select, date, time and text field,
 * attach a camera photo and tap Submit. saveOffline chains these steps with the network cut, and
 * the network field keeps the first active NetworkInfo so that online can restore it.
 */
package com.quarinex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.activities.GrivenceReporting.ActivityCommunityReporting;
import com.quarinex.activities.GrivenceReporting.ActivityOfflineGrivenceReporting;
import com.quarinex.activities.GrivenceReporting.ActivityOnlineGrivenceReporting;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.db.CrescentGrivenceDataTable;
import com.quarinex.db.CrescentRelatedToDataTable;
import com.quarinex.db.CrescentTargetDataTable;
import com.quarinex.model.crescentModel.CrescentGrivenceDataModel;
import com.quarinex.server.ReplacementServer;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncidentTest {

    /**
     * Records what the app posts: stored(kind) gives the posted records and files(kind) the
     * uploaded files, and the tests read index 0 as the first one posted.
     */
    private ReplacementServer server;
    /**
     * Every call to open() clicks the community reporting entry on this screen, so each form is a
     * new activity started from it.
     */
    private HomePageActivity home;

    @After
    public void tearDown() {
        Screens.stopScreens();
    }

    @Before
    public void setUp() {
        // Public folders inside the external storage, as on a device; one folder for all tests (FileProvider keeps its root).
        Path storage = new File(System.getProperty("java.io.tmpdir"), "survey-test-storage").toPath();
        // attach and documentWithoutTypeIsListed write their files under
        // getExternalStorageDirectory. attach resolves the provider path against it, so both roots
        // must point to this one folder.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        server = Screens.startServer();
        home = Screens.home();
    }

    // J11 online: full form with the GPS fix and a photo; the server gets the report and its file; the previous list shows it.
    @Test
    public void reportOnlineWithDocument() throws Exception {
        // The permission is granted before the form opens, so the form can read the fix from the
        // start. locationReadOnceGranted grants it only afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.5);
        here.setLongitude(35.8);
        // This last known GPS fix is what the LAT and LONG assertion below expects.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityCommunityReporting a = open();
        fill(a, "Village council");
        attach(a, "photo");
        submit(a);
        // The form finishing marks the end of the upload, so the server's records are read only
        // after that.
        Screens.waitUntil("the upload", () -> a.isFinishing());
        Map<String, Object> r = server.stored("incident").get(0);
        // The values come from fill: "31,33" is the two checked target items (indexes 0 and 2)
        // joined by a comma, "22" is the one related-to item (index 1), and the last field is the
        // notified-by text passed in.
        assertEquals("12|31,33|22|1|1|6|1|Village council", r.get("CATEGORY_ID") + "|" + r.get("TARGET") + "|" + r.get("RELATED") + "|"
                + r.get("REGION_ID") + "|" + r.get("DISTRICT_ID") + "|" + r.get("VILLAGE_ID") + "|" + r.get("DIVISION_ID") + "|" + r.get("NOTIFY_BY"));
        // "09:30 AM" is the Timepoint(9, 30) that fill sets, shown with an AM/PM suffix.
        assertEquals("09:30 AM|32.5|35.8", r.get("TIME") + "|" + r.get("LAT") + "|" + r.get("LONG"));
        // The file's bytes are the text "photo" that attach writes, and owner_id 1 ties the file
        // to the posted report.
        assertEquals("photo|1", new String((byte[]) server.files("incident").get(0).get("bytes")) + "|" + server.files("incident").get(0).get("owner_id"));
        // Every text field except notified-by holds "text " plus its view id, so the expected row
        // contains the R.id values. The close date is compared with what the server stored.
        assertTrue(previousList(open()).contains("Notified By :  Village council\nIncident name :  text " + R.id.et_initiator_name
                + "\nRemarks:  text " + R.id.et_remark + "\nClose Date :  " + r.get("CLOSED_DATE")));
    }

    // A required entry left empty: the screen's message, nothing sent or saved.
    @Test
    public void requiredEntryLeftEmpty() {
        ActivityCommunityReporting a = open();
        submit(a);
        // With nothing filled in, the category check is the first to refuse the form.
        assertEquals("Please Select a Category From Dropdown!", Screens.dialogMessage());
        // After a complete fill, only the reasons field is cleared, so the second refusal can only
        // come from that check.
        fill(a, "Village council");
        ((EditText) a.findViewById(R.id.et_reasons)).setText("");
        submit(a);
        // Pending main-looper work is run before the dialog message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blank Reason Field Is Not Acceptable!", Screens.dialogMessage());
        // Both stores are checked, so a refused form is shown to be neither posted nor saved for
        // later.
        assertTrue(server.stored("incident").isEmpty() && saved().isEmpty());
    }

    // J11 without a connection: lists from the local tables; the report is saved and shown in the offline list.
    @Test
    public void reportWithoutConnectionIsSavedOffline() throws Exception {
        // open() waits until the local target and related-to tables hold rows, and saveOffline
        // relies on those rows once the connection is gone.
        open(); // the report screen was used online once (its target and related-to lists are kept)
        ActivityOfflineGrivenceReporting list = saveOffline("Elders", true);
        assertTrue(rows(list).contains("Notified By :  Elders"));
        // The saved report is read back by its unique key, and a photo list of size 1 shows that
        // the photo from attach was kept.
        CrescentGrivenceDataModel r = new CrescentGrivenceDataTable(list).getGrivenceSurveyFormDataByUniqKey(saved().get(0).getGrivenceUniqkey()).get(0);
        assertEquals("12|31,33|22|1|6|1", r.getIncidentGrivenceReporting() + "|" + r.getTarget() + "|" + r.getRelatedTo() + "|"
                + r.getRegionId() + "|" + r.getVillageId() + "|" + r.getImageFileDataArrayList().size());
        CrescentGrivenceDataModel all = saved().get(0);
        // Besides the ids, the sub-district and village names are stored as well.
        assertEquals("1|1|1|New Quarter|Palm Springs", all.getRegionId() + "|" + all.getGovernorateId() + "|" + all.getDivisionId()
                + "|" + all.getSubDistrictName() + "|" + all.getVillageName());
        assertTrue(server.stored("incident").isEmpty());
    }

    // Offline list: an upload sends the report (and its photo), it leaves the list and shows in the previous list.
    @Test
    public void uploadFromOfflineList() throws Exception {
        open();
        // Two reports are saved, the first with a photo. The returned list belongs to the second
        // save and shows both rows.
        saveOffline("With photo", true);
        ActivityOfflineGrivenceReporting list = saveOffline("No documents", false);
        // The connection is restored before the upload, since upload posts to the server.
        online(true);
        upload(list);
        // The first upload ends with this toast. One of the two reports then remains in the table.
        Screens.waitUntil("the photo upload", () -> "Document upload successfully done.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, saved().size());
        // The second upload runs on the offline list activity that the first upload starts.
        list = Screens.next(list, ActivityOfflineGrivenceReporting.class);
        upload(list);
        Screens.waitUntil("the report upload", () -> saved().isEmpty());
        assertEquals("", rows(list));
        Map<String, Object> r = server.stored("incident").get(0);
        // VILLAGE_ID is checked only by its length of 1. REMARKS is the "text " plus et_remark id
        // value set in fill.
        assertEquals("31,33|1|1|text " + R.id.et_remark, r.get("TARGET") + "|" + r.get("GOVERNATE_ID") + "|" + r.get("VILLAGE_ID").toString().length() + "|" + r.get("REMARKS"));
        assertEquals(2, server.stored("incident").size());
        // Only the first saved report had a photo, so the single file belongs to it.
        assertEquals("photo", new String((byte[]) server.files("incident").get(0).get("bytes")));
        String previous = previousList(open());
        assertTrue(previous.contains("With photo") && previous.contains("No documents"));
    }

    // Offline list: a deleted report leaves the list and the table, and nothing is sent.
    @Test
    public void deleteFromOfflineList() throws Exception {
        open();
        ActivityOfflineGrivenceReporting list = saveOffline("Elders", false);
        online(true);
        // The network is on, so the last assertion shows that a delete posts nothing.
        menu(list, R.id.tv_delete);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", rows(list));
        assertTrue(saved().isEmpty() && server.stored("incident").isEmpty());
    }

    // A report whose photo is gone by upload time: the server keeps the report, so it leaves the offline list.
    @Test
    public void uploadWithLostPhotoLeavesList() throws Exception {
        open();
        ActivityOfflineGrivenceReporting list = saveOffline("Lost photo", true);
        // The photo file is removed from disk at its saved path. The assertion also proves the
        // file existed.
        assertTrue(new File(saved().get(0).getImageFileDataArrayList().get(0).getSelectedFilePath()).delete());
        online(true);
        upload(list);
        Screens.waitUntil("the report upload", () -> saved().isEmpty());
        assertEquals("", rows(list));
        // The report is posted without a file, and the table is still emptied.
        assertTrue(server.stored("incident").size() == 1 && server.files("incident").isEmpty());
    }

    // First start without the location permission: once it is granted in the prompt, the position is read.
    @Test
    public void locationReadOnceGranted() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.5);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityCommunityReporting a = open();
        // The grant comes only after the form has opened. The prompt's answer is then delivered by
        // hand with request code 1, and only the latitude is set and checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("32.5", ((TextView) a.findViewById(R.id.tv_latitude)).getText().toString());
    }

    // A picked document whose type the resolver doesn't know is listed by its name.
    @Test
    public void documentWithoutTypeIsListed() throws Exception {
        ActivityCommunityReporting a = open();
        // A file with a .pdf name in the storage root. Its content does not matter to the check.
        File doc = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
        try (FileOutputStream f = new FileOutputStream(doc)) {
            f.write("notes".getBytes());
        }
        // The add view is reached with an ACTION_DOWN touch event, not with performClick.
        a.findViewById(R.id.iv_add_image_report).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_file).performClick();
        // The picker intent is taken from startActivityForResult and answered with a file Uri for
        // the document.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertTrue(Screens.visibleText(a).contains("notes.pdf"));
    }

    /**
     * The network is cut before the form opens, so its lists come from the local tables. The
     * dialog shown on submit is confirmed, and the offline list activity the form starts is
     * returned.
     */
    private ActivityOfflineGrivenceReporting saveOffline(String notifiedBy, boolean photo) throws Exception {
        online(false);
        ActivityCommunityReporting a = open();
        fill(a, notifiedBy);
        if (photo) attach(a, "photo");
        submit(a);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        return Screens.next(a, ActivityOfflineGrivenceReporting.class);
    }

    private static void upload(Activity list) {
        // Acts on the first row only, as menu does, then confirms the dialog.
        menu(list, R.id.tv_upload);
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    // The row's menu and one of its entries.
    private static void menu(Activity list, int entry) {
        RecyclerView rv = list.findViewById(R.id.rv_offline_grivence_list);
        // The layout creates the rows, so that getChildAt(0) is not null.
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.iv_option_grivence).performClick();
        // The row's popup is found as the application's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private static String rows(Activity list) {
        layout(list.findViewById(R.id.rv_offline_grivence_list));
        // Gives "" when the list has no adapter; otherwise gives all visible text of the list
        // screen.
        return ((RecyclerView) list.findViewById(R.id.rv_offline_grivence_list)).getAdapter() == null ? "" : Screens.visibleText(list);
    }

    private static void layout(View v) {
        // measure(0, 0) passes the UNSPECIFIED mode with size 0. The fixed 1000 by 5000 layout
        // then gives the children real bounds.
        v.measure(0, 0);
        v.layout(0, 0, 1000, 5000);
    }

    private static List<CrescentGrivenceDataModel> saved() {
        // Reads every row of the local report table through the application context, independently
        // of any open screen.
        return new CrescentGrivenceDataTable(RuntimeEnvironment.getApplication()).getGrivenceSurveyFormDataAll();
    }

    /**
     * Null until the first call to online. It then holds the NetworkInfo that was active when the
     * network was first switched.
     */
    private NetworkInfo network;

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured only once, because after setActiveNetworkInfo(null) the manager would report no
        // network.
        if (network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private ActivityCommunityReporting open() {
        // Each call opens a new form from the home screen and waits until the region and category
        // drop-downs have items and both local tables have rows.
        home.findViewById(R.id.ll_community_reporting).performClick();
        ActivityCommunityReporting a = Screens.next(home, ActivityCommunityReporting.class);
        Screens.waitUntil("the lists", () -> count(a, R.id.dropDown_region) > 0 && count(a, R.id.dropDown_incident_category) > 0
                && !new CrescentTargetDataTable(a).getAlltargetData().isEmpty() && !new CrescentRelatedToDataTable(a).getAlltargetData().isEmpty());
        return a;
    }

    private void fill(ActivityCommunityReporting a, String notifiedBy) {
        // The place drop-downs are picked from top to bottom, because pick waits until each lower
        // one is enabled and has items.
        pick(a, R.id.dropDown_incident_category, "Water access");
        pick(a, R.id.dropDown_region, "Central Region");
        pick(a, R.id.dropDown_governate, "Riverside Governorate");
        pick(a, R.id.dropDown_district, "Riverside East District");
        pick(a, R.id.dropDown_subDistrict, "New Quarter");
        pick(a, R.id.dropDown_village, "Palm Springs");
        check(a, R.id.msp_target, 0, 2);
        check(a, R.id.msp_related_to, 1);
        a.findViewById(R.id.tv_date).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 4 is May, since DatePicker months start at 0.
        d.updateDate(2024, 4, 20);
        ok(d);
        a.findViewById(R.id.tv_time).performClick();
        // The time picker is a fragment looked up by the tag "TimePickerDialog". The wait covers
        // the time until it is added.
        Screens.waitUntil("the time picker", () -> a.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        TimePickerDialog t = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("TimePickerDialog");
        ((RadialPickerLayout) t.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(9, 30));
        // Sets 9:30 on the radial layout before OK is clicked.
        t.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        a.findViewById(R.id.tv_date_close).performClick();
        // The close date is chosen by confirming an alert dialog.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        int[] ids = {R.id.et_notified_by, R.id.et_initiator_name, R.id.et_incident_description, R.id.et_reasons,
                R.id.et_brief_description, R.id.et_action_required_company, R.id.et_action_addressed, R.id.et_remark};
        // Notified-by gets the given text, and every other field gets "text " plus its id, so each
        // value can be told apart.
        for (int id : ids) ((EditText) a.findViewById(id)).setText(id == R.id.et_notified_by ? notifiedBy : "text " + id);
    }

    // Attach a photo taken with the camera.
    private void attach(ActivityCommunityReporting a, String text) throws Exception {
        // The camera intent's EXTRA_OUTPUT path starts with "/external_files/". The rest of that
        // path is taken as relative to external storage, and the text is written there as the
        // picture before RESULT_OK is returned with an empty intent.
        a.findViewById(R.id.iv_add_image_report).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external_files/".length())))) {
            f.write(text.getBytes());
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    // The Submit button, below the attachment list.
    private static void submit(ActivityCommunityReporting a) {
        View files = a.findViewById(R.id.ll_add_image_doc);
        ViewGroup form = (ViewGroup) files.getParent();
        // Submit is found by its position, as the child right after the attachment container in
        // their parent.
        form.getChildAt(form.indexOfChild(files) + 1).performClick();
    }

    private String previousList(ActivityCommunityReporting a) {
        // Opens the previous list from the form, waits for its adapter, lays the rows out and
        // returns the screen's visible text.
        a.findViewById(R.id.ll_previous_list).performClick();
        ActivityOnlineGrivenceReporting p = Screens.next(a, ActivityOnlineGrivenceReporting.class);
        RecyclerView rv = p.findViewById(R.id.rv_online_grivence_list);
        Screens.waitUntil("the previous list", () -> rv.getAdapter() != null);
        layout(rv);
        return Screens.visibleText(p);
    }

    private static int count(Activity a, int id) {
        ListAdapter adapter = ((AutoCompleteTextView) a.findViewById(id)).getAdapter();
        // Gives 0 while there is no adapter, so the waits treat a missing adapter as no items.
        return adapter == null ? 0 : adapter.getCount();
    }

    // A tap on the drop-down and on one of its items.
    private static void pick(Activity a, int id, String item) {
        AutoCompleteTextView dd = a.findViewById(id);
        // Lower drop-downs are filled only after the choice above them, so the wait covers the
        // time until they are enabled and have items.
        Screens.waitUntil("items of " + item, () -> dd.isEnabled() && count(a, id) > 0);
        dd.performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        layout(list);
        for (int i = 0; i < list.getCount(); i++) {
            // The row whose item equals the text is clicked, and a duplicate would be clicked too.
            if (item.equals(list.getItemAtPosition(i))) list.performItemClick(list.getChildAt(i), i, i);
        }
        // The choice counts as done only once the drop-down shows the picked text.
        Screens.waitUntil("the choice " + item, () -> item.equals(dd.getText().toString()));
    }

    private static void check(Activity a, int id, int... items) {
        // Opens the multi-choice dialog, clicks each given index, then confirms with OK.
        a.findViewById(id).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i : items) shadowOf(d).clickOnItem(i);
        ok(d);
    }

    private static void ok(AlertDialog d) {
        // After the positive button, pending main-looper work is run so that the result of the
        // choice takes effect.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
