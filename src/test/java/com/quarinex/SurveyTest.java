/*
 * Walks the survey screens under Robolectric: from the home tile through the project and form
 * pickers to the Add screen, the map screen for boundaries, the photo capture screen, and the
 * offline list with its view, edit, delete and upload menu. Before each test setUp takes a
 * ReplacementServer from Screens, grants location permissions and points external storage at one
 * shared temp folder. openForm builds a form's Add screen, waits for its views and feeds it a
 * location fix. Helpers find form views by tag prefix and text, fill answers, store a boundary
 * straight through Util, and save with the network switched off. Switching "webservice.url" to a
 * port where nothing listens makes requests fail. Results are read from dialog messages, the
 * offline tables, the server's stored posts and the shadow maps.
 */
package com.quarinex;

import android.Manifest;
import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.*;
import android.net.*;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Survey forms from the home page's tile: submit or save offline, the boundary map, the offline list. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Static, so every test in the run uses the same folder. attachPhoto writes photos under it,
     * and the PDF test creates plan.pdf in it.
     */
    private static final Path STORAGE = new File(System.getProperty("java.io.tmpdir"), "survey-test-storage").toPath();
    private ReplacementServer server;

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        Screens.stopScreens();
    }

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Granted up front so screens can ask for location updates. Two tests deny these
        // permissions again to follow the asking path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the public folders in the external storage, as on a device; one for all tests, as FileProvider keeps its root
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
    }

    @Test
    public void surveySubmittedOnlineWithItsPhoto() throws Exception {
        // Form 0 is the household form that fill() answers; its submissions carry formID "11".
        ActivityAddView add = openForm(0);
        // Checks that the e-mail and remarks boxes take text before any answers are entered.
        textBoxes(add);
        fill(add);
        attachPhoto(add);
        boundary(add);
        click(add, R.id.btn_save);
        // The first confirm accepts the upload question; shows then waits for the server's answer.
        confirm();
        shows("Form data is uploaded successfully.");
        Map<String, Object> s = server.stored("submission").get(0);
        assertEquals("11", s.get("formID"));
        assertEquals("6", s.get("villageId"));
        assertEquals("poly", s.get("drawtype"));
        // The answers are sent as JSON inside "data", here the q01 answer.
        assertTrue(String.valueOf(s.get("data")).contains("{\"q01\":\"Ali Hassan\"}"));
        // The photo went up as a separate file post, carrying owner_id "1".
        assertEquals("1", server.files("submission").get(0).get("owner_id"));
        // the emptied form checks its answers afresh and keeps no place below the region
        confirm();
        // The boundary is stored again and a shelter type chosen, but no water source is ticked.
        // The save stops at that check, which shows that the radio answer from the first round was
        // cleared.
        boundary(add);
        answer(add, "text#q01", "Sara Ali");
        answer(add, "text#q02", "3");
        ((Spinner) find(add, "dropdown#q08", null)).setSelection(1);
        save(add, "Please select any one option Main water source");
        check(add, "radio#q06", "Well");
        attachPhoto(add);
        click(add, R.id.btn_save);
        // The form post gets through, then the server is cut off before the photo post, so only
        // the files fail.
        cutAfter(SurveyTest::confirm);
        shows("Form data is uploaded, but its files could not be uploaded.");
        Map<String, Object> again = server.stored("submission").get(1);
        // "1||" means region id 1 was kept while the governate and village ids went out empty.
        assertEquals("1||", again.get("regionId") + "|" + again.get("governateId") + "|" + again.get("villageId"));
    }

    @Test
    public void boundaryTakenOnTheMapIsKeptForTheForm() {
        ActivityAddView add = openForm(0);
        click(add, R.id.btn_attach_map);
        ActivityMapView map = Screens.next(add, ActivityMapView.class);
        // Three fixes, each tapped in as a point, make the triangle POINTS.
        tag(map, POINTS);
        click(map, R.id.btn_close_as_polygon);
        assertEquals(1, mapOf(map).getPolygons().size());
        // For the triangle (32.55, 35.85), (32.56, 35.85), (32.56, 35.86) the screen shows 0.521
        // km².
        assertEquals("  Area :   0.521 km\u00B2", ((TextView) map.findViewById(R.id.tv_area)).getText().toString());
        // The option icon and its dialog save the shapes where Util.fetchMultiPolygonArray reads
        // them for the form.
        click(map, R.id.iv_option);
        confirm();
        CrescentMarkerListArrayWithType kept = Util.fetchMultiPolygonArray(add).get(0);
        assertEquals("poly", kept.getType());
        // The third stored point keeps POINTS[2]'s latitude, 32.56.
        assertEquals(32.56, kept.getMarker().get(2).getLat(), 1e-9);
    }

    @Test
    public void mapKeepsShapesThroughDeletedPointNewShapeAndClearing() {
        ActivityAddView add = openForm(0);
        Application app = RuntimeEnvironment.getApplication();
        // Denied before the map opens, so the map starts without the my-location layer; permission
        // is granted later through the request callback.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(add, R.id.btn_attach_map);
        ActivityMapView map = Screens.next(add, ActivityMapView.class);
        GoogleMap g = mapOf(map);
        View newShape = map.findViewById(R.id.btn_add_new_Shape);
        // The new-shape button starts disabled, and it is disabled again after the map is cleared.
        assertFalse(newShape.isClickable());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 with a grant turns on the my-location layer.
        map.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(g.isMyLocationEnabled());
        // a point deleted, one more tagged, and the first left dragged: the last stays put
        tag(map, POINTS[0], POINTS[1]);
        // Tapping marker 0 asks to delete it, and the positive button removes it. POINTS[1]
        // becomes marker 0, and the next tag adds POINTS[2] as marker 1.
        g.getOnMarkerClickListener().onMarkerClick(g.getMarkers().get(0));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tag(map, POINTS[2]);
        g.getMarkers().get(0).setPosition(new LatLng(32.57, 35.87));
        g.getOnMarkerDragListener().onMarkerDrag(g.getMarkers().get(0));
        // Dragging marker 0 to (32.57, 35.87) leaves marker 1 at (32.56, 35.86).
        assertEquals(new LatLng(32.56, 35.86), g.getMarkers().get(1).getPosition());
        click(map, R.id.btn_close_as_polyline);
        click(map, R.id.btn_add_new_Shape);
        tag(map, POINTS[0], POINTS[1]);
        click(map, R.id.btn_close_as_polyline);
        // Two lines are closed, then the clear drops them both.
        click(map, R.id.btn_clear_map);
        assertFalse(newShape.isClickable());
        tag(map, POINTS[0], POINTS[1]);
        click(map, R.id.btn_close_as_polyline);
        // The new shape, started and left empty, is not among the shapes saved.
        click(map, R.id.btn_add_new_Shape);
        click(map, R.id.iv_option);
        confirm();
        List<CrescentMarkerListArrayWithType> kept = Util.fetchMultiPolygonArray(add);
        // Only the line drawn after the clear remains; its second point is POINTS[1], latitude
        // 32.56.
        assertEquals(1, kept.size());
        assertEquals(32.56, kept.get(0).getMarker().get(1).getLat(), 1e-9);
    }

    /** The capture screen, opened with one photo attached; nothing in the app opens it yet. */
    @Test
    public void photosTakenOnTheCaptureScreenAreCountedAndKeptThroughARecreation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A camera activity registered for ACTION_IMAGE_CAPTURE gives the capture screen something
        // to start.
        ComponentName camera = new ComponentName("org.camera", "org.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Storage is set to a path under a regular file, so the picture folder can't be made and
        // the screen says so.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("storage", "").resolve("in-a-file"));
        ActivityController<ActivityImageCapture> screen = Robolectric.buildActivity(ActivityImageCapture.class,
                new Intent(app, ActivityImageCapture.class).putExtra("imageArr", new ArrayList<>(Collections.singletonList("content://earlier")))
                        .putExtra("uploadcount", 1)).setup();
        click(screen.get(), R.id.iv_captured_image);
        assertEquals("The picture folder could not be created.", Screens.dialogMessage());
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        // Two photos are taken. The second time the screen is rebuilt while the camera is out, and
        // the result, request code 1886, reaches the new instance.
        for (int i = 0; i < 2; i++) {
            click(screen.get(), R.id.iv_captured_image);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen.get()).getNextStartedActivityForResult().intent.getAction());
            if (i == 1) screen.recreate(); // while the camera is in front
            shadowOf(screen.get()).callOnActivityResult(1886, Activity.RESULT_OK, new Intent());
        }
        // With three photos counted, one earlier and two taken, a further tap starts no camera.
        click(screen.get(), R.id.iv_captured_image);
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        screen.get().onBackPressed();
        Intent back = shadowOf(screen.get()).getResultIntent();
        // Both the count and the three paths, including the earlier one, survived the recreation.
        assertEquals(3, back.getIntExtra("uploadcount", 0));
        assertEquals(3, ((List<?>) back.getSerializableExtra("imagepath")).size());
    }

    @Test
    public void offlineSurveysAreListedViewedEditedDeletedAndUploaded() throws Exception {
        ActivityAddView add = openForm(0);
        // Two saves. Row 0 in the list is the older one, so after the delete only key remains, and
        // the deleted save's images row is gone as well.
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
        // A one-slot array lets the getMapAsync lambda hand the map out; the idle below delivers
        // the callback.
        GoogleMap[] viewMap = new GoogleMap[1];
        ((MapView) view.findViewById(R.id.mapView)).getMapAsync(m -> viewMap[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewMap[0].getPolygons().size());
        List<LatLng> drawn = viewMap[0].getPolygons().get(0).getPoints();
        // The polygon's points are drawn in the order they were stored.
        for (int i = 0; i < POINTS.length; i++) assertEquals(new LatLng(POINTS[i][0], POINTS[i][1]), drawn.get(i));

        menu(list, R.id.tv_edit);
        ActivityEditForm edit = Screens.next(add, ActivityEditForm.class);
        textBoxes(edit);
        // Opens the map screen with the stored polygon already drawn; a line is then added as a
        // second shape.
        edit.onEditViewMapData(null);
        ActivityMapView map = Screens.next(edit, ActivityMapView.class);
        assertEquals(1, mapOf(map).getPolygons().size());
        tag(map, POINTS[0], POINTS[1]);
        click(map, R.id.btn_close_as_polyline);
        click(map, R.id.iv_option);
        confirm();
        List<CrescentMarkerListArrayWithType> shapes = Util.fetchMultiPolygonArray(edit);
        // The added line comes after the kept polygon, with the type "line".
        assertEquals(2, shapes.size());
        assertEquals("line", shapes.get(1).getType());
        answer(edit, "text#q01", "");
        save(edit, "Please enter value to Head of household");
        answer(edit, "text#q01", "Ali H. Hassan");
        click(edit, R.id.btn_save);
        confirm();
        shows("Form data is uploaded successfully.");
        Map<String, Object> e = server.stored("edit").get(0);
        // The edit is posted under the offline row's key, with the lat from openForm's fix,
        // 32.5556.
        assertEquals(key, e.get("formsaveID"));
        assertEquals("Ali H. Hassan", e.get("q01"));
        assertEquals("6", e.get("villageId"));
        assertEquals("32.5556", e.get("lat"));

        // the server lost between the form and its photo: both stay for the next try
        menu(list, R.id.tv_upload);
        // The form post is stored before the cut, so only the image upload fails, and the row and
        // its images row stay.
        cutAfter(SurveyTest::confirm);
        shows("Images could not be uploaded. Please try again.");
        assertEquals(1, new TableImages(add).getImageData(key).size());
        assertEquals(1, list.getAdapter().getItemCount());
        // Points requests back at the running server for the retry.
        System.setProperty("webservice.url", server.baseUrl());
        menu(list, R.id.tv_upload);
        confirm();
        shows("No offline data list found!");
        assertEquals("11", server.stored("submission").get(0).get("formID"));
        // The retry posted the form again and the photo once.
        assertEquals(1, server.files("submission").size());
        assertTrue(new TableImages(add).getImageData(key).isEmpty());
        // a stored form without its images row is uploaded and leaves the list as well
        click(add, R.id.rl_add);
        // rl_add rebuilds the form; the wait covers its views coming back.
        Screens.waitUntil("the form", () -> ((ViewGroup) add.findViewById(R.id.lin_customview)).getChildCount() > 0);
        String bare = saveOffline(add);
        // Removing the images row leaves a stored form with no images.
        new TableImages(add).deleteTableData(bare);
        click(add, R.id.rl_view);
        menu(add.findViewById(R.id.rv_formlist), R.id.tv_upload);
        confirm();
        shows("No offline data list found!");
        // Three submissions: the post before the cut, the retry and this bare form.
        assertEquals(3, server.stored("submission").size());
    }

    @Test
    public void formThatCannotBeFetchedSaysSo() {
        ActivityProject project = pickForm(0);
        // Set before Add, so fetching the form's fields fails.
        System.setProperty("webservice.url", NOWHERE);
        click(project, R.id.btn_add_form);
        Screens.next(project, ActivityAddView.class);
        shows("Error in network connection");
    }

    @Test
    public void boundaryAndRequiredAnswersAreCheckedBeforeAnythingIsSent() throws Exception {
        ActivityAddView add = openForm(0);
        // opened again offline: the copy kept online is drawn and checked
        ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network reads as offline. The saved info is put back before the online
        // save.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both tabs show a dialog while offline, and each is confirmed.
        click(add, R.id.rl_view);
        confirm();
        click(add, R.id.rl_add);
        confirm();
        // a picked file whose type the resolver doesn't know
        find(add, null, "Add Image / Document").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_file).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Four bytes in a .pdf file, attached through a file: uri.
        File plan = new File(STORAGE.toFile(), "plan.pdf");
        Files.write(plan.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        // Each save stops at the first failing check, in this order: the boundary, the required
        // text, the water-source radio, the shelter drop-down, then the e-mail format.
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
        // None of the refused saves sent anything.
        assertTrue(server.stored("submission").isEmpty());
        // online, a submission the server can't take keeps the answers and the file
        answer(add, "text#q04", "ali@example.org");
        shadowOf(cm).setActiveNetworkInfo(network);
        // Online but unreachable, so the submission fails.
        System.setProperty("webservice.url", NOWHERE);
        click(add, R.id.btn_save);
        confirm();
        shows("Data submission failed. Please try again.");
        // After the failure dialog is dismissed, the answers and the attached file are still on
        // the form.
        confirm();
        assertEquals("Ali Hassan", ((EditText) find(add, "text#q01", null)).getText().toString());
        assertTrue(Screens.visibleText(add).contains("plan.pdf"));
    }

    @Test
    public void formWithoutRequiredFieldIsPostedAndFoundByTheDateFilter() {
        // Form 2 has no required field and one text answer, m01, whose length must be between 2
        // and 40.
        ActivityAddView add = openForm(2);
        boundary(add);
        // With a boundary but no answers, the form is refused as empty.
        save(add, "Form doesn't contain any data to be saved.");
        answer(add, "text#m01", "C");
        // "C" is one character, below the limit of 2.
        save(add, "Length should be between 2 and 40");
        answer(add, "text#m01", "Central market");
        click(add, R.id.btn_save);
        shows("Form data is uploaded successfully.");
        assertEquals("13", server.stored("submission").get(0).get("formID"));
        assertTrue(String.valueOf(server.stored("submission").get(0).get("data")).contains("{\"m01\":\"Central market\"}"));

        click(add, R.id.rl_view);
        confirm();
        View none = add.findViewById(R.id.tv_no_list);
        // The list starts empty. With no dates the filter brings up the submitted form, and
        // limited to 1 January 2000 it finds nothing.
        assertEquals(View.VISIBLE, none.getVisibility());
        filter(add, false);
        Screens.waitUntil("the list", () -> none.getVisibility() == View.GONE);
        filter(add, true);
        Screens.waitUntil("the empty list", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void editedFormsAreCheckedByTheirOwnAnswers() {
        ActivityAddView add = openForm(2); // no required field, a plain text answer
        answer(add, "text#m01", "Central market");
        // With no required field, storing skips the first question, and the edited plain answer
        // passes every check.
        save(editOffline(add, false), "Would you like to upload form data?");
        add = openForm(1); // a required box, ticked at one save and cleared at the next
        answer(add, "text#w01", "North well");
        check(add, "radio#w02", "Yes");
        check(add, "checkbox#w05", "Drinking");
        ActivityEditForm edit = editOffline(add, true);
        save(edit, "Would you like to upload form data?");
        // Declines the upload so the edit screen stays open for the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((CompoundButton) find(edit, "checkbox#w05", "Drinking")).setChecked(false);
        save(edit, "Please select any one option from Uses");
    }

    @Test
    public void locationUpdatesPauseWithTheFormAndEndWithIt() {
        Intent intent = addIntent(0);
        ActivityController<ActivityAddView> add = Robolectric.buildActivity(ActivityAddView.class, intent).setup();
        // One second after start, before the updates are asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.pause().stop().destroy(); // left before the updates are asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        ActivityAddView.lat = ActivityAddView.lng = 0; // no fix yet, as on a new start of the app
        add = Robolectric.buildActivity(ActivityAddView.class, intent).create().start().postCreate(null).resume()
                .pause(); // left before its connection comes, as setup()'s visible() idles the looper
        // Three seconds paused, then resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        add.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds after the resume no request is live.
        assertFalse(updating(add.get())); // the clients left behind were disconnected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later the resumed screen has asked for updates.
        assertTrue(updating(add.get()));
        // A fix delivered to the live request.
        shadowOf((LocationManager) add.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(32.5556, 35.85));
        shadowOf(Looper.getMainLooper()).idle(); // a fix taken
        // Pausing removes the requests, and a resume asks again within seven seconds.
        add.pause();
        assertFalse(updating(add.get()));
        add.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(updating(add.get()));
        // Once the screen is destroyed no request remains.
        add.pause().stop().destroy();
        assertFalse(updating(add.get()));
    }

    @Test
    public void fixReadWithoutConnectionIsTheFormsLocation() {
        openForm(2); // online once, which keeps the form for offline use
        ActivityAddView.lat = ActivityAddView.lng = 0; // as on a new start of the app
        Intent intent = addIntent(2);
        // Offline, so the form comes from the kept copy.
        online(false);
        ActivityController<ActivityAddView> screen = Robolectric.buildActivity(ActivityAddView.class, intent);
        // Set before setup so the screen's first read sees this fix.
        shadowOf((LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(32.55, 35.85));
        ActivityAddView add = screen.setup().get();
        confirm(); // the kept form
        answer(add, "text#m01", "Central market");
        boundary(add);
        // Waits until AsyncTask's shared pool has no running or queued task, then idles the main
        // looper so work posted back from it runs.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Screens.waitUntil("the fix", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the offline question shows that the checks before it passed, with the last
        // known fix as the only location given.
        save(add, "Would you like to save form data offline?");
    }

    @Test
    public void formViewWithoutStoredRowAsksForLocationThenShowsItsMap() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewForm.class).putExtra("FORM_UNIQUE_ID", "0"); // no stored row
        ActivityViewForm view = Robolectric.buildActivity(ActivityViewForm.class, intent).setup().get();
        // Grants whatever the screen asked for. Request code 17 with an int array of zeros reports
        // each permission as PERMISSION_GRANTED, which is 0.
        String[] asked = shadowOf(view).getLastRequestedPermission().requestedPermissions;
        app.grantPermissions(asked); // the user allows what is asked
        view.onRequestPermissionsResult(17, asked, new int[asked.length]);
        shadowOf(Looper.getMainLooper()).idle();
        // Once allowed, the map fragment is added.
        assertNotNull(view.getSupportFragmentManager().findFragmentById(R.id.layout_map));
        view = Robolectric.buildActivity(ActivityViewForm.class, intent).setup().get(); // opened again
        assertNotNull(view.getSupportFragmentManager().findFragmentById(R.id.layout_map));
    }

    // ---- helpers ----

    private static final String NOWHERE = "http://127.0.0.1:1/webservice/"; // nothing listens there
    /**
     * Three latitude/longitude pairs forming the triangle used by boundary, tag and the area
     * check.
     */
    private static final double[][] POINTS = {{32.55, 35.85}, {32.56, 35.85}, {32.56, 35.86}};

    /** Fills the household form and, with no connection, saves it offline; returns its key. */
    private String saveOffline(ActivityAddView add) throws Exception {
        fill(add);
        attachPhoto(add);
        // Counted so the save can be shown to have posted nothing.
        int sent = server.stored("submission").size();
        storeOffline(add, true);
        List<DataForm> rows = new CrescentSurveyFormWithDataSaveOfflineInTable(add).getFormDataAll("11");
        // New rows go last in the list, so the last one is the save just made.
        DataForm row = rows.get(rows.size() - 1); // the newest
        assertEquals("Palm Springs", row.getVillageName());
        // The row's images entry holds the one photo attached above.
        assertEquals(1, new TableImages(add).getImageData(row.getUniqueKey()).get(0).getArrImage().size());
        assertEquals(sent, server.stored("submission").size());
        return row.getUniqueKey();
    }

    /** With a boundary and no connection, saves the form offline; a form with required fields asks to upload first. */
    private void storeOffline(ActivityAddView add, boolean required) {
        // The boundary is stored first, so the save gets past the map check to the offline
        // question.
        boundary(add);
        online(false);
        click(add, R.id.btn_save);
        // With required fields there is one more question before the offline one.
        if (required) confirm();
        assertEquals("Would you like to save form data offline?", Screens.dialogMessage());
        confirm();
        online(true);
    }

    /** Stores the form offline and opens it for editing from the offline list. */
    private ActivityEditForm editOffline(ActivityAddView add, boolean required) {
        storeOffline(add, required);
        click(add, R.id.rl_view);
        menu(add.findViewById(R.id.rv_formlist), R.id.tv_edit);
        return Screens.next(add, ActivityEditForm.class);
    }

    /**
     * Holds the network info taken when going offline so online(true) can put it back. If
     * online(true) runs before any online(false), this is null and the app stays offline.
     */
    private NetworkInfo network;

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved only when going offline, so going online twice doesn't overwrite the kept info
        // with null.
        if (!on) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Whether the screen gets location updates. */
    private static boolean updating(Activity a) {
        // True while any request for the GPS provider is registered.
        return !shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
    }

    /** Taps an item of the first row's menu. */
    private static void menu(RecyclerView list, int item) {
        // The list is measured and laid out at 1000 by 1000 so that row 0 is bound to a view
        // holder. Without that, findViewHolderForAdapterPosition(0) could be null.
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
        // With dates, both the start and end pickers are set to 1 January 2000, since month 0 is
        // January. Without dates, only submit is tapped.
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
        // A one-slot array holds the map handed to the callback; the idle delivers it before the
        // return.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Tags the points on the map, each from a fix at it. */
    private static void tag(ActivityMapView map, double[]... points) {
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        for (double[] p : points) {
            // Each tap of take reads the last known GPS fix, so it is set just before the tap.
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(p[0], p[1]));
            click(map, R.id.tv_takes);
        }
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /** The form picked, Add; the intent of the screen it opens. */
    private static Intent addIntent(int formIndex) {
        ActivityProject project = pickForm(formIndex);
        click(project, R.id.btn_add_form);
        // Returns the intent the project screen started on Add and removes it from the queue.
        return shadowOf(project).getNextStartedActivity();
    }

    /** The Add screen of form formIndex, the form built and a fix given. */
    private ActivityAddView openForm(int formIndex) {
        ActivityAddView screen = Robolectric.buildActivity(ActivityAddView.class, addIntent(formIndex)).setup().get();
        // The form's views are built after a server reply, so the test waits for them instead of
        // idling once.
        Screens.waitUntil("the form", () -> ((ViewGroup) screen.findViewById(R.id.lin_customview)).getChildCount() > 0);
        // Seven seconds lets the screen ask for updates, which makes simulateLocation below reach
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // This fix's latitude, 32.5556, is the lat later seen in the edit post.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(32.5556, 35.85));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** From the home tile: project 0 and form formIndex picked. */
    private static ActivityProject pickForm(int formIndex) {
        Activity home = Screens.home();
        home.findViewById(R.id.ll_survey_form).performClick();
        ActivityProject project = Screens.next(home, ActivityProject.class);
        // The project drop-down gets its adapter only once the projects arrive.
        Screens.waitUntil("the projects", () -> ((DropDownViewForXML) project.findViewById(R.id.dropDown_project)).getAdapter() != null);
        pick(project, R.id.dropDown_project, 0);
        pick(project, R.id.dropDown_survey_form, formIndex);
        return project;
    }

    /** Location down to Palm Springs and the required answers of the household form. */
    private void fill(Activity a) {
        pick(a, R.id.dropDown_region, 0);
        // Governate index 1; the other levels take index 0, which ends at the village Palm
        // Springs.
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
        // The camera intent names the output uri in EXTRA_OUTPUT.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.IMAGE_DIRECTORY_NAME);
        // Writes an 8 by 8 JPEG where a camera would, in the app's picture folder under the uri's
        // last path segment, before returning RESULT_OK.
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
        // Stored straight through Util, so the form finds a boundary without the map screen being
        // opened.
        Util.saveMultiPolygonArray(c, new ArrayList<>(Collections.singletonList(shape)));
    }

    /** The e-mail and remarks boxes take text. */
    private static void textBoxes(Activity a) {
        for (String tag : new String[]{"text#q04", "text#q05"}) {
            // Only the class bits are compared, so flags added on top of TYPE_CLASS_TEXT still
            // pass.
            assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) find(a, tag, null)).getInputType() & InputType.TYPE_MASK_CLASS);
        }
    }

    /** Runs step, whose form post the server holds till then; once the post is stored the server is cut off, so later requests fail. */
    private void cutAfter(Runnable step) throws InterruptedException {
        // The count the submissions reach once the held post is stored.
        int posted = server.stored("submission").size() + 1;
        // Runs the step inside the server's monitor, and returns only when the step does.
        synchronized (server) {
            step.run();
        }
        // Polls every 10 ms for up to 30 seconds. When the time runs out the URL is switched
        // anyway.
        for (long end = System.currentTimeMillis() + 30000; server.stored("submission").size() < posted && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        System.setProperty("webservice.url", NOWHERE);
    }

    private static void shows(String message) {
        // Waits, since answers from the server come after the click.
        Screens.waitUntil(message, () -> message.equals(Screens.dialogMessage()));
    }

    private static void save(Activity a, String message) {
        click(a, R.id.btn_save);
        // Read right after the click and idle, with no wait, so it only suits checks made on the
        // device.
        assertEquals(message, Screens.dialogMessage());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Always answers the most recently shown AlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item pos of a drop-down as a tap on its list does. */
    private static void pick(Activity a, int id, int pos) {
        DropDownViewForXML d = a.findViewById(id);
        // The tap must be handled, which also checks that the drop-down is enabled.
        assertTrue(d.performClick());
        // false keeps the text change from filtering the list.
        d.setText(d.getAdapter().getItem(pos).toString(), false);
        // The position serves as both position and id, with no parent view.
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
        // A view whose tag is null is compared as the string "null". When both tag and text are
        // null the root view itself matches.
        if ((tag == null || String.valueOf(v.getTag()).startsWith(tag))
                && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first and in child order, so the first match found is returned; for example
            // "radio#q06" with "Well" gives that radio button. Null means no view matched.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), tag, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
