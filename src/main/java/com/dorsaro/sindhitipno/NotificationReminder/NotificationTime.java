/*
 * Lets the user pick the daily time for festival reminders and schedules it. On opening, the
 * screen shows an explanatory dialog, loads a banner ad and styles the toolbar. Pressing the
 * button stores the picked hour and minute in the savetime preferences and passes them to
 * Utils.alarmManager. It then calls introManager.setFirst(false) and moves to MainActivity. While
 * introManager.check() returns true, the toolbar's up arrow shows a warning dialog instead of
 * leaving the screen.
 */
package com.dorsaro.sindhitipno.NotificationReminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorsaro.sindhitipno.IntroManager;
import com.dorsaro.sindhitipno.MainActivity;
import com.dorsaro.sindhitipno.R;
import com.dorsaro.sindhitipno.Utils;

public class NotificationTime extends AppCompatActivity {

    private TimePicker timePicker;
    private FloatingActionButton setTime;
    private SharedPreferences preferences;
    private IntroManager introManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_time);
        introManager = new IntroManager(this);


        // Shown on every creation, including after rotation, because nothing records that the user
        // has already seen it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_festival_reminder);
        builder.setMessage(R.string.reminder_message);
        builder.setIcon(R.drawable.notification_tipno_icon);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        timePicker =findViewById(R.id.timePicker);
     setTime= findViewById(R.id.setTime);
        setSupportActionBar(toolbar);
        Drawable upArrow;
        // The test is strictly greater than LOLLIPOP, so API 21 itself takes the ResourcesCompat
        // path; both branches load the same arrow.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24px, getTheme());
        } else {
            upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white_24px, null);
        }
        getSupportActionBar().setTitle(R.string.set_notification_time);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent)));

        // Holds savehour and saveminute, which currentTime() writes and the button handler reads
        // back for the alarm.
        preferences = getApplicationContext().getSharedPreferences("savetime", MODE_PRIVATE);
        // Only the display is 12-hour. getHour still returns 0 to 23, so 9 PM is stored as 21.
        timePicker.setIs24HourView(false);


        setTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentTime() stores the picked time before the alarm reads it back
                Snackbar.make(setTime,"Your Notification Time is set at "+currentTime(),Snackbar.LENGTH_LONG).show();
                // apply() updates the in-memory preferences at once, so these reads see the values
                // just written. The defaults of 10 and 0 are only a fallback.
                Utils.alarmManager(preferences.getInt("savehour", 10),
                        preferences.getInt("saveminute", 0),NotificationTime.this);

                introManager.setFirst(false);

                // Calling finish() after starting MainActivity removes this screen, so pressing
                // back from MainActivity does not return here.
                Intent intent = new Intent(NotificationTime.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // While check() is true, the up arrow is blocked with a warning dialog; otherwise
                // it behaves like back.
                if (introManager.check()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.first_set_notification_time);
                    builder.setMessage(R.string.notification_alert_message);
                    builder.setIcon(R.drawable.alert_icon);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else
                    onBackPressed();
                break;
        }

        // Reached for every item, including home after it has been handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private String currentTime() {
        int hour,minute;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("savehour", hour);
        editor.putInt("saveminute", minute);
        editor.apply();
        // The result has no zero padding and uses 24-hour values, so 9:05 PM reads as "21:5" in
        // the snackbar.
        return hour + ":" + minute;
    }

}
