/*
 * Drives the start, sign-in, password change and log-out screens under Robolectric against a
 * ReplacementServer that setUp takes from Screens before each test, with Screens.stopScreens run
 * after it. Tests fill EditText fields through type and signIn, click buttons, and then read the
 * started intent, the latest dialog message, the Prefs values or what the server stored.
 * afterSplash is the shared way to learn which screen the splash opens. Prefs works on the same
 * application as the activities, so a flag a test sets steers the next splash run.
 */
package com.quarinex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.quarinex.activities.ActivityLogin;
import com.quarinex.activities.ActivitySettings;
import com.quarinex.activities.ActivitySplash;
import com.quarinex.activities.DivisionViewOnMapActivity;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.db.DBHelper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign in, change password and log out against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set before each test; tests read what it stored under keys such as "password" and "logout".
     */
    private ReplacementServer server;
    /**
     * Built on the Robolectric application, so it sees the values the activities store and read.
     */
    private Prefs prefs;

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether the test passed or failed.
        Screens.stopScreens();
    }

    @Before
    public void setUp() {
        // The stored() and files() checks in each test read this instance.
        server = Screens.startServer();
        prefs = new Prefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashOpensLoginThenDivisionsThenHomeByWhatIsStored() {
        // With nothing stored the splash opens the login screen; each step below sets one flag and
        // runs a new splash, so each assertion shows which flag decides.
        assertEquals(ActivityLogin.class.getName(), afterSplash().getComponent().getClassName());
        // The flags are kept as the strings "TRUE" and "FALSE".
        prefs.setLoginStatus("TRUE");
        assertEquals(DivisionViewOnMapActivity.class.getName(), afterSplash().getComponent().getClassName());
        prefs.setHomePageStatus("TRUE");
        assertEquals(HomePageActivity.class.getName(), afterSplash().getComponent().getClassName());
        // the home page flag is checked first, whatever the login flag says
        prefs.setLoginStatus("FALSE");
        assertEquals(HomePageActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void splashTurnedOrLeftDuringItsDelayOpensOneScreenOrNone() {
        // recreate() stands for a turn of the device during the splash delay. After three seconds
        // one login screen is started, so a second read of the next activity returns null.
        ActivityController<ActivitySplash> turned = Robolectric.buildActivity(ActivitySplash.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActivityLogin.class.getName(), shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
        // Here back is pressed and the activity destroyed before the delay ends, so no screen is
        // started at all.
        ActivityController<ActivitySplash> left = Robolectric.buildActivity(ActivitySplash.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheUserAndOpensTheDivisionList() {
        // Giving the login screen the intent the splash started follows the real route into it.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, afterSplash()).setup().get();
        signIn(login, "officer@example.org", "field123");
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still take it on
        // the next line.
        Screens.waitUntil("the division list", () -> shadowOf(login).peekNextStartedActivity() != null);
        Screens.next(login, DivisionViewOnMapActivity.class);
        // The user fields stored from the server's reply for this account: ids "1" and the name
        // "Field Officer".
        assertEquals("1", prefs.getUserID());
        assertEquals("Field Officer", prefs.getUserName());
        assertEquals("1", prefs.getUserRegionId());
        assertEquals("1", prefs.getUserDivisionId());
        assertEquals("TRUE", prefs.getLoginStatus());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Field Officer"))); // the reply stays out of the log
    }

    @Test
    public void signInFailuresShowTheirMessageAndStayOnTheLoginScreen() {
        ActivityLogin login = loginScreen();
        // An empty e-mail or password is refused on the device. The loop below checks that no
        // ProgressDialog was ever shown, so neither attempt sent a request.
        signIn(login, "", "field123");
        assertEquals("Please enter your e-mail", Screens.dialogMessage());
        signIn(login, "officer@example.org", "");
        assertEquals("Please enter your password", Screens.dialogMessage());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse("request sent", d instanceof ProgressDialog);

        // A wrong password does reach the server. Its refusal starts no screen, leaves the login
        // screen open and stores no user id, which stays "".
        signIn(login, "officer@example.org", "wrong");
        Screens.waitUntil("the server's answer", () -> "Invalid email or password".equals(Screens.dialogMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getUserID());
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() {
        // Reached through the home page, so the change is made as the signed-in user.
        ActivitySettings settings = settingsFromHome();
        type(settings, R.id.et_new_password, "newSecret1");
        // Mismatched entries are stopped before any request, so the server holds no "password"
        // entry afterwards.
        type(settings, R.id.et_confirm_password, "other");
        settings.findViewById(R.id.btn_change_password).performClick();
        assertEquals("The passwords do not match", Screens.dialogMessage());
        assertTrue(server.stored("password").isEmpty());

        type(settings, R.id.et_confirm_password, "newSecret1");
        settings.findViewById(R.id.btn_change_password).performClick();
        Screens.waitUntil("the change", () -> "Password changed successfully".equals(Screens.dialogMessage()));

        // A new login screen: the old password must now be refused and the new one accepted.
        ActivityLogin login = loginScreen();
        signIn(login, "officer@example.org", "field123");
        Screens.waitUntil("the refusal", () -> "Invalid email or password".equals(Screens.dialogMessage()));
        signIn(login, "officer@example.org", "newSecret1");
        Screens.waitUntil("the division list", () -> shadowOf(login).peekNextStartedActivity() != null);
        Screens.next(login, DivisionViewOnMapActivity.class);
    }

    @Test
    public void logOutTellsTheServerAndTheNextStartShowsTheLoginScreen() {
        ActivitySettings settings = settingsFromHome();
        settings.findViewById(R.id.btn_logout).performClick();
        Screens.waitUntil("the login screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Screens.next(settings, ActivityLogin.class);
        // The logout request carried the user id "1".
        assertEquals("1", server.stored("logout").get(0).get("USER_ID"));
        // A new splash opens the login screen. By the first test, that means neither stored flag
        // is "TRUE" any more.
        assertEquals(ActivityLogin.class.getName(), afterSplash().getComponent().getClassName());
    }

    // A start over a version-1 database: the tables it lacks are made, its saved rows kept, and the form table clears.
    @Test
    public void startUpgradesAVersionOneDatabase() {
        // The app's helper is closed and its file deleted so that onCreate opens the hand-built
        // version-1 file below.
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.mDbHelper.close();
        app.deleteDatabase(DBHelper.DB_NAME);
        SQLiteDatabase old = app.openOrCreateDatabase(DBHelper.DB_NAME, 0, null);
        // The old file holds only the form table with one row, and setVersion(1) marks the file as
        // that version.
        old.execSQL("CREATE TABLE tbl_form_crescent (uniqueKey VARCHAR)");
        old.execSQL("INSERT INTO tbl_form_crescent VALUES ('kept')");
        old.setVersion(1);
        old.close();
        // Calling onCreate again stands for a new start of the app over the old file.
        app.onCreate();
        assertEquals(1, DatabaseUtils.queryNumEntries(app.mDbHelper.getDB(), "tbl_form_crescent"));
        // tbl_panchayat was absent from the old file; queryNumEntries would throw on a missing
        // table, so a 0 proves it was made.
        assertEquals(0, DatabaseUtils.queryNumEntries(app.mDbHelper.getDB(), "tbl_panchayat"));
        // Leaves the tables empty as the test ends.
        app.mDbHelper.clearAllTables();
    }

    /**
     * Three seconds of main-looper time cover the splash delay. getNextStartedActivity removes the
     * intent it returns, so each call needs a new splash.
     */
    private Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Built without the splash's intent, as a plain launch.
     */
    private ActivityLogin loginScreen() {
        return Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    /**
     * Opens settings through the home page's tile, the way a user reaches it.
     */
    private ActivitySettings settingsFromHome() {
        HomePageActivity home = Screens.home();
        home.findViewById(R.id.ll_settings).performClick();
        return Screens.next(home, ActivitySettings.class);
    }

    /**
     * Both fields are set on every call, so an empty string replaces whatever an earlier attempt
     * left in the field.
     */
    private static void signIn(Activity login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_sign_in).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
