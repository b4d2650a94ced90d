/*
 * Robolectric tests of the calendar page. Most tests seed one festival and one community event on
 * days of the current month, open MainActivity, and check which days the CompactCalendarView marks
 * and what a tapped day opens; one test hosts the calendar fragment with no data at all. The
 * default time zone is set to Asia/Kolkata before each test and restored after it. The shared
 * singleton is cleared so that no data carries over from an earlier test.
 */
package com.dorsaro.sindhitipno;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorsaro.sindhitipno.Fragment.MonthlyViewFragment;
import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.EventDetails;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static com.dorsaro.sindhitipno.TestData.festival;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab, its day dialog and the festival details it opens. */
@RunWith(RobolectricTestRunner.class)
public class FestivalCalendarTest {
    /**
     * Captured when the test instance is built, before setUp changes it, so restoreTimeZone can
     * put it back.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private MainActivity main;
    private CompactCalendarView calendar;

    /** The calendar marks each date at the current time of day in India, where its users are. */
    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Clearing the singleton makes each test start with no loaded data; the no-data test
        // depends on this.
        EventDetailSinglton.setmInstance(null);
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Formats a day of the current month as dd-MM-yyyy, the form the seeded dates use; day 10
     * gives "10-" followed by the current month and year.
     */
    private static String dayOfThisMonth(int day) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date.getTime());
    }

    private void openCalendarTab() {
        // The festival is pushed under a generated key on day 10 of this month.
        TestData.festivals().push().setValue(festival("Cheti Chand", dayOfThisMonth(10)));
        // The event's two dates are day 20 and day 21 of this month.
        EventDetails event = new EventDetails("-e1", "file:///none", "Mela", "Music", "Sunday", "Pune", "Desk", "Free", dayOfThisMonth(20), dayOfThisMonth(21));
        // Clearing SindhiEvents first makes this the only event, so day 20 holds exactly one mark.
        FirebaseDatabase.getInstance().getReference().child("SindhiEvents").setValue(null);
        FirebaseDatabase.getInstance().getReference().child("SindhiEvents").child("EventDetail").child("-e1").setValue(event);
        main = TestData.openMain();
        calendar = main.findViewById(R.id.compactcalendar_view);
    }

    /** Taps the centre of a day of the shown month, under the row of day names (weeks start on Monday). */
    private void tapDay(int day) {
        // Draws the month once into an off-screen bitmap before any touch is sent.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar month = Calendar.getInstance();
        month.setTime(calendar.getFirstDayOfCurrentMonth());
        // The cell index counts from the Monday column of the first week. Example: a month
        // starting on a Wednesday gives (4 - 2 + 7) % 7 = 2 leading cells, so day 10 is cell 11,
        // which is column 4 of week row 1.
        int cell = (month.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + day - 1;
        // Seven columns across, and the height split into seven rows: one row of day names and up
        // to six weeks below it.
        int width = calendar.getWidth() / 7;
        int height = calendar.getHeight() / 7;
        float x = cell % 7 * width + width / 2f;
        // The added row skips the day-name header, so cell 11 is tapped in the middle of the third
        // row.
        float y = (cell / 7 + 1) * height + height / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a single tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Noon keeps the lookup well inside the day, whatever hour the marks were stored at.
     */
    private static Date noonOf(int day) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, 12);
        return date.getTime();
    }

    /**
     * Day 10 holds the festival, day 20 the event and day 15 nothing. Tapping day 10 opens the
     * dialog tagged MonthlyViewFragment with one row, and that row opens FestivalDetailActivity
     * with the festival's name, date and description.
     */
    @Test
    public void calendarMarksFestivalAndEventDatesAndAMarkedDayOpensItsFestivals() {
        openCalendarTab();
        assertEquals(1, calendar.getEvents(noonOf(10)).size());
        assertEquals(1, calendar.getEvents(noonOf(20)).size());
        assertEquals(0, calendar.getEvents(noonOf(15)).size());

        tapDay(10);
        DialogFragment day = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MonthlyViewFragment");
        RecyclerView festivals = (RecyclerView) day.getView();
        assertEquals(1, festivals.getAdapter().getItemCount());
        View row = festivals.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cheti Chand", ((TextView) row.findViewById(R.id.event_name)).getText().toString());

        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        FestivalDetailActivity screen = Robolectric.buildActivity(FestivalDetailActivity.class, details).setup().get();
        assertEquals("Cheti Chand", ((TextView) screen.findViewById(R.id.event_name)).getText().toString());
        assertEquals(dayOfThisMonth(10), ((TextView) screen.findViewById(R.id.event_date)).getText().toString());
        assertEquals("About Cheti Chand", ((TextView) screen.findViewById(R.id.event_description)).getText().toString());
    }

    /**
     * A day without festivals shows only a toast and adds no dialog; scrolling right must change
     * the header to the next month, formatted as MMM - yyyy in the default locale.
     */
    @Test
    public void aDayWithoutFestivalsShowsTheToastAndMonthScrollRenamesTheHeader() {
        openCalendarTab();
        tapDay(15);
        assertEquals(main.getString(R.string.dialog_message_no_event), ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MonthlyViewFragment"));

        calendar.scrollRight();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMM - yyyy").format(next.getTime()),
                ((TextView) main.findViewById(R.id.month_year_view)).getText().toString());
    }

    /**
     * Hosting MonthlyViewFragment in a bare activity, with the singleton cleared, means no data
     * has loaded. The fragment must show the network-message dialog at once, and a day tap must
     * still show only the no-event toast.
     */
    @Test
    public void calendarOpenedBeforeAnyDataShowsTheNetworkProblemDialogAndADayTapTheToast() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MonthlyViewFragment()).commitNow();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check your Network Connection or Mobile Data.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Idles before the calendar is read, so posted work has run and its view is in place.
        shadowOf(getMainLooper()).idle();
        calendar = host.findViewById(R.id.compactcalendar_view);
        tapDay(15);
        assertEquals(host.getString(R.string.dialog_message_no_event), ShadowToast.getTextOfLatestToast());
    }
}
