/*
 * Covers the daily reminder end to end. Choosing a time on NotificationTime saves the hour and
 * minute and schedules a repeating RTC_WAKEUP alarm aimed at FestivalNotificationReciever. Sending
 * that alarm's PendingIntent starts FestivalNotificationService, which posts one notification
 * whose tap opens the festival greeting. Before every test a festival dated today is pushed and
 * the main screen is opened. todayAt turns a wall-clock time into epoch seconds so it can be
 * compared with alarm trigger times.
 */
package com.dorsaro.sindhitipno;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorsaro.sindhitipno.NotificationReminder.EventReminderGreetingActivity;
import com.dorsaro.sindhitipno.NotificationReminder.FestivalNotificationReciever;
import com.dorsaro.sindhitipno.NotificationReminder.FestivalNotificationService;
import com.dorsaro.sindhitipno.NotificationReminder.FestivalReminderGreetingActivity;
import com.dorsaro.sindhitipno.NotificationReminder.NotificationTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.dorsaro.sindhitipno.TestData.dateFromToday;
import static com.dorsaro.sindhitipno.TestData.festival;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminder time, the daily festival reminder, its switch, the greetings. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    /**
     * Set before each test by openMain.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        // A festival dated today is pushed before main opens; it is the one the greeting is
        // expected to show.
        TestData.festivals().push().setValue(festival("Cheti Chand", dateFromToday(0)));
        main = TestData.openMain();
    }

    /**
     * Returns epoch seconds for hour:minute:00 on today plus daysLater, in the default time zone.
     * The current milliseconds are left in place and then dropped by the division, so the result
     * compares equal to a trigger time divided by 1000. Example: todayAt(9, 5, 1) is tomorrow at
     * 09:05:00.
     */
    private static long todayAt(int hour, int minute, int daysLater) {
        Calendar time = Calendar.getInstance();
        // The day is added before the fields are set, so month and year boundaries roll over
        // through Calendar.
        time.add(Calendar.DATE, daysLater);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis() / 1000;
    }

    @Test
    public void reminderTimeIsSavedAndScheduledDailyAfterFirstRunSetupBlocksUp() {
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_notification_time));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // NotificationTime is built from the intent the drawer started, so any extras set there
        // reach it.
        NotificationTime screen = Robolectric.buildActivity(NotificationTime.class, opened).setup().get();

        // Pressing Up before any time is set must show a dialog titled first_set_notification_time
        // and keep the screen open.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(screen.getString(R.string.first_set_notification_time),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(screen.isFinishing());

        TimePicker picker = screen.findViewById(R.id.timePicker);
        picker.setHour(9);
        picker.setMinute(5);
        // setTime saves the picked hour and minute and schedules the alarm.
        screen.findViewById(R.id.setTime).performClick();
        assertEquals(9, context.getSharedPreferences("savetime", 0).getInt("savehour", -1));
        assertEquals(5, context.getSharedPreferences("savetime", 0).getInt("saveminute", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // If 09:05 today is still ahead, the alarm must fire today, otherwise tomorrow. For
        // example, run at 10:00, the expected trigger is tomorrow at 09:05.
        long nineOhFive = todayAt(9, 5, 0) * 1000 > System.currentTimeMillis() ? todayAt(9, 5, 0) : todayAt(9, 5, 1);
        assertEquals(nineOhFive, alarm.triggerAtTime / 1000);
        assertEquals(FestivalNotificationReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertFalse(new IntroManager(context).check());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAlarmRunsTheServiceWhichPostsTodaysFestivalWhoseTapGreets() throws Exception {
        // Scheduling through Utils skips the screen, and sending the PendingIntent plays the part
        // of the alarm firing.
        Utils.alarmManager(9, 5, context);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FestivalNotificationService.class.getName(), started.getComponent().getClassName());

        // Robolectric only records startService, so the service is built from the recorded intent
        // and created here.
        Robolectric.buildService(FestivalNotificationService.class, started).create();
        shadowOf(getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Sindhi Tipno Festival Reminder", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Wish You Happy Festival", shadowOf(posted.get(0)).getContentText());

        // The notification's content intent carries the greeting activity's intent, which is built
        // here as a tap would launch it.
        Intent greeting = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        ActivityController<FestivalReminderGreetingActivity> shown = Robolectric.buildActivity(FestivalReminderGreetingActivity.class, greeting).setup();
        FestivalReminderGreetingActivity screen = shown.get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Cheti Chand", ((TextView) screen.findViewById(R.id.event_name)).getText().toString());
        assertEquals("Day of Cheti Chand", ((TextView) screen.findViewById(R.id.event_day)).getText().toString());
        assertEquals(dateFromToday(0), ((TextView) screen.findViewById(R.id.event_date)).getText().toString());
        assertEquals("About Cheti Chand", ((TextView) screen.findViewById(R.id.festival_description)).getText().toString());

        // Once the greeting is destroyed, a new festival dated today must neither add a
        // notification nor change the destroyed screen's text.
        shown.pause().stop().destroy();
        TestData.festivals().push().setValue(festival("Thadri", dateFromToday(0)));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("Cheti Chand", ((TextView) screen.findViewById(R.id.event_name)).getText().toString());
    }

    /**
     * Creates a fresh service without an intent and returns how many notifications the manager
     * then holds. This counts every notification posted so far, not only new ones.
     */
    private int postedAfterTheServiceRuns() {
        Robolectric.buildService(FestivalNotificationService.class).create();
        shadowOf(getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void noReminderWithTheDrawerSwitchOffOfflineOrWithoutAFestivalToday() {
        SwitchCompat reminders = main.findViewById(R.id.drawer_switch);
        // Turning the drawer switch off must store switchCondition false, after which the service
        // posts nothing.
        reminders.setChecked(false);
        assertFalse(context.getSharedPreferences("conditionCheck", 0).getBoolean("switchCondition", true));
        assertEquals(0, postedAfterTheServiceRuns());

        reminders.setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored after the offline case.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, postedAfterTheServiceRuns());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the switch on and the network back, the festival added for this case is dated
        // tomorrow, and still nothing may be posted.
        TestData.festivals().push().setValue(festival("Tomorrow's fair", dateFromToday(1)));
        assertEquals(0, postedAfterTheServiceRuns());
    }

    @Test
    public void theAlarmIsSetForTodayUnlessTheTimeHasPassed() {
        Utils.alarmManager(0, 0, context);
        // Midnight today has passed whenever the test runs, so the trigger must be tomorrow. 23:59
        // is expected today, which holds whenever the test runs before that minute.
        assertEquals(todayAt(0, 0, 1), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime / 1000);
        Utils.alarmManager(23, 59, context);
        assertEquals(todayAt(23, 59, 0), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void theEventNotificationItemOpensTheEventGreeting() {
        // The event_notification options item must start EventReminderGreetingActivity, whose
        // content view's first child is a TextView showing event_greeting.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.event_notification));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EventReminderGreetingActivity.class.getName(), opened.getComponent().getClassName());
        EventReminderGreetingActivity screen = Robolectric.buildActivity(EventReminderGreetingActivity.class, opened).setup().get();
        assertEquals(screen.getString(R.string.event_greeting),
                ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
