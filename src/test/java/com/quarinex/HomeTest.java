/*
 * Robolectric tests for the division list, the home page with its reference-data download, the
 * announcement header and the about page, run against a replacement server started before each
 * test. setUp starts the server and remembers the active network, so offline tests can clear it
 * and later restore it; tearDown stops the screens after every test. The signedIn helper writes
 * user 1 into Prefs before a screen is built. Several tests read private fields through
 * ReflectionHelpers, such as the map, the progress dialog and the server's data map, and wait for
 * asynchronous replies with Screens.waitUntil.
 */
package com.quarinex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.quarinex.activities.ActivityAboutCommunity;
import com.quarinex.activities.ActivityPendingApproveCloseProject;
import com.quarinex.activities.ActivityProject;
import com.quarinex.activities.ActivitySettings;
import com.quarinex.activities.DivisionViewOnMapActivity;
import com.quarinex.activities.GrivenceReporting.ActivityCommunityReporting;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.activities.Village.ActivityVillagesAdd;
import com.quarinex.db.CrescentCompensationTypeDataTable;
import com.quarinex.db.CrescentIncidentCatagoryDataTable;
import com.quarinex.db.DivisionDataTableCrescent;
import com.quarinex.db.GovernerateTableDataCrescent;
import com.quarinex.db.RegionDataTableCrescent;
import com.quarinex.db.SubDistrictDataTableCrescent;
import com.quarinex.db.VillageDataTableCrescent;
import com.quarinex.server.ReplacementServer;
import com.quarinex.utility.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Division list, home page and its download, header announcements, about page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so a test can change the server's data map before a screen requests it.
     */
    private ReplacementServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The network that was active at setup. Offline tests set the active network to null and put
     * this value back to come online again.
     */
    private NetworkInfo network;

    @After
    public void tearDown() {
        Screens.stopScreens();
    }

    @Before
    public void setUp() {
        // Starts the server before the network is read, so every test begins online and against
        // fresh server state.
        server = Screens.startServer();
        network = connectivity().getActiveNetworkInfo();
    }

    @Test
    public void tappingADivisionStoresItAndOpensTheHomePage() {
        // Prefs must hold a signed-in user before the screen is built, because the screen reads
        // them on creation.
        signedIn();
        DivisionViewOnMapActivity divisions = Robolectric.buildActivity(DivisionViewOnMapActivity.class).setup().get();
        RecyclerView list = divisions.findViewById(R.id.rv_division);
        // Rows arrive only after the server reply, so the test waits for exactly two children
        // before reading any row.
        Screens.waitUntil("the divisions", () -> list.getChildCount() == 2);
        assertEquals("Central Division", text(list.getChildAt(0), R.id.tv_project_name));
        // Taps the second row. The asserts below expect id "1", its name and its coordinates to be
        // stored in Prefs.
        list.getChildAt(1).performClick();
        Screens.next(divisions, HomePageActivity.class);
        Prefs prefs = new Prefs(app);
        assertEquals("1", prefs.getDivisionId());
        assertEquals("North Division", prefs.getDivisionName());
        // Coordinates are stored as strings with four decimals, so "35.8500" must match exactly.
        assertEquals("32.5556", prefs.getMyLat());
        assertEquals("35.8500", prefs.getMyLong());
    }

    @Test
    public void divisionListOfflineOffersRetryAndCancel() {
        signedIn();
        // With no active network, the screen shows its not-connected dialog instead of requesting
        // the list.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        DivisionViewOnMapActivity divisions = Robolectric.buildActivity(DivisionViewOnMapActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialogMessage().startsWith("You are not connected to Internet"));
        // The network is restored before Retry is pressed, so the retried request reaches the
        // server and fills the list.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = divisions.findViewById(R.id.rv_division);
        Screens.waitUntil("the divisions", () -> list.getChildCount() == 2);

        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // A second instance opened offline, this time answered with Cancel.
        ActivityController<DivisionViewOnMapActivity> again = Robolectric.buildActivity(DivisionViewOnMapActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-thread work so the Cancel handler's finish takes effect before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.get().isFinishing());
        // Closed, the screen's announcement timer stops with it.
        again.pause().stop().destroy();
        // The timer is checked through startScheduler: on the destroyed screen, it must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, again.get()::startScheduler);
    }

    @Test
    public void homePageShowsTheDivisionAndHoldsTheServersReferenceData() {
        HomePageActivity home = Screens.home();
        // The map is private, so it is read by reflection. One marker is expected at the stored
        // division coordinates.
        List<Marker> markers = ReflectionHelpers.<GoogleMap>getField(home, "mMap").getMarkers();
        assertEquals(1, markers.size());
        assertEquals(32.5556, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(35.85, markers.get(0).getPosition().longitude, 1e-6);
        // A closed dialog shows the download has ended before the tables are read.
        assertFalse(ReflectionHelpers.<ProgressDialog>getField(home, "progressDialog").isShowing());

        // Each count and name below must match the replacement server's data for regions,
        // governorates, divisions, sub-districts, villages, incident categories and compensation
        // types.
        assertEquals(2, new RegionDataTableCrescent(home).getRegionList().size());
        assertEquals("Hillcrest Governorate", new GovernerateTableDataCrescent(home).getGovernerateListByStateId("1").get(1).getGovernateName());
        assertEquals(2, new DivisionDataTableCrescent(home).getDivisionList("1").size());
        assertEquals(2, new SubDistrictDataTableCrescent(home).getSubDistrictAllList("1").size());
        assertEquals("Fisher Bay", new VillageDataTableCrescent(home).getVillageAllList("4").get(0).getVillageName());
        assertEquals(3, new CrescentIncidentCatagoryDataTable(home).getAllIncidentCatagoryData().size());
        assertEquals(3, new CrescentCompensationTypeDataTable(home).getAllCompensationTypeData().size());

        // tiles and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] tiles = {R.id.ll_survey_form, R.id.ll_project_list, R.id.ll_about_community, R.id.ll_community_reporting,
                R.id.ll_village, R.id.ll_settings, R.id.iv_header_home_page};
        Class<?>[] screens = {ActivityProject.class, ActivityPendingApproveCloseProject.class, ActivityAboutCommunity.class,
                ActivityCommunityReporting.class, ActivityVillagesAdd.class, ActivitySettings.class, DivisionViewOnMapActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void downloadGoesOnPastARefusedListButStopsAtRefusedVillages() {
        // Empties the server's region and village lists before any screen asks for them.
        Map<String, Object> data = ReflectionHelpers.getField(server, "data");
        data.put("regions", new ArrayList<>());
        data.put("villages", new ArrayList<>());
        final List<String> queued = new ArrayList<>();
        final boolean[] villagesDone = {false};
        // Records every queued URL and flags when the village request finishes, which marks the
        // end of the download.
        AppController.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request.getUrl());
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("allvillage")) villagesDone[0] = true;
            }
        });
        signedIn();
        new Prefs(app).setMyLat("32.5556");
        new Prefs(app).setMyLong("35.8500");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Screens.waitUntil("the village reply", () -> villagesDone[0]);
        // Three governorates across regions 1 and 2 are still stored, so the empty region list did
        // not stop the later requests.
        assertEquals(3, new GovernerateTableDataCrescent(home).getGovernerateListByStateId("1").size()
                + new GovernerateTableDataCrescent(home).getGovernerateListByStateId("2").size());
        assertEquals(2, new SubDistrictDataTableCrescent(home).getSubDistrictAllList("1").size());
        // Exactly five requests are queued, and the fifth is the village list. Nothing follows it,
        // so the incident categories stay empty.
        assertEquals(5, queued.size());
        assertTrue(queued.get(4).contains("allvillage"));
        assertTrue(new CrescentIncidentCatagoryDataTable(home).getAllIncidentCatagoryData().isEmpty());
    }

    @Test
    public void failedDownloadClosesItsProgress() {
        signedIn();
        new Prefs(app).setMyLat("32.5556");
        new Prefs(app).setMyLong("35.8500");
        // Points every request, through the property serverUrl reads, at a port where nothing
        // listens, so each download request fails.
        System.setProperty("webservice.url", "http://127.0.0.1:1/webservice/");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ProgressDialog progress = ReflectionHelpers.getField(home, "progressDialog");
        // The dialog must close on failure, and the toast then carries the failure message.
        Screens.waitUntil("the failed region list", () -> !progress.isShowing());
        assertEquals("Error occurred while loading data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePageOfflineDownloadsNothing() {
        signedIn();
        new Prefs(app).setMyLat("32.5556");
        new Prefs(app).setMyLong("35.8500");
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Offline, the home page must open without any progress dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog);
        assertTrue(new RegionDataTableCrescent(home).getRegionList().isEmpty());
    }

    @Test
    public void aboutPageOpensFromItsTile() {
        HomePageActivity home = Screens.home();
        home.findViewById(R.id.ll_about_community).performClick();
        ActivityAboutCommunity about = Screens.next(home, ActivityAboutCommunity.class);
        assertEquals("About the Community", text(about.getWindow().getDecorView(), R.id.tv_header_view));
    }

    @Test
    public void headerShowsTheRegionsAnnouncementsAndGoesHome() {
        HomePageActivity home = Screens.home();
        home.findViewById(R.id.ll_about_community).performClick();
        ActivityAboutCommunity about = Screens.next(home, ActivityAboutCommunity.class);
        TextView badge = about.findViewById(R.id.tv_countAnnouncement);
        // Waits until the badge is visible and shows 2, the number of announcements the server
        // returns.
        Screens.waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));

        about.findViewById(R.id.ib_announcement).performClick();
        assertTrue(about.popupWindow_announcement.isShowing());
        RecyclerView list = (RecyclerView) about.popupWindow_announcement.getContentView();
        Screens.waitUntil("the announcements", () -> list.getChildCount() == 2);
        assertEquals("Survey training", text(list.getChildAt(1), R.id.tv_notification));
        // Tapping the first announcement closes the popup and opens a dialog holding its full
        // message.
        list.getChildAt(0).performClick();
        assertFalse(about.popupWindow_announcement.isShowing());
        assertEquals("The monthly coordination meeting takes place at the division office at 10:00.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));

        about.findViewById(R.id.iv_home).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
        // The CLEAR_TOP bit must be set in the flags; other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // user 1 as the login screen stores them
    private void signedIn() {
        // Writes only Prefs, so it has to run before a screen that reads them is built.
        Prefs prefs = new Prefs(app);
        prefs.setUserID("1");
        prefs.setUserRegionId("1");
        prefs.setLoginStatus("TRUE");
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static String text(View root, int id) {
        // Casts the found view, so the id must belong to a TextView inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
