/*
 * Robolectric tests that drive the plot registration form from the home screen. They pick places,
 * type the owners and areas, collect a map shape with mocked GPS fixes, take a camera photo, and
 * then submit, either to the replacement server or into the device table when no connection is
 * set. setUp starts the server, grants the location permission, sets a first fix, points external
 * storage at a single temp folder and records the active NetworkInfo so that online(true) can
 * restore it. openForm waits for the regions, and fill runs the fields, the map screen and the
 * optional photo in that order. click, clickDialog, pick and menu run the main looper's pending
 * work after each tap.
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.activities.HomePageActivity;
import com.quarinex.activities.Village.ActivityVillageDataViewOnly;
import com.quarinex.activities.Village.ActivityVillageMapView;
import com.quarinex.activities.Village.ActivityVillagesAdd;
import com.quarinex.activities.Village.OfflineVillageSaveDataList;
import com.quarinex.activities.Village.OnlineVillageSaveDataList;
import com.quarinex.adapter.AdapterOfflineVillageDataList;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.CrescentVillageFormDataSaveForOffline;
import com.quarinex.model.crescentModel.CrescentVillageFormDataSaveModel;
import com.quarinex.server.ReplacementServer;
import com.quarinex.utility.Constants;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlotTest {

    /**
     * Static, so it outlives each test instance. It is created only on the first setUp.
     */
    private static Path storage;
    /**
     * The application context, used for system services and for the offline plot table.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;
    /**
     * Captured in each setUp before any test cuts the connection.
     */
    private NetworkInfo network;

    @After
    public void tearDown() {
        Screens.stopScreens();
    }

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first fix, at 32.5556 and 35.85. locationReadOnceGranted expects this latitude, and
        // fill moves the fix for each map point.
        at(32.5556, 35.85);
        // Pictures under the storage root, as on a device; one root, as the file provider keeps the first.
        if (storage == null) storage = Files.createTempDirectory("plot-storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        network = connectivity().getActiveNetworkInfo();
    }

    /** J12 online: plot, owners, compensation and boundary are posted, then the photo for the new id. */
    @Test
    public void registerPlotOnline() throws Exception {
        // A fill with compensation, another person's name and a photo.
        ActivityVillagesAdd form = fill(openForm(), true, "Omar Khalil", true);
        click(form, R.id.btn_submit_village_data);
        Screens.waitUntil("the photo upload", form::isFinishing);
        assertEquals(1, server.stored("plot").size());
        Map<String, Object> plot = server.stored("plot").get(0);
        // Compensation "Yes" and "Cash" are posted as "yes" and "1", and updateDate(2024, 2, 5)
        // becomes "2024-03-05". "poly" comes from closing the shape as a polygon. values adds "|"
        // after every key, so the string ends with one.
        assertEquals("1|P-17|Omar Khalil|0790000003|yes|1|1200|2024-03-05|poly|", values(plot, "VILLAGE", "PLOT_NO",
                "OTHER_NAME", "OTHER_PH", "COMPEN", "COMPEN_TYPE", "COMPEN_AMOUNT", "COMPEN_DATE", "TYPE"));
        // DRAWLATLONG is a JSON array of shapes. The first shape holds the three fixes taken in
        // fill.
        assertEquals(3, new JSONArray((String) plot.get("DRAWLATLONG")).getJSONArray(0).length());
        assertEquals(1, server.files("plot").size());
        // The photo's owner_id equals the id the server gave the plot, so the photo is posted
        // after the plot.
        assertEquals(plot.get("id"), server.files("plot").get(0).get("owner_id"));
    }

    /** A required field left empty (the other name, phone given) gives its message and sends nothing. */
    @Test
    public void emptyOtherNameIsRefused() {
        // Compensation "No", an empty other name and no photo: only the name check should refuse
        // the form.
        ActivityVillagesAdd form = fill(openForm(), false, "", false);
        click(form, R.id.btn_submit_village_data);
        assertEquals("Blank Other Name Field Is Not Acceptable!", Screens.dialogMessage());
        assertTrue(server.stored("plot").isEmpty());
        assertFalse(form.isFinishing());
    }

    /** A region alone (the lower drop-downs reset to a blank) gives the governorate message and keeps nothing. */
    @Test
    public void regionOnlyIsRefused() {
        ActivityVillagesAdd form = openForm();
        // Only the region is picked, and nothing below it.
        pick(form, R.id.dropDown_region, "Central Region");
        click(form, R.id.btn_submit_village_data);
        assertEquals("Please Select Any Governorate From DropDown!", Screens.dialogMessage());
        assertTrue(server.stored("plot").isEmpty());
        assertTrue(saved().isEmpty());
    }

    /** J12 offline: with no connection the plot is kept on the device, nothing is sent. */
    @Test
    public void registerPlotOffline() {
        // saveOffline returns the form, which is finishing once the plot is kept on the device.
        assertTrue(saveOffline("P-21", true).isFinishing());
        assertTrue(server.stored("plot").isEmpty());
        assertEquals(1, saved().size());
        // Both the village name and the plot number are stored locally.
        assertEquals("Al Nour P-21", saved().get(0).getVillageName() + " " + saved().get(0).getPlotNo());
    }

    /** Previous list: the server's plots of the user and division, the one just posted included. */
    @Test
    public void previousListShowsPostedPlot() {
        ActivityVillagesAdd form = fill(openForm(), false, "Omar Khalil", false);
        click(form, R.id.btn_submit_village_data);
        Screens.waitUntil("the plot post", form::isFinishing);
        // A fresh form opens the previous list after the post.
        ActivityVillagesAdd again = openForm();
        click(again, R.id.ll_previous_list);
        RecyclerView rv = Screens.next(again, OnlineVillageSaveDataList.class).findViewById(R.id.rv_online_village_list);
        Screens.waitUntil("the list", () -> rv.getAdapter() != null);
        // rowsText reads three views per row. The one with the id tv_date shows the "Near the
        // well" area description typed in fill.
        assertEquals("Village Name :  Al Nour|Plot No :  P-17|Remarks :  Near the well|", rowsText(rv));
    }

    /** Offline list: View shows the saved plot's values; Delete takes the row out. */
    @Test
    public void offlineListViewAndDelete() {
        saveOffline("P-21", true);
        OfflineVillageSaveDataList list = offlineList();
        RecyclerView rv = list.findViewById(R.id.rv_offline_village_list);
        assertTrue(rowsText(rv).contains("Plot No :  P-21"));
        // View opens a read-only screen whose visible text is checked for the saved values.
        menu(rv, R.id.tv_view);
        String shown = Screens.visibleText(Screens.next(list, ActivityVillageDataViewOnly.class));
        // "250" is the land area, "Polygon : 3 points" is the map shape from fill, and ".jpg" is
        // the photo's file name ending.
        for (String value : new String[]{"Al Nour", "P-21", "Omar Khalil", "0790000003", "250", "Polygon : 3 points", ".jpg"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }
        // Delete is chosen on the same list after the view screen, and the dialog is then
        // confirmed.
        menu(rv, R.id.tv_delete);
        clickDialog();
        // A missing adapter counts as an empty list.
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
        assertTrue(saved().isEmpty());
    }

    /** Upload from the offline list: all values and the photo posted, the row removed, the previous list opened. */
    @Test
    public void offlineUploadWithPhoto() {
        saveOffline("P-21", true);
        online(true);
        OfflineVillageSaveDataList list = offlineList();
        menu(list.findViewById(R.id.rv_offline_village_list), R.id.tv_upload);
        clickDialog();
        // The upload ends with this toast once the photo is sent.
        Screens.waitUntil("the photo upload", () -> "Document upload successfully done.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved().isEmpty());
        Map<String, Object> plot = server.stored("plot").get(0);
        assertEquals("P-21|250|Omar Khalil|", values(plot, "PLOT_NO", "LAND_AREA", "OTHER_NAME"));
        assertEquals(plot.get("id"), server.files("plot").get(0).get("owner_id"));
        // The upload ends by starting the online list screen.
        Screens.next(list, OnlineVillageSaveDataList.class);
    }

    /** A plot saved without photos also leaves the offline list once uploaded. */
    @Test
    public void offlineUploadWithoutPhotoLeavesList() {
        saveOffline("P-22", false);
        online(true);
        RecyclerView rv = offlineList().findViewById(R.id.rv_offline_village_list);
        menu(rv, R.id.tv_upload);
        clickDialog();
        // With no photo there is no toast, so the wait is on the table becoming empty.
        Screens.waitUntil("the row removal", () -> saved().isEmpty());
        assertEquals("P-22", server.stored("plot").get(0).get("PLOT_NO"));
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
    }

    /** Map: a form whose shape was cleared is refused; after "add new shape" and a clear the next shape closes, and it is kept on exit. */
    @Test
    public void mapShapesClearedAndKept() throws Exception {
        ActivityVillagesAdd form = fill(openForm(), false, "Omar Khalil", false);
        click(form, R.id.rl_collect_map_data);
        ActivityVillageMapView map = Screens.next(form, ActivityVillageMapView.class);
        // The shape from fill is cleared and the map is left without confirming a dialog, so the
        // form has no shape on submit.
        click(map, R.id.btn_clear_map);
        click(map, R.id.iv_option);
        click(form, R.id.btn_submit_village_data);
        assertEquals("Please Collect Map Data!", Screens.dialogMessage());
        click(form, R.id.rl_collect_map_data);
        map = Screens.next(form, ActivityVillageMapView.class);
        // Both passes take two points at the last fix set in fill and close them as a polyline.
        // The clear after the first pass drops it, so only the second shape is posted.
        for (int shape = 0; shape < 2; shape++) {
            click(map, R.id.tv_takes);
            click(map, R.id.tv_takes);
            click(map, R.id.btn_close_as_polyline);
            click(map, R.id.btn_add_new_Shape);
            if (shape == 0) click(map, R.id.btn_clear_map);
        }
        click(map, R.id.iv_option);
        clickDialog();
        click(form, R.id.btn_submit_village_data);
        Screens.waitUntil("the plot post", form::isFinishing);
        // "line" comes from the polyline close, and 1 shape is left after the clear.
        assertEquals("line|1", server.stored("plot").get(0).get("TYPE") + "|" + new JSONArray((String) server.stored("plot").get(0).get("DRAWLATLONG")).length());
    }

    /** First start without the location permission: once it is granted in the prompt, the position is read. */
    @Test
    public void locationReadOnceGranted() {
        // The permission is denied first, so the form opens without it. It is granted afterwards
        // and the prompt's result is sent by hand with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityVillagesAdd form = openForm();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("32.5556", ((TextView) form.findViewById(R.id.tv_latitude)).getText().toString());
    }

    private List<CrescentVillageFormDataSaveModel> saved() {
        // Reads every plot row kept on the device.
        return new CrescentVillageFormDataSaveForOffline(app).getVillageSurveyFormDataAll();
    }

    private ActivityVillagesAdd openForm() {
        // Each call starts from a home screen and waits only until the region drop-down has an
        // adapter.
        HomePageActivity home = Screens.home();
        click(home, R.id.ll_village);
        ActivityVillagesAdd form = Screens.next(home, ActivityVillagesAdd.class);
        Screens.waitUntil("the regions", () -> ((DropDownViewForXML) form.findViewById(R.id.dropDown_region)).getAdapter() != null);
        return form;
    }

    private ActivityVillagesAdd saveOffline(String plotNo, boolean photo) {
        // The form opens while online. The connection is cut before fill and submit, so submit
        // shows the no-connection dialog, and confirming it keeps the plot on the device.
        ActivityVillagesAdd form = openForm();
        online(false);
        fill(form, false, "Omar Khalil", photo);
        text(form, R.id.et_plot_no, plotNo);
        click(form, R.id.btn_submit_village_data);
        assertTrue(Screens.dialogMessage().startsWith("Internet connection not available!"));
        clickDialog();
        return form;
    }

    private OfflineVillageSaveDataList offlineList() {
        // The offline list is reached from a fresh form.
        ActivityVillagesAdd form = openForm();
        click(form, R.id.ll_offline_list);
        return Screens.next(form, OfflineVillageSaveDataList.class);
    }

    /** Fills the form as a user: places, people, areas, compensation, a 3-point polygon, maybe a photo. */
    private ActivityVillagesAdd fill(ActivityVillagesAdd form, boolean compensation, String otherName, boolean photo) {
        // The places are picked from top to bottom, because each lower drop-down waits until it is
        // enabled and has an adapter.
        pick(form, R.id.dropDown_region, "Central Region");
        pick(form, R.id.dropDown_governate, "Riverside Governorate");
        pick(form, R.id.dropDown_district, "Riverside East District");
        pick(form, R.id.dropDown_subDistrict, "Old Town");
        pick(form, R.id.dropDown_village, "Al Nour");
        int[] ids = {R.id.et_plot_no, R.id.et_landowner_name, R.id.et_landowner_phone_num, R.id.et_landuser_name,
                R.id.et_landuser_phone_no, R.id.et_others_name, R.id.et_others_phone_number, R.id.et_plot_description,
                R.id.et_land_area, R.id.et_company_area, R.id.et_area_description};
        String[] values = {"P-17", "Sami Haddad", "0790000001", "Lina Haddad", "0790000002", otherName, "0790000003",
                "Olive field", "250", "40", "Near the well"};
        // ids and values are paired by index, 11 of each.
        for (int i = 0; i < ids.length; i++) text(form, ids[i], values[i]);
        pick(form, R.id.dropDown_compensation, compensation ? "Yes" : "No");
        if (compensation) {
            pick(form, R.id.dropDown_compensation_type, "Cash");
            text(form, R.id.et_compensation_amount, "1200");
            click(form, R.id.tv_compensation_date);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month index 2 is March, so the date posted is 2024-03-05.
            picker.updateDate(2024, 2, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        click(form, R.id.rl_collect_map_data);
        ActivityVillageMapView map = Screens.next(form, ActivityVillageMapView.class);
        // Each point first moves the GPS fix and then takes it: north by 0.001, then east by
        // 0.0012.
        for (double[] p : new double[][]{{32.5556, 35.85}, {32.5566, 35.85}, {32.5566, 35.8512}}) {
            at(p[0], p[1]);
            click(map, R.id.tv_takes);
        }
        click(map, R.id.btn_close_as_polygon);
        click(map, R.id.iv_option);
        clickDialog();
        // Confirming the exit dialog closes the map and returns to the form.
        assertTrue(map.isFinishing());
        if (photo) takePhoto(form);
        return form;
    }

    /** The app names the file; the camera writes it and returns OK. */
    private void takePhoto(ActivityVillagesAdd form) {
        // The add view is reached with an ACTION_DOWN touch event, and the camera button is
        // clicked in the dialog that follows.
        form.findViewById(R.id.iv_add_image_village).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app picks the file name, read here as the last segment of the EXTRA_OUTPUT Uri. The
        // bytes are written under Pictures in the app's image folder.
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.IMAGE_DIRECTORY_NAME);
        try {
            Files.write(new File(dir, name).toPath(), new byte[]{1, 2, 3});
        } catch (Exception e) {
            // The checked exception is rethrown as an assertion failure, so the helper needs no
            // throws clause.
            throw new AssertionError(e);
        }
        // RESULT_OK is returned with null data, since the picture is already on disk.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    private void at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, so each fix is as new as when it was set.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void online(boolean on) {
        // Null stands for no connection. true restores the NetworkInfo saved in setUp.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // The looper is run after the click, so work posted by the handler takes effect before the
        // next step.
        activity.findViewById(id).performClick();
        idle();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void clickDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the drop-down once it has items and taps the item in its laid-out list. */
    private static void pick(Activity activity, int id, String item) {
        DropDownViewForXML drop = activity.findViewById(id);
        Screens.waitUntil("items for " + item, () -> drop.isEnabled() && drop.getAdapter() != null);
        drop.performClick();
        int position = -1;
        // The last index whose item matches is kept. It stays -1 if none matches, and the
        // assertion then names the item.
        for (int i = 0; i < drop.getAdapter().getCount(); i++) if (item.equals(drop.getAdapter().getItem(i))) position = i;
        assertTrue(item, position >= 0);
        try {
            // AutoCompleteTextView's private mPopup field is read by reflection to get the popup
            // list.
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListView list = ((ListPopupWindow) popup.get(drop)).getListView();
            // The layout creates the list rows, so that getChildAt(position) exists.
            layout(list);
            list.performItemClick(list.getChildAt(position), position, position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Taps the first row's menu icon, then the item of its popup. */
    private static void menu(RecyclerView rv, int item) {
        layout(rv);
        // Only the first row is used. Its popup is taken from the adapter's popupWindowVillage
        // field.
        rv.getChildAt(0).findViewById(R.id.iv_option_village).performClick();
        ((AdapterOfflineVillageDataList) rv.getAdapter()).popupWindowVillage.getContentView().findViewById(item).performClick();
        idle();
    }

    private static String values(Map<String, Object> record, String... keys) {
        StringBuilder text = new StringBuilder();
        // Each value is followed by "|". For example, keys A and B with values 1 and 2 give
        // "1|2|", and a missing key adds "null|".
        for (String key : keys) text.append(record.get(key)).append('|');
        return text.toString();
    }

    private static String rowsText(RecyclerView rv) {
        layout(rv);
        StringBuilder text = new StringBuilder();
        // For each laid-out row, the village, plot number and tv_date texts are appended, each
        // followed by "|".
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_village, R.id.tv_plot_no, R.id.tv_date}) {
                text.append(((TextView) rv.getChildAt(i).findViewById(id)).getText()).append('|');
            }
        }
        return text.toString();
    }

    private static void layout(View view) {
        // Exact specs of 800 by 2000 give the list a fixed size, so its rows are created.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 2000);
    }
}
