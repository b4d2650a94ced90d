/*
 * Static screen that only inflates the activity_carousel_landing layout, with no state, intent
 * extras or listeners of its own.
 */
package com.dorsaro.sindhitipno.CarouselEffect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorsaro.sindhitipno.R;

/**
 * Shows the developer's other apps.
 */
public class CarouselLandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel_landing);
    }
}
