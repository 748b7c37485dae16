package com.quarinex;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.*;
import android.net.*;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.quarinex.activities.*;
import com.quarinex.adapter.AdapterFormList;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.db.*;
import com.quarinex.model.LatitudeLongitude;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.model.form.DataForm;
import com.quarinex.server.ReplacementServer;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Survey forms from the home page's tile: submit or save offline, the boundary map, the offline list. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private static final Path STORAGE = new File(System.getProperty("java.io.tmpdir"), "survey-test-storage").toPath();
    private ReplacementServer server;

    @After
    public void tearDown() {
        Screens.stopScreens();
    }

    @Before
    public void setUp() {
        server = Screens.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the public folders in the external storage, as on a device; one for all tests, as FileProvider keeps its root
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
    }

    @Test
    public void surveySubmittedOnlineWithItsPhoto() throws Exception {
        ActivityAddView add = openForm(0);
        fill(add);
        attachPhoto(add);
        boundary(add);
        click(add, R.id.btn_save);
        confirm();
        shows("Form data is uploaded successfully.");
        Map<String, Object> s = server.stored("submission").get(0);
        assertEquals("11", s.get("formID"));
        assertEquals("6", s.get("villageId"));
        assertEquals("poly", s.get("drawtype"));
        assertTrue(String.valueOf(s.get("data")).contains("{\"q01\":\"Ali Hassan\"}"));
        assertEquals("1", server.files("submission").get(0).get("owner_id"));
        // the emptied form checks its answers afresh and keeps no place below the region
        confirm();
        boundary(add);
        answer(add, "text#q01", "Sara Ali");
        answer(add, "text#q02", "3");
        ((Spinner) find(add, "dropdown#q08", null)).setSelection(1);
        save(add, "Please select any one option Main water source");
        check(add, "radio#q06", "Well");
        attachPhoto(add);
        click(add, R.id.btn_save);
        cutAfter(SurveyTest::confirm);
        shows("Form data is uploaded, but its files could not be uploaded.");
        Map<String, Object> again = server.stored("submission").get(1);
        assertEquals("1||", again.get("regionId") + "|" + again.get("governateId") + "|" + again.get("villageId"));
    }

    @Test
    public void boundaryTakenOnTheMapIsKeptForTheForm() {
        ActivityAddView add = openForm(0);
        click(add, R.id.btn_attach_map);
        ActivityMapView map = Screens.next(add, ActivityMapView.class);
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        for (double[] p : POINTS) {
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(p[0], p[1]));
            click(map, R.id.tv_takes);
        }
        click(map, R.id.btn_close_as_polygon);
        assertEquals(1, mapOf(map).getPolygons().size());
        assertEquals("  Area :   0.521 km\u00B2", ((TextView) map.findViewById(R.id.tv_area)).getText().toString());
        click(map, R.id.iv_option);
        confirm();
        CrescentMarkerListArrayWithType kept = Util.fetchMultiPolygonArray(add).get(0);
        assertEquals("poly", kept.getType());
        assertEquals(32.56, kept.getMarker().get(2).getLat(), 1e-9);
    }

    @Test
    public void offlineSurveysAreListedViewedEditedDeletedAndUploaded() throws Exception {
        ActivityAddView add = openForm(0);
        String deleted = saveOffline(add), key = saveOffline(add);
        click(add, R.id.rl_view);
        RecyclerView list = add.findViewById(R.id.rv_formlist);
        menu(list, R.id.tv_delete);
        confirm();
        assertEquals(key, new CrescentSurveyFormWithDataSaveOfflineInTable(add).getFormDataAll("11").get(0).getUniqueKey());
        assertTrue(new TableImages(add).getImageData(deleted).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());

        menu(list, R.id.tv_view);
        ActivityViewForm view = Screens.next(add, ActivityViewForm.class);
        assertTrue(Screens.visibleText(view).contains("Ali Hassan"));
        GoogleMap[] viewMap = new GoogleMap[1];
        ((MapView) view.findViewById(R.id.mapView)).getMapAsync(m -> viewMap[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewMap[0].getPolygons().size());
        List<LatLng> drawn = viewMap[0].getPolygons().get(0).getPoints();
        for (int i = 0; i < POINTS.length; i++) assertEquals(new LatLng(POINTS[i][0], POINTS[i][1]), drawn.get(i));

        menu(list, R.id.tv_edit);
        ActivityEditForm edit = Screens.next(add, ActivityEditForm.class);
        edit.onEditViewMapData(null);
        assertEquals(1, mapOf(Screens.next(edit, ActivityMapView.class)).getPolygons().size());
        answer(edit, "text#q01", "");
        save(edit, "Please enter value to Head of household");
        answer(edit, "text#q01", "Ali H. Hassan");
        click(edit, R.id.btn_save);
        confirm();
        shows("Form data is uploaded successfully.");
        Map<String, Object> e = server.stored("edit").get(0);
        assertEquals(key, e.get("formsaveID"));
        assertEquals("Ali H. Hassan", e.get("q01"));
        assertEquals("6", e.get("villageId"));

        // the server lost between the form and its photo: both stay for the next try
        menu(list, R.id.tv_upload);
        cutAfter(SurveyTest::confirm);
        shows("Images could not be uploaded. Please try again.");
        assertEquals(1, new TableImages(add).getImageData(key).size());
        assertEquals(1, list.getAdapter().getItemCount());
        System.setProperty("webservice.url", server.baseUrl());
        menu(list, R.id.tv_upload);
        confirm();
        shows("No offline data list found!");
        assertEquals("11", server.stored("submission").get(0).get("formID"));
        assertEquals(1, server.files("submission").size());
        assertTrue(new TableImages(add).getImageData(key).isEmpty());
        // a stored form without its images row is uploaded and leaves the list as well
        click(add, R.id.rl_add);
        Screens.waitUntil("the form", () -> ((ViewGroup) add.findViewById(R.id.lin_customview)).getChildCount() > 0);
        String bare = saveOffline(add);
        new TableImages(add).deleteTableData(bare);
        click(add, R.id.rl_view);
        menu(add.findViewById(R.id.rv_formlist), R.id.tv_upload);
        confirm();
        shows("No offline data list found!");
        assertEquals(3, server.stored("submission").size());
    }

    @Test
    public void boundaryAndRequiredAnswersAreCheckedBeforeAnythingIsSent() throws Exception {
        ActivityAddView add = openForm(0);
        // opened again offline: the copy kept online is drawn and checked
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(add, R.id.rl_view);
        confirm();
        click(add, R.id.rl_add);
        confirm();
        // a picked file whose type the resolver doesn't know
        find(add, null, "Add Image / Document").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_file).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File plan = new File(STORAGE.toFile(), "plan.pdf");
        Files.write(plan.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        save(add, "Please Attach Map Data First!");
        boundary(add);
        save(add, "Please enter value to Head of household");
        answer(add, "text#q01", "Ali Hassan");
        answer(add, "text#q02", "5");
        save(add, "Please select any one option Main water source");
        check(add, "radio#q06", "Well");
        save(add, "Select any option from Shelter type");
        ((Spinner) find(add, "dropdown#q08", null)).setSelection(1);
        answer(add, "text#q04", "not-an-address");
        save(add, "Please enter a valid email id for Contact e-mail");
        assertTrue(server.stored("submission").isEmpty());
        // online, a submission the server can't take keeps the answers and the file
        answer(add, "text#q04", "ali@example.org");
        shadowOf(cm).setActiveNetworkInfo(network);
        System.setProperty("webservice.url", "http://127.0.0.1:1/webservice/");
        click(add, R.id.btn_save);
        confirm();
        shows("Data submission failed. Please try again.");
        confirm();
        assertEquals("Ali Hassan", ((EditText) find(add, "text#q01", null)).getText().toString());
        assertTrue(Screens.visibleText(add).contains("plan.pdf"));
    }

    @Test
    public void formWithoutRequiredFieldIsPostedAndFoundByTheDateFilter() {
        ActivityAddView add = openForm(2);
        boundary(add);
        save(add, "Form doesn't contain any data to be saved.");
        answer(add, "text#m01", "C");
        save(add, "Length should be between 2 and 40");
        answer(add, "text#m01", "Central market");
        click(add, R.id.btn_save);
        shows("Form data is uploaded successfully.");
        assertEquals("13", server.stored("submission").get(0).get("formID"));
        assertTrue(String.valueOf(server.stored("submission").get(0).get("data")).contains("{\"m01\":\"Central market\"}"));

        click(add, R.id.rl_view);
        confirm();
        View none = add.findViewById(R.id.tv_no_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        filter(add, false);
        Screens.waitUntil("the list", () -> none.getVisibility() == View.GONE);
        filter(add, true);
        Screens.waitUntil("the empty list", () -> none.getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    private static final double[][] POINTS = {{32.55, 35.85}, {32.56, 35.85}, {32.56, 35.86}};

    /** Fills the household form and, with no connection, saves it offline; returns its key. */
    private String saveOffline(ActivityAddView add) throws Exception {
        fill(add);
        attachPhoto(add);
        boundary(add);
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int sent = server.stored("submission").size();
        click(add, R.id.btn_save);
        confirm();
        assertEquals("Would you like to save form data offline?", Screens.dialogMessage());
        confirm();
        shadowOf(cm).setActiveNetworkInfo(network);
        List<DataForm> rows = new CrescentSurveyFormWithDataSaveOfflineInTable(add).getFormDataAll("11");
        DataForm row = rows.get(rows.size() - 1); // the newest
        assertEquals("Palm Springs", row.getVillageName());
        assertEquals(1, new TableImages(add).getImageData(row.getUniqueKey()).get(0).getArrImage().size());
        assertEquals(sent, server.stored("submission").size());
        return row.getUniqueKey();
    }

    /** Taps an item of the first row's menu. */
    private static void menu(RecyclerView list, int item) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_arrow).performClick();
        ((AdapterFormList) list.getAdapter()).popupWindow.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date filter: no dates, or the year 2000. */
    private static void filter(Activity a, boolean dates) {
        click(a, R.id.iv_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : dates ? new int[]{R.id.startDate, R.id.endDate} : new int[0]) {
            dialog.findViewById(id).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2000, 0, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    private static GoogleMap mapOf(ActivityMapView screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /** From the home tile: project 0 and form formIndex, Add; the form built and a fix given. */
    private ActivityAddView openForm(int formIndex) {
        Activity home = Screens.home();
        home.findViewById(R.id.ll_survey_form).performClick();
        ActivityProject project = Screens.next(home, ActivityProject.class);
        Screens.waitUntil("the projects", () -> ((DropDownViewForXML) project.findViewById(R.id.dropDown_project)).getAdapter() != null);
        pick(project, R.id.dropDown_project, 0);
        pick(project, R.id.dropDown_survey_form, formIndex);
        click(project, R.id.btn_add_form);
        ActivityAddView screen = Screens.next(project, ActivityAddView.class);
        Screens.waitUntil("the form", () -> ((ViewGroup) screen.findViewById(R.id.lin_customview)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(32.5556, 35.85));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Location down to Palm Springs and the required answers of the household form. */
    private void fill(Activity a) {
        pick(a, R.id.dropDown_region, 0);
        pick(a, R.id.dropDown_governate, 1);
        pick(a, R.id.dropDown_division, 0);
        pick(a, R.id.dropDown_sub_division, 0);
        pick(a, R.id.dropDown_village, 0);
        answer(a, "text#q01", "Ali Hassan");
        answer(a, "text#q02", "5");
        check(a, "radio#q06", "Piped");
        check(a, "checkbox#q07", "Phone");
        ((Spinner) find(a, "dropdown#q08", null)).setSelection(2);
    }

    private void attachPhoto(ActivityAddView a) throws Exception {
        find(a, null, "Add Image / Document").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.IMAGE_DIRECTORY_NAME);
        try (FileOutputStream os = new FileOutputStream(new File(dir, out.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A boundary, stored as the map screen stores it. */
    private static void boundary(Context c) {
        CrescentMarkerListArrayWithType shape = new CrescentMarkerListArrayWithType();
        shape.setType("poly");
        for (double[] p : POINTS) {
            LatitudeLongitude point = new LatitudeLongitude();
            point.setLat(p[0]);
            point.setLon(p[1]);
            shape.getMarker().add(point);
        }
        Util.saveMultiPolygonArray(c, new ArrayList<>(Collections.singletonList(shape)));
    }

    /** Runs step, whose form post the server holds till then; once the post is stored the server is cut off, so later requests fail. */
    private void cutAfter(Runnable step) throws InterruptedException {
        int posted = server.stored("submission").size() + 1;
        synchronized (server) {
            step.run();
        }
        for (long end = System.currentTimeMillis() + 30000; server.stored("submission").size() < posted && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        System.setProperty("webservice.url", "http://127.0.0.1:1/webservice/");
    }

    private static void shows(String message) {
        Screens.waitUntil(message, () -> message.equals(Screens.dialogMessage()));
    }

    private static void save(Activity a, String message) {
        click(a, R.id.btn_save);
        assertEquals(message, Screens.dialogMessage());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item pos of a drop-down as a tap on its list does. */
    private static void pick(Activity a, int id, int pos) {
        DropDownViewForXML d = a.findViewById(id);
        assertTrue(d.performClick());
        d.setText(d.getAdapter().getItem(pos).toString(), false);
        d.getOnItemClickListener().onItemClick(null, d, pos, pos);
        d.dismissDropDown();
    }

    private static void answer(Activity a, String tag, String text) {
        ((EditText) find(a, tag, null)).setText(text);
    }

    private static void check(Activity a, String tag, String option) {
        ((CompoundButton) find(a, tag, option)).setChecked(true);
    }

    /** The form's view whose tag starts with tag (when given) and whose text is text (when given). */
    private static View find(Activity a, String tag, String text) {
        return find(a.findViewById(R.id.lin_customview), tag, text);
    }

    private static View find(View v, String tag, String text) {
        if ((tag == null || String.valueOf(v.getTag()).startsWith(tag))
                && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), tag, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
