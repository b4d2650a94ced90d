/*
 * One button decides where the intro leads. The caller's name extra is read once in onCreate, and
 * the click either opens the reminder-time screen and then closes, or just closes.
 */
package com.dorsaro.sindhitipno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorsaro.sindhitipno.NotificationReminder.NotificationTime;

/**
 * The app's intro page. Opened from the splash (callerName "SplashActivity") its button leads on
 * to the first-run reminder setup; opened from the drawer it goes back.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The comparison starts from the literal, so a missing extra counts as not coming from the
        // splash.
        final boolean fromSplash = "SplashActivity".equals(getIntent().getStringExtra("callerName"));
        findViewById(R.id.intro_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSplash) {
                    startActivity(new Intent(IntroActivity.this, NotificationTime.class));
                }
                // finish() runs on both paths, so the intro never stays on the back stack once its
                // button is pressed.
                finish();
            }
        });
    }
}
