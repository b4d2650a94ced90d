/*
 * Posts a festival reminder notification when today's date appears in the festival date list
 * stored in Firebase. All the work starts in onCreate. If the stored switch preference is on and
 * the device is online, it reads the database root once, extracts the date strings through
 * FirebaseUtils, and calls getNotificationMessege on a match. The notification opens
 * FestivalReminderGreetingActivity, and posting it also records a flag in shared preferences.
 * onHandleIntent is empty, so nothing in the starting intent is used.
 */
package com.dorsaro.sindhitipno.NotificationReminder;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dorsaro.sindhitipno.FirebaseUtils;
import com.dorsaro.sindhitipno.R;
import com.dorsaro.sindhitipno.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FestivalNotificationService extends IntentService {
    private static final String TAG = "FestivalNotificationIntentService";
    /**
     * Pre-incremented before each notify, so the first notification from a service instance uses
     * id 1. A new service instance starts counting from 0 again.
     */
    private int notificationId=0;
    boolean isInternetAvailable;
    DatabaseReference databaseReference;
    List<String>festivalDateList;
    public FestivalNotificationService() {
        super("FestivalNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The switch defaults to true, so reminders run unless false has been stored under
        // switchCondition in the conditionCheck preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("conditionCheck", MODE_PRIVATE);
        boolean switchcondition = sharedPreferences.getBoolean("switchCondition", true);
        if (switchcondition) {
            databaseReference = FirebaseDatabase.getInstance().getReference();
            // Today's date as a two-digit day, two-digit month and four-digit year joined by
            // hyphens. Festival list entries must use exactly this text to match.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar cal = Calendar.getInstance();
            String  currentDate = dateFormat.format(cal.getTime());

            isInternetAvailable = Utils.checkInternetConnection(this);
            if(isInternetAvailable){
                // Notify only when today's date is one of the festival dates, once per service start
                databaseReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Removing the listener at once turns this into a single read, so later
                        // database edits post no further notifications.
                        databaseReference.removeEventListener(this);
                        festivalDateList = FirebaseUtils.getFestivalDateList(dataSnapshot);

                        if(festivalDateList.contains(currentDate)){
                            getNotificationMessege();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

        }
    }


    public void getNotificationMessege(){
        Intent intent = new Intent(this,FestivalReminderGreetingActivity.class);

        // The fixed request code 1 with FLAG_UPDATE_CURRENT means every reminder reuses the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,1,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri myuri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notification = new Notification.Builder(this);
        notification.setAutoCancel(false);
        notification.setTicker("Festival Reminder");
        notification.setContentTitle("Sindhi Tipno Festival Reminder");
        notification.setContentText("Wish You Happy Festival");
        notification.setSmallIcon(R.drawable.notification_tipno_icon);
        notification.setContentIntent(pendingIntent);
        notification.setOngoing(true);
        // This later setAutoCancel(true) overrides the false set above, so tapping the
        // notification dismisses it.
        notification.setAutoCancel(true);
        notification.setSound(myuri);


        Notification myNotification;

        // Builder.build() exists only from API 16; older releases use getNotification() instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            myNotification = notification.build();
        } else {
            myNotification = notification.getNotification();
        }

        if (notificationManager != null) {
            notificationManager.notify(++notificationId, myNotification);
        }
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        SharedPreferences sharedPref = getSharedPreferences("KidsterPreference", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();


        editor.putBoolean("isNotification", true);
        editor.apply();

    }
}
