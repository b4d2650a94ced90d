/*
 * Tests the splash screen's timed branches against Robolectric's paused main looper. launch
 * records the uptime just before setup. runUntil then idles to a fixed offset from that moment
 * rather than by a fixed amount, so the offsets hold however much time setup itself used. Each
 * delay is bracketed by a check just before and just after it. Shared preferences seed first_time
 * and read the rate counter, and the connectivity shadow turns the network off to reach the
 * offline dialog.
 */
package com.dorsaro.sindhitipno;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, as Robolectric launches the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uptime at which the splash was last built; runUntil measures from it.
     */
    private long launchedAt;

    private SplashActivity launch() {
        launchedAt = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main thread until the given time after the launch (the splash's animations move the clock). */
    private void runUntil(long millisAfterLaunch) {
        // Example: launched at uptime 1000 with the clock now at 1400, runUntil(9700) idles for
        // 9300 ms, reaching 10700.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(launchedAt + millisAfterLaunch - SystemClock.uptimeMillis()));
    }

    @Test
    public void firstLaunchShowsTheLanguageDialogAfterTheSplash() {
        SplashActivity splash = launch();
        // No dialog at 9.7 s but one showing at 9.9 s, so the first-launch delay lies between
        // them.
        runUntil(9700);
        assertNull(ShadowDialog.getLatestDialog());
        TextView year = splash.findViewById(R.id.year_text);
        // The year text must show the current calendar year and carry a typeface.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), year.getText().toString());
        assertNotNull(year.getTypeface());

        runUntil(9900);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(android.R.id.title);
        assertEquals(splash.getString(R.string.select_your_language), title.isShown() ? title.getText().toString() : null);
        assertNotNull(dialog.findViewById(R.id.in_button));
        // No activity is started yet; a first launch waits for the language choice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashLeftBeforeItsDelayShowsNeitherTheLanguageDialogNorTheMainScreen() {
        // Both branches, first launch and later launch, are checked with a splash destroyed right
        // after setup.
        for (boolean firstLaunch : new boolean[]{true, false}) {
            context.getSharedPreferences("MyPrefs", 0).edit().putBoolean("first_time", firstLaunch).commit();
            // launchedAt is set by hand because launch() would leave the activity running.
            launchedAt = SystemClock.uptimeMillis();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
            // 9.9 s is past both delays, the dialog's 9.7–9.9 s and main's 7.7–7.9 s, so anything
            // still scheduled would already have fired.
            runUntil(9900);
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void laterLaunchOpensMainAfterTheSplash() {
        context.getSharedPreferences("MyPrefs", 0).edit().putBoolean("first_time", false).commit();
        SplashActivity splash = launch();
        // Nothing at 7.7 s and main started by 7.9 s brackets the later-launch delay.
        runUntil(7700);
        assertNull(shadowOf(splash).getNextStartedActivity());
        runUntil(7900);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with both flags checks that they are set without requiring the intent to carry
        // no other flags.
        int clearsTheTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearsTheTask, main.getFlags() & clearsTheTask);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachLaunchAdvancesTheRateCounterRoundThreeValues() {
        SharedPreferences counter = context.getSharedPreferences("counterValue", 0);
        // Starting from no stored value, launches give 1, 2, 0, so the counter is incremented
        // modulo 3. The fourth launch shows the cycle continues.
        for (int expected : new int[]{1, 2, 0, 1}) {
            launch();
            assertEquals(expected, counter.getInt("rateCounter", -1));
        }
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseRetryChecksAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the launch on its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());

        // Retrying while still offline must put up a new dialog rather than keep the old one.
        offline.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog stillOffline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(offline, stillOffline);
        assertTrue(stillOffline.isShowing());

        // A connected Wi-Fi info that is marked available is what the next retry sees as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        stillOffline.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(stillOffline.isShowing());
        // The online retry closes the dialog and opens no new one, so the latest dialog is still
        // the closed one.
        assertEquals(stillOffline, ShadowDialog.getLatestDialog());
    }
}
