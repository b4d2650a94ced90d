/*
 * Walks the first-run path end to end and prints what the main screen ends up holding, without
 * asserting anything. It starts from the package's launch intent and lets ten seconds pass for the
 * splash, then picks the us_button language. From there it follows each newly started activity
 * through open: intro, reminder time, then main. Finally it lists the pager's tab titles and the
 * festivals, community events and ringtones held by EventDetailSinglton.
 */
package com.dorsaro.sindhitipno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.EventDetails;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.Model.RingtoneDetailModel;
import com.github.florent37.materialviewpager.MaterialViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a new user does (README): Robolectric launches the manifest's launcher
 * activity, the user answers the first-run screens, and what the main screen holds is printed.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, so the walk starts where a tap
        // on the app icon would.
        Activity screen = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Ten seconds covers the first-launch delay before the language dialog appears.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog language = ShadowDialog.getLatestDialog();
        language.findViewById(R.id.us_button).performClick();
        // Each open takes the next intent the previous screen started, so the clicks must come in
        // this order: language, intro button, setTime.
        screen = open(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.intro_button).performClick();
        screen = open(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.setTime).performClick();
        screen = open(shadowOf(screen).getNextStartedActivity());

        EventDetailSinglton data = EventDetailSinglton.getmInstance();
        ViewPager pager = ((MaterialViewPager) screen.findViewById(R.id.container)).getViewPager();
        System.out.println("Tabs:");
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            System.out.println("  " + pager.getAdapter().getPageTitle(page));
        }
        System.out.println("Festivals:");
        for (FestivalDetails festival : data.getFestivalDetailsList()) {
            System.out.println("  " + festival.getEventDate() + "  " + festival.getEventName());
        }
        System.out.println("Community events:");
        for (EventDetails event : data.getEventDetailsList()) {
            System.out.println("  " + event.getEventDate() + "  " + event.getEventName() + ", " + event.getEventCity());
        }
        System.out.println("Ringtones:");
        for (RingtoneDetailModel ringtone : data.getRingtoneDetailList()) {
            System.out.println("  " + ringtone.getRingtoneTitle());
        }
    }

    /**
     * Builds whatever activity the intent names, loading the class by name and narrowing it with
     * asSubclass. setup then creates, starts and resumes it, and idle runs the tasks it posted. A
     * missing class throws ClassNotFoundException, and a null intent, as when a screen started
     * nothing, throws NullPointerException.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // getShortClassName drops the package prefix when the class lies inside the app's package.
        System.out.println("Screen: " + intent.getComponent().getShortClassName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
