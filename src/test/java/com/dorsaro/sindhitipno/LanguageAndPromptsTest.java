/*
 * Drives the launch, drawer and Back flows through Robolectric and checks their effects on shared
 * preferences, started intents, dialogs and toasts. Each test builds its activities directly or
 * through TestData.openMain. It then advances the main looper's clock with waitFor so that delayed
 * work runs. next reads the activities the app started. Preference files are opened by the same
 * names the app uses, so renaming a file or key breaks these tests. One test changes the default
 * locale, so the locale is captured per instance and put back after every test.
 */
package com.dorsaro.sindhitipno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsaro.sindhitipno.Fragment.RateUsFragment;
import com.dorsaro.sindhitipno.NotificationReminder.NotificationTime;
import com.github.florent37.materialviewpager.MaterialViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Languages, the intro, the rate-us prompt and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndPromptsTest {
    /**
     * The application context whose preference files the assertions read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so this holds the default locale from before the
     * test that calls Locale.setDefault, and restoreLocale can undo it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, 0);
    }

    /**
     * Removes and returns the oldest started activity the application shadow has not yet handed
     * out, so each call uses up one intent and returns null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Moves the paused main looper's clock forward by the given time and runs every task that
     * falls due, which is how delayed posts such as the splash delay fire here.
     */
    private static void waitFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void hindiChosenOnFirstLaunchIsSavedAndTheIntroLeadsToTheReminderSetup() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten seconds passes the point, between 9.7 s and 9.9 s after launch in StartTest, at
        // which a first launch shows the language dialog.
        waitFor(10000);
        // in_button picks the language that is then expected saved as "hi".
        ShadowDialog.getLatestDialog().findViewById(R.id.in_button).performClick();
        assertEquals("hi", prefs("Locale Preference").getString("Saved Locale", null));
        assertTrue(splash.isFinishing());

        // The intro is started with callerName set to SplashActivity, and IntroActivity is built
        // from that same intent so the extra reaches it. Its button must then start
        // NotificationTime.
        Intent intro = next();
        assertEquals("SplashActivity", intro.getStringExtra("callerName"));
        Robolectric.buildActivity(IntroActivity.class, intro).setup().get().findViewById(R.id.intro_button).performClick();
        assertEquals(NotificationTime.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aLanguageChosenInTheDrawerIsSavedRestartsTheAppAndLaterLaunchesShowIt() {
        MainActivity main = TestData.openMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_change_language, 0);
        // The drawer item opens the same language dialog the splash shows. Choosing in_button
        // saves the locale, starts SplashActivity again and finishes main.
        ShadowDialog.getLatestDialog().findViewById(R.id.in_button).performClick();
        assertEquals("hi", prefs("Locale Preference").getString("Saved Locale", null));
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Qualifiers and the default locale are set to English first, so the asserted page title
        // of a later launch can only follow the locale saved above.
        RuntimeEnvironment.setQualifiers("en");
        Locale.setDefault(Locale.US);
        MainActivity later = TestData.openMain();
        assertEquals("आने वाले", ((MaterialViewPager) later.findViewById(R.id.container)).getViewPager().getAdapter().getPageTitle(0));
    }

    @Test
    public void theFirstBackShowsTheRatePromptWhoseButtonsRateOrClose() {
        // The counter is seeded directly at 2 because opening main here does not pass through the
        // splash, which is what advances it.
        prefs("counterValue").edit().putInt("rateCounter", 2).commit();
        MainActivity main = TestData.openMain();
        main.onBackPressed();
        // idle runs the work the Back press posted, so the dialog fragment is attached before it
        // is looked up.
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs("MyPrefs").getBoolean("first_time", true));

        // After Back the rate fragment is found under the tag MainActivity, not under RateUSDialog
        // as after a Home press.
        RateUsFragment prompt = (RateUsFragment) main.getFragmentManager().findFragmentByTag("MainActivity");
        TextView title = prompt.getDialog().findViewById(android.R.id.title);
        // The title counts only if it is shown, so a hidden title view yields null and fails the
        // check.
        assertEquals(main.getString(R.string.rate_us_title_2), title.isShown() ? title.getText().toString() : null);
        assertEquals(main.getString(R.string.rate_us_description),
                ((TextView) prompt.getView().findViewById(R.id.rate_us_content_tv)).getText().toString());
        // Rate now must start an intent aimed at the com.android.vending package, and remind me
        // later must only dismiss the dialog.
        prompt.getView().findViewById(R.id.rate_now_btn).performClick();
        assertEquals("com.android.vending", next().getPackage());
        prompt.getView().findViewById(R.id.remind_me_later_btn).performClick();
        assertFalse(prompt.getDialog().isShowing());
    }

    @Test
    public void afterAHomePressLaterLaunchesPromptAfterTenSecondsToShareEveryThirdOpenOrOnReturn() {
        prefs("counterValue").edit().putInt("rateCounter", 1).commit();
        TestData.openMain();
        // The Home key is delivered as an ACTION_CLOSE_SYSTEM_DIALOGS broadcast with reason
        // homekey, and idle hands it to the open main screen.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs("MyPrefs").getBoolean("first_time", true));

        MainActivity second = TestData.openMain();
        // The prompt must be absent at 9.9 s and present by 10.1 s, which pins its delay to ten
        // seconds.
        waitFor(9900);
        assertNull(second.getFragmentManager().findFragmentByTag("RateUSDialog"));
        waitFor(200);
        assertTrue(second.getFragmentManager().findFragmentByTag("RateUSDialog").isVisible());

        // The third open shows the share variant of the same RateUsFragment. Its rate_now_btn is
        // relabelled share_now and starts an ACTION_SEND intent.
        MainActivity third = TestData.openMain();
        waitFor(10100);
        RateUsFragment share = (RateUsFragment) third.getFragmentManager().findFragmentByTag("ShareAppDialog");
        assertEquals(third.getString(R.string.share_app_title_1), shadowOf(share.getDialog()).getTitle().toString());
        assertEquals(third.getString(R.string.share_now), ((Button) share.getView().findViewById(R.id.rate_now_btn)).getText().toString());
        share.getView().findViewById(R.id.rate_now_btn).performClick();
        assertEquals(Intent.ACTION_SEND, next().getAction());

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // After saveInstanceState, committing a fragment transaction would throw
        // IllegalStateException. So the prompt that falls due while the activity is stopped is
        // expected to be visible only once it is started and resumed.
        left.pause().stop().saveInstanceState(new Bundle());
        waitFor(10100);
        left.start().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(left.get().getFragmentManager().findFragmentByTag("ShareAppDialog").isVisible());
    }

    @Test
    public void backClosesTheDrawerThenPromptsThenLeavesOnASecondPressWithinTwoSeconds() {
        MainActivity main = TestData.openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the first Back.
        drawer.openDrawer(GravityCompat.START, false);
        waitFor(100);
        // This first Back only closes the drawer, and first_time is expected to stay untouched.
        main.onBackPressed();
        waitFor(2100);
        View screen = main.getWindow().getDecorView(); // the drawer's closing slide runs as the screen is drawn
        // The bitmap is only a target sized to the window for that draw.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(prefs("MyPrefs").getBoolean("first_time", true));

        // The second Back shows the rate prompt and clears first_time.
        main.onBackPressed();
        assertFalse(prefs("MyPrefs").getBoolean("first_time", true));
        // 2.1 s is past the two-second window, so the next press starts a fresh exit pair. The
        // first press only shows the tap_to_exit toast, and a second press right after it finishes
        // the activity.
        waitFor(2100);

        main.onBackPressed();
        assertEquals(main.getString(R.string.tap_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
