package com.quarinex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarinex.activities.ActivityAddView;
import com.quarinex.activities.ActivityProject;
import com.quarinex.custom.DropDownViewForXML;
import com.quarinex.server.ReplacementServer;
import com.quarinex.model.LatitudeLongitude;
import com.quarinex.model.crescentModel.CrescentMarkerListArrayWithType;
import com.quarinex.utility.Constants;
import com.quarinex.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Survey forms from the home page's "Survey Form" tile: fill and submit or save offline, the
 * form's boundary map, and the list of forms saved offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // as on a device, the public picture folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    @Test
    public void surveySubmittedOnlineWithItsPhoto() throws Exception {
        ActivityAddView add = openForm(0, true);
        fill(add);
        attachPhoto(add);
        boundary(add);
        click(add, R.id.btn_save);
        confirm();
        Screens.waitUntil("the upload", () -> "Form data is uploaded successfully.".equals(Screens.dialogMessage()));
        Map<String, Object> s = server.stored("submission").get(0);
        assertEquals("11", s.get("formID"));
        assertEquals("1", s.get("projectID"));
        assertEquals("6", s.get("villageId"));
        assertEquals("poly", s.get("drawtype"));
        assertTrue(String.valueOf(s.get("data")), String.valueOf(s.get("data")).contains("{\"q01\":\"Ali Hassan\"}"));
        assertEquals("1", server.files("submission").get(0).get("owner_id"));
    }

    // ---- helpers ----

    /** From the home tile: project 0, form formIndex, then Add (or View); the form built and a fix given. */
    private ActivityAddView openForm(int formIndex, boolean add) {
        Activity home = Screens.home();
        home.findViewById(R.id.ll_survey_form).performClick();
        ActivityProject project = Screens.next(home, ActivityProject.class);
        Screens.waitUntil("the projects", () -> ((DropDownViewForXML) project.findViewById(R.id.dropDown_project)).getAdapter() != null);
        pick(project, R.id.dropDown_project, 0);
        pick(project, R.id.dropDown_survey_form, formIndex);
        click(project, add ? R.id.btn_add_form : R.id.btn_view_saved_form);
        ActivityAddView screen = Screens.next(project, ActivityAddView.class);
        if (add) {
            Screens.waitUntil("the form", () -> ((ViewGroup) screen.findViewById(R.id.lin_customview)).getChildCount() > 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.5556);
        fix.setLongitude(35.85);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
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
        View form = a.findViewById(R.id.lin_customview);
        ((EditText) find(form, "text#q01", null)).setText("Ali Hassan");
        ((EditText) find(form, "text#q02", null)).setText("5");
        ((CompoundButton) find(form, "radio#q06", "Piped")).setChecked(true);
        ((CompoundButton) find(form, "checkbox#q07", "Phone")).setChecked(true);
        ((Spinner) find(form, "dropdown#q08", null)).setSelection(2);
    }

    private void attachPhoto(ActivityAddView a) throws Exception {
        View button = find(a.findViewById(R.id.lin_customview), null, "Add Image / Document");
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_takePicture).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.IMAGE_DIRECTORY_NAME), out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A boundary as the map screen stores it. */
    private static void boundary(Context c) {
        CrescentMarkerListArrayWithType shape = new CrescentMarkerListArrayWithType();
        shape.setType("poly");
        for (double[] p : new double[][]{{32.55, 35.85}, {32.56, 35.85}, {32.56, 35.86}}) {
            LatitudeLongitude point = new LatitudeLongitude();
            point.setLat(p[0]);
            point.setLon(p[1]);
            shape.getMarker().add(point);
        }
        Util.saveMultiPolygonArray(c, new ArrayList<>(Collections.singletonList(shape)));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the alert shown last. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item pos of a drop-down as a tap on its list does. */
    private static void pick(Activity a, int id, int pos) {
        DropDownViewForXML d = a.findViewById(id);
        assertTrue("drop-down not open", d.performClick());
        d.setText(d.getAdapter().getItem(pos).toString(), false);
        d.getOnItemClickListener().onItemClick(null, d, pos, pos);
        d.dismissDropDown();
    }

    /** The view whose tag starts with tag (when given) and whose text is text (when given). */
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
