/*
 * Screen that only inflates its greeting layout. It reads no intent extras and loads no data, so
 * everything it shows comes from the layout itself.
 */
package com.dorsaro.sindhitipno.NotificationReminder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dorsaro.sindhitipno.R;

public class EventReminderGreetingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_reminder_greeting);


    }
}
