package com.quarinex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.activities.ActivityBase;
import com.quarinex.activities.HomePageActivity;
import com.quarinex.db.CrescentCompensationTypeDataTable;
import com.quarinex.server.ReplacementServer;
import com.quarinex.utility.Enum;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh in-process replacement server the app is pointed at, bounded waits for the
 * app's background work, and following the app from one screen to the next.
 */
public final class Screens {

    private static ReplacementServer server;
    private static final List<Activity> created = new ArrayList<>();

    private Screens() {
    }

    /** Starts a new server with fresh data and points the app's server setting at it. */
    public static ReplacementServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = ReplacementServer.start();
        System.setProperty("webservice.url", server.baseUrl());
        created.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        // FileProvider caches the storage folders of the first test that used it; each test has its own.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * The home page of officer@example.org (user 1, region 1) with division 1 chosen, stored as the
     * login screen and the division list store them, once the home page's download of the reference
     * data into the local tables has finished (when online).
     */
    public static HomePageActivity home() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.setUserID("1");
        prefs.setUserName("Field Officer");
        prefs.setUserRegionId("1");
        prefs.setUserDivisionId("1");
        prefs.setLoginStatus(Enum.BooleanType.TRUE.name());
        prefs.setDivisionId("1");
        prefs.setDivisionName("North Division");
        prefs.setMyLat("32.5556");
        prefs.setMyLong("35.8500");
        // Online, the home page downloads the reference data; compensation types come last, so,
        // emptied first, they tell when this home page's download is over.
        boolean online = Util.checkConnectivity(RuntimeEnvironment.getApplication());
        if (online) {
            AppController.getInstance().mDbHelper.getDB().delete(CrescentCompensationTypeDataTable.tbl_compensation_type, null, null);
        }
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        if (online) {
            waitUntil("the reference data", new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return !new CrescentCompensationTypeDataTable(home).getAllCompensationTypeData().isEmpty();
                }
            });
        }
        return home;
    }

    /**
     * After a test: stops the 10-second announcement timers of the screens it created and lets their
     * requests finish here, so that no late reply reaches the next test's start.
     */
    public static void stopScreens() {
        try {
            Field timer = ActivityBase.class.getDeclaredField("timer");
            timer.setAccessible(true);
            for (Activity a : created) if (a instanceof ActivityBase) ((Timer) timer.get(a)).cancel();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("the background work", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Runs the main looper, letting AsyncTasks and Volley finish, until done or thirty seconds pass. */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the screen the given one opened last, as Android would, and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The message of the alert shown last, or null. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The texts a user sees on the screen, one per line. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
