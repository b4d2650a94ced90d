/*
 * Static helpers shared across screens: scheduling the daily festival reminder broadcast, checking
 * network connectivity, building a spinner progress dialog, and opening the app's store page or a
 * share chooser with an invite text. Each static helper takes the Context it needs as a parameter.
 */
package com.dorsaro.sindhitipno;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.dorsaro.sindhitipno.NotificationReminder.FestivalNotificationReciever;

import java.util.Calendar;

public class Utils {
    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public static void alarmManager(int hour, int minute, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, FestivalNotificationReciever.class);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the PendingIntent from any earlier call,
        // so the cancel below removes the alarm set before and only one stays scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        alarmManager.cancel(pendingIntent);
        Calendar alarmStartTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        alarmStartTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmStartTime.set(Calendar.MINUTE, minute);
        alarmStartTime.set(Calendar.SECOND, 0);
        Log.v("hour", String.valueOf(hour));
        Log.v("minute", String.valueOf(minute));
        // A time that has already passed today moves the first run to tomorrow. At 20:15, a
        // request for 9:00 starts at 09:00 the next day, while a request for 21:30 fires today.
        if (now.after(alarmStartTime)) {
            alarmStartTime.add(Calendar.DATE, 1);
        }
        // RTC_WAKEUP fires at wall-clock time even if the device is asleep, and the alarm then
        // repeats every INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static boolean checkInternetConnection(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager, no active network, or a network that is not connecting all
        // give false. A network that is still connecting counts as connected.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        }
        return isConnected;
    }

    public static ProgressDialog startProgressDialog(Context context, String message) {
        // Returned without being shown, so the caller must call show() and later dismiss().
        // Because it is not cancelable, the back button cannot close it.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        return progress;
    }

    public static void callRateUsIntent(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorsaro.sindhitipno&hl=en"));
        // Limiting the intent to the com.android.vending package opens the page only in that app.
        // If that app is missing, startActivity throws ActivityNotFoundException.
        sendIntent.setPackage("com.android.vending");
        context.startActivity(sendIntent);
    }

    public static void callInviteIntent(Context context) {
        // ACTION_SEND with text/plain lets the user pick any app that shares plain text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey Friends, Try out this exciting New Sindhi Tipno App \"https://play.google.com/store/apps/details?id=com.dorsaro.sindhitipno&hl=en\" to Manage your Sindhi Hindu Festival Reminders And For Sharing Your Own Sindhi Programs Or Events");
        context.startActivity(sendIntent);
    }
}
