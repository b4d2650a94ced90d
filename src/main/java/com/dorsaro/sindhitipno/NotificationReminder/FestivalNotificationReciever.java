/*
 * Broadcast receiver that starts FestivalNotificationService on any broadcast it receives. That
 * service does the festival-date check and posts any notification.
 */
package com.dorsaro.sindhitipno.NotificationReminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FestivalNotificationReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent serviceIntent = new Intent(context,FestivalNotificationService.class);
        context.startService(serviceIntent);

    }
}
