/*
 * Static screen that only inflates the activity_about_us layout; it keeps no state and reads
 * nothing from its intent.
 */
package com.dorsaro.sindhitipno;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows who developed and designed the app.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
