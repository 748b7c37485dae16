package com.quarinex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlotTest {

    private ReplacementServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private NetworkInfo network;
    private static Path storage;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        at(32.5556, 35.8500);
        // On a device the pictures folder lies under the external storage root the file provider
        // serves; one root for all tests, as the file provider keeps the first root it sees.
        if (storage == null) storage = Files.createTempDirectory("plot-storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        network = connectivity().getActiveNetworkInfo();
    }

    /** J12 online: the plot, its owners, compensation and boundary are posted, then its photo. */
    @Test
    public void registerPlotOnline() throws Exception {
        ActivityVillagesAdd form = fill(openForm(), true, "Omar Khalil", true);
        click(form, R.id.btn_submit_village_data);
        Screens.waitUntil("the photo upload", () -> form.isFinishing());
        List<Map<String, Object>> plots = server.stored("plot");
        assertEquals(1, plots.size());
        Map<String, Object> plot = plots.get(0);
        assertEquals("1", plot.get("VILLAGE"));
        assertEquals("P-17", plot.get("PLOT_NO"));
        assertEquals("Omar Khalil", plot.get("OTHER_NAME"));
        assertEquals("0790000003", plot.get("OTHER_PH"));
        assertEquals("yes", plot.get("COMPEN"));
        assertEquals("1", plot.get("COMPEN_TYPE"));
        assertEquals("2024-03-05", plot.get("COMPEN_DATE"));
        assertEquals("poly", plot.get("TYPE"));
        assertEquals(3, new org.json.JSONArray((String) plot.get("DRAWLATLONG")).getJSONArray(0).length());
        assertEquals(1, server.files("plot").size());
        assertEquals(plot.get("id"), server.files("plot").get(0).get("owner_id"));
    }

    /** A required field left empty (the other name) gives its message and sends nothing. */
    @Test
    public void emptyOtherNameIsRefused() {
        ActivityVillagesAdd form = fill(openForm(), true, "", false);
        click(form, R.id.btn_submit_village_data);
        assertEquals("Blank Other Name Field Is Not Acceptable!", Screens.dialogMessage());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.stored("plot").isEmpty());
        assertFalse(form.isFinishing());
    }

    /** J12 offline: with no connection the plot is saved on the device and nothing is sent. */
    @Test
    public void registerPlotOffline() {
        ActivityVillagesAdd form = saveOffline("P-21", true);
        assertTrue(form.isFinishing());
        assertTrue(server.stored("plot").isEmpty());
        List<CrescentVillageFormDataSaveModel> rows = new CrescentVillageFormDataSaveForOffline(app).getVillageSurveyFormDataAll();
        assertEquals(1, rows.size());
        CrescentVillageFormDataSaveModel row = new CrescentVillageFormDataSaveForOffline(app)
                .getVillageSurveyFormDataByUniqKey(rows.get(0).getUniqueKeyVillage()).get(0);
        assertEquals("Al Nour", row.getVillageName());
        assertEquals("Omar Khalil", row.getOtherName());
        assertEquals("no", row.getCompensation());
        assertEquals(3, row.getVillageMapData().get(0).getMarker().size());
        assertEquals(1, row.getVillageImageFileData().size());
    }

    /** Previous list: the server's plots of the user, the one just posted included. */
    @Test
    public void previousListShowsPostedPlot() {
        ActivityVillagesAdd form = fill(openForm(), false, "Omar Khalil", false);
        click(form, R.id.btn_submit_village_data);
        Screens.waitUntil("the plot post", () -> form.isFinishing());
        ActivityVillagesAdd again = openForm();
        click(again, R.id.ll_previous_list);
        OnlineVillageSaveDataList list = Screens.next(again, OnlineVillageSaveDataList.class);
        RecyclerView rv = list.findViewById(R.id.rv_online_village_list);
        Screens.waitUntil("the list", () -> rv.getAdapter() != null);
        String text = rowsText(rv);
        assertTrue(text, text.contains("Village Name :  Al Nour") && text.contains("Plot No :  P-17"));
    }

    /** Offline list: rows listed; View shows the saved plot; Delete removes one. */
    @Test
    public void offlineListViewAndDelete() {
        saveOffline("P-21", true);
        OfflineVillageSaveDataList list = offlineList();
        RecyclerView rv = list.findViewById(R.id.rv_offline_village_list);
        assertTrue(rowsText(rv).contains("Plot No :  P-21"));
        menu(rv, 0, R.id.tv_view);
        ActivityVillageDataViewOnly view = Screens.next(list, ActivityVillageDataViewOnly.class);
        String shown = Screens.visibleText(view);
        assertTrue(shown, shown.contains("Al Nour") && shown.contains("P-21") && shown.contains("Omar Khalil")
                && shown.contains("0790000003") && shown.contains("250") && shown.contains("Polygon : 3 points")
                && shown.contains(".jpg"));
        menu(rv, 0, R.id.tv_delete);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
        assertTrue(new CrescentVillageFormDataSaveForOffline(app).getVillageSurveyFormDataAll().isEmpty());
    }

    /** Upload from the offline list: posted with its photo, then it leaves the list and the previous list opens. */
    @Test
    public void offlineUploadWithPhoto() {
        saveOffline("P-21", true);
        online(true);
        OfflineVillageSaveDataList list = offlineList();
        menu(list.findViewById(R.id.rv_offline_village_list), 0, R.id.tv_upload);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Screens.waitUntil("the upload", () -> !server.files("plot").isEmpty());
        Screens.waitUntil("the row removal", () -> new CrescentVillageFormDataSaveForOffline(app).getVillageSurveyFormDataAll().isEmpty());
        Map<String, Object> plot = server.stored("plot").get(0);
        assertEquals("P-21", plot.get("PLOT_NO"));
        assertEquals("250", plot.get("LAND_AREA"));
        assertEquals("Omar Khalil", plot.get("OTHER_NAME"));
        assertEquals(plot.get("id"), server.files("plot").get(0).get("owner_id"));
        Screens.next(list, OnlineVillageSaveDataList.class);
    }

    /** A plot saved without photos leaves the offline list once uploaded. */
    @Test
    public void offlineUploadWithoutPhotoLeavesList() {
        saveOffline("P-22", false);
        online(true);
        OfflineVillageSaveDataList list = offlineList();
        RecyclerView rv = list.findViewById(R.id.rv_offline_village_list);
        menu(rv, 0, R.id.tv_upload);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Screens.waitUntil("the row removal", () -> new CrescentVillageFormDataSaveForOffline(app).getVillageSurveyFormDataAll().isEmpty());
        assertEquals("P-22", server.stored("plot").get(0).get("PLOT_NO"));
        assertTrue(server.files("plot").isEmpty());
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
    }

    // ---- helpers ----

    private ActivityVillagesAdd openForm() {
        HomePageActivity home = Screens.home();
        click(home, R.id.ll_village);
        ActivityVillagesAdd form = Screens.next(home, ActivityVillagesAdd.class);
        Screens.waitUntil("the regions", () -> ((DropDownViewForXML) form.findViewById(R.id.dropDown_region)).getAdapter() != null);
        return form;
    }

    private ActivityVillagesAdd saveOffline(String plotNo, boolean photo) {
        ActivityVillagesAdd form = openForm();
        online(false);
        fill(form, false, "Omar Khalil", photo);
        text(form, R.id.et_plot_no, plotNo);
        click(form, R.id.btn_submit_village_data);
        assertTrue(Screens.dialogMessage().startsWith("Internet connection not available!"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return form;
    }

    private OfflineVillageSaveDataList offlineList() {
        ActivityVillagesAdd form = openForm();
        click(form, R.id.ll_offline_list);
        return Screens.next(form, OfflineVillageSaveDataList.class);
    }

    /** Fills the form as a user: places, owners, compensation, boundary of 3 points, optionally a photo. */
    private ActivityVillagesAdd fill(ActivityVillagesAdd form, boolean compensation, String otherName, boolean photo) {
        pick(form, R.id.dropDown_region, "Central Region");
        pick(form, R.id.dropDown_governate, "Riverside Governorate");
        pick(form, R.id.dropDown_district, "Riverside East District");
        pick(form, R.id.dropDown_subDistrict, "Old Town");
        pick(form, R.id.dropDown_village, "Al Nour");
        text(form, R.id.et_plot_no, "P-17");
        text(form, R.id.et_landowner_name, "Sami Haddad");
        text(form, R.id.et_landowner_phone_num, "0790000001");
        text(form, R.id.et_landuser_name, "Lina Haddad");
        text(form, R.id.et_landuser_phone_no, "0790000002");
        text(form, R.id.et_others_name, otherName);
        text(form, R.id.et_others_phone_number, "0790000003");
        text(form, R.id.et_plot_description, "Olive field");
        text(form, R.id.et_land_area, "250");
        text(form, R.id.et_company_area, "40");
        text(form, R.id.et_area_description, "Near the well");
        if (compensation) {
            pick(form, R.id.dropDown_compensation, "Yes");
            pick(form, R.id.dropDown_compensation_type, "Cash");
            text(form, R.id.et_compensation_amount, "1200");
            click(form, R.id.tv_compensation_date);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2024, 2, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            pick(form, R.id.dropDown_compensation, "No");
        }
        click(form, R.id.rl_collect_map_data);
        ActivityVillageMapView map = Screens.next(form, ActivityVillageMapView.class);
        double[][] points = {{32.5556, 35.8500}, {32.5566, 35.8500}, {32.5566, 35.8512}};
        for (double[] p : points) {
            at(p[0], p[1]);
            click(map, R.id.tv_takes);
        }
        click(map, R.id.btn_close_as_polygon);
        click(map, R.id.iv_option);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(map.isFinishing());
        if (photo) {
            takePhoto(form);
        }
        return form;
    }

    private void takePhoto(ActivityVillagesAdd form) {
        View add = form.findViewById(R.id.iv_add_image_village);
        add.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.IMAGE_DIRECTORY_NAME), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void online(boolean on) {
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the drop-down, waits for its items, and taps the one shown as item. */
    private static void pick(Activity activity, int id, String item) {
        DropDownViewForXML drop = activity.findViewById(id);
        Screens.waitUntil("items of " + activity.getResources().getResourceEntryName(id),
                () -> drop.isEnabled() && drop.getAdapter() != null && drop.getAdapter().getCount() > 0);
        drop.performClick();
        int position = -1;
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            if (item.equals(drop.getAdapter().getItem(i))) position = i;
        }
        assertTrue(item, position >= 0);
        try {
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListView list = ((ListPopupWindow) popup.get(drop)).getListView();
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 800, 4000);
            list.performItemClick(list.getChildAt(position), position, position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the row's menu icon, then the given item of its popup. */
    private static void menu(RecyclerView rv, int row, int item) {
        layout(rv);
        rv.getChildAt(row).findViewById(R.id.iv_option_village).performClick();
        ((AdapterOfflineVillageDataList) rv.getAdapter()).popupWindowVillage.getContentView().findViewById(item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String rowsText(RecyclerView rv) {
        layout(rv);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_village, R.id.tv_plot_no, R.id.tv_date}) {
                text.append(((TextView) rv.getChildAt(i).findViewById(id)).getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 2000);
    }
}
