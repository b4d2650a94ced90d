/*
 * Fills a fixed layout from intent extras alone: eight text views each take the string stored
 * under a matching key, and the image view is loaded by Picasso from the eventImage URI.
 */
package com.dorsaro.sindhitipno;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows one community event from the extras SindhiEventFragment.PostViewHolder sends, its image
 * loaded from "eventImage" as the list loads it.
 */
public class EventDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        Bundle extras = getIntent().getExtras();
        // The two arrays are paired by index, so a new field must go into both at the same
        // position; a missing key yields null, which leaves that TextView empty.
        int[] viewIds = {R.id.event_name, R.id.event_date, R.id.event_day, R.id.event_city,
                R.id.contact, R.id.remark, R.id.event_description, R.id.event_key};
        String[] keys = {"eventName", "eventDate", "eventDay", "eventCity",
                "eventContactPerson", "eventRemark", "eventDescription", "eventKey"};
        for (int i = 0; i < viewIds.length; i++) {
            ((TextView) findViewById(viewIds[i])).setText(extras.getString(keys[i]));
        }
        Picasso.with(this).load(extras.getString("eventImage")).into((ImageView) findViewById(R.id.post_image));
    }
}
