/*
 * Builds one FestivalDetails from whichever extras the caller sent and copies its four fields into
 * the layout's text views.
 */
package com.dorsaro.sindhitipno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorsaro.sindhitipno.Model.FestivalDetails;

/**
 * Shows one festival: from the Parcelable "festivalDetailModel" (the day dialog), else from the
 * strings "event_name", "event_date", "event_day" and "event_description" (the upcoming list).
 */
public class FestivalDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_detail);
        Intent intent = getIntent();
        // The parcel extra takes priority, and the four loose string extras are read only when it
        // is absent, so a caller that sends both sees only the parcel's values.
        FestivalDetails festivalDetails = intent.getParcelableExtra("festivalDetailModel");
        if (festivalDetails == null) {
            festivalDetails = new FestivalDetails();
            festivalDetails.setEventName(intent.getStringExtra("event_name"));
            festivalDetails.setEventDate(intent.getStringExtra("event_date"));
            festivalDetails.setEventDay(intent.getStringExtra("event_day"));
            festivalDetails.setEventDescription(intent.getStringExtra("event_description"));
        }
        ((TextView) findViewById(R.id.event_name)).setText(festivalDetails.getEventName());
        ((TextView) findViewById(R.id.event_day)).setText(festivalDetails.getEventDay());
        ((TextView) findViewById(R.id.event_date)).setText(festivalDetails.getEventDate());
        ((TextView) findViewById(R.id.event_description)).setText(festivalDetails.getEventDescription());
    }
}
