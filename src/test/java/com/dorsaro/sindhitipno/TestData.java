/*
 * Sets up each test's data and screen. festivals empties the Festival node, which drops the seeded
 * sample festivals, and returns Festival/test for the test to push its own entries into. The test
 * must push them before openMain, which builds MainActivity through its lifecycle and runs the
 * work queued on the main looper, so the screen shows those entries. dateFromToday gives dates in
 * the dd-MM-yyyy form the entries carry.
 */
package com.dorsaro.sindhitipno;

import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the app opens it, and festivals of a test's own in place of the sample ones. */
final class TestData {

    private TestData() {
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static String dateFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls into the next month or year, so 32 days from 30 January gives a date
        // in March.
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    static DatabaseReference festivals() {
        DatabaseReference festivals = FirebaseDatabase.getInstance().getReference().child("Festival");
        festivals.setValue(null);
        return festivals.child("test");
    }

    static FestivalDetails festival(String name, String date) {
        FestivalDetails festival = new FestivalDetails();
        festival.setEventName(name);
        festival.setEventDate(date);
        festival.setEventDay("Day of " + name);
        festival.setEventDescription("About " + name);
        return festival;
    }
}
