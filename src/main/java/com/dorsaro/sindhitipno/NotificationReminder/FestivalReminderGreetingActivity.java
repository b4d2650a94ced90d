/*
 * Greeting screen that shows today's festival, looked up live from Firebase. onCreate formats
 * today's date as dd-MM-yyyy and attaches a listener to the database root. Each time data arrives,
 * the listener rebuilds the festival list through FirebaseUtils and fills the name, day, date and
 * description views for entries dated today. It also starts the layout's animated background.
 * onResume and onPause start and stop that animation, and onDestroy detaches the listener added in
 * onCreate.
 */
package com.dorsaro.sindhitipno.NotificationReminder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dorsaro.sindhitipno.FirebaseUtils;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FestivalReminderGreetingActivity extends AppCompatActivity {
    DatabaseReference databaseReference;
    List<FestivalDetails> festivalDetailsList;
    List<String>festivalDatesList;
    /**
     * Hold the fields of the latest festival matched in onDataChange. If a later delivery finds no
     * match, the values from an earlier delivery remain.
     */
    String eName = null,eDay=null,eDescription=null;
    RelativeLayout relativeLayout;
    AnimationDrawable animationDrawable;
    /** Added in onCreate and removed in onDestroy. */
    ValueEventListener festivalListener;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_reminder_greeting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        // Declared final so the anonymous listener can read it. It is fixed when the screen is
        // created, so a screen left open past midnight still matches the earlier day.
        final String  currentDate = dateFormat.format(cal.getTime());

        databaseReference = FirebaseDatabase.getInstance().getReference();
            festivalListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Runs on the first delivery and again on every change anywhere under the
                    // root, and refills the views each time.
                    festivalDetailsList = FirebaseUtils.getFestivalDetailList(dataSnapshot);
                    festivalDatesList = FirebaseUtils.getFestivalDateList(dataSnapshot);

                    // Each entry whose date equals today fills the views in turn, so with several
                    // matches the last one is shown. With no match, the views keep their layout
                    // text and no animation starts.
                    for(int i=0;i<festivalDetailsList.size();i++){

                        if(festivalDetailsList.get(i).getEventDate().equals(currentDate)){
                            eName = festivalDetailsList.get(i).getEventName();
                            eDay = festivalDetailsList.get(i).getEventDay();
                            eDescription = festivalDetailsList.get(i).getEventDescription();


                            TextView eventName = findViewById(R.id.event_name);
                            TextView eventDay = findViewById(R.id.event_day);
                            TextView eventDate = findViewById(R.id.event_date);
                            TextView eventDescription = findViewById(R.id.festival_description);
                            // Null here only when the matched entry has no name; in that case the
                            // fallback text is shown instead.
                            if(eName != null){
                                eventName.setText(eName);
                                eventDay.setText(eDay);
                                eventDate.setText(currentDate);
                                eventDescription.setText(eDescription);

                            }else{
                                eventName.setText("No Festival for Today");
                            }
                            relativeLayout = findViewById(R.id.relative_layout);
                             // The layout's background must be an AnimationDrawable or this cast
                             // throws. onResume and onPause check the field set here.
                             animationDrawable = (AnimationDrawable) relativeLayout.getBackground();
                            // Fades take 5000 ms into each frame and 2000 ms out of it.
                            animationDrawable.setEnterFadeDuration(5000);
                            animationDrawable.setExitFadeDuration(2000);
                            animationDrawable.start();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until a matching festival has loaded, so there is nothing to start before then;
        // onDataChange starts it when that happens.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching before super means no later callback touches the views of a destroyed
        // activity.
        databaseReference.removeEventListener(festivalListener);
        super.onDestroy();
    }
}
