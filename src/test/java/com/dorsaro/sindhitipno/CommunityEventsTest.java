/*
 * Robolectric tests that drive the community events flow end to end. MainActivity is opened on
 * seeded data and the events page of its pager is selected; then the rows, the detail screen and
 * the add-event form are checked against the database and EventDetailSinglton. Started activities
 * are taken from shadows and built by hand with the same intent, and the main looper is idled
 * after each click or write so that posted callbacks run. A tall screen and native graphics give
 * the list room to lay out its rows and let real images decode.
 */
package com.dorsaro.sindhitipno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.EventDetails;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events tab, event details, and adding an event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityEventsTest {
    /**
     * Reassigned by tests that build their own MainActivity, so showEventsTab always reads from
     * the current one.
     */
    private MainActivity main;
    /**
     * Refreshed on every showEventsTab call; a reference kept from earlier may belong to an
     * adapter the activity has since replaced.
     */
    private RecyclerView events;

    /**
     * Every test starts on page 3 of the pager, the events page.
     */
    @Before
    public void openEventsTab() {
        main = TestData.openMain();
        showEventsTab();
    }

    /** MainActivity rebuilds its pager on each database change, so the tab is chosen again after one. */
    private void showEventsTab() {
        ((MaterialViewPager) main.findViewById(R.id.container)).getViewPager().setCurrentItem(3);
        // Idling 100 ms lets the page switch and any posted layout finish before the list is
        // looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Looked up by id across the whole activity, so the first recycler_view in the hierarchy
        // is returned.
        events = main.findViewById(R.id.recycler_view);
    }

    /**
     * Reads a TextView's text anywhere under the given view, and throws if the id is missing or
     * the view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * This variant searches from the window's decor view, so views anywhere in the window are
     * found.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The first row must carry the seeded event, and tapping it must pass every extra that
     * EventDetailActivity then shows.
     */
    @Test
    public void eventsTabListsTheEventsAndATapOpensEveryField() throws InterruptedException {
        assertEquals(2, events.getAdapter().getItemCount());
        View row = events.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cheti Chand Mela", text(row, R.id.event_name));
        assertEquals("09-04-2027", text(row, R.id.event_date));
        ImageView image = row.findViewById(R.id.post_image);
        // Picasso loads off the main thread, so the loop polls up to 100 times, 20 ms apart (about
        // 2 s), and idles the looper each time so a delivered bitmap can be set.
        for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // The click only records the intent; the detail screen is then built from that same intent
        // to check what it receives.
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The seeded image is an android.resource URI, which Picasso loads from the app's own
        // drawables without a network.
        assertEquals("android.resource://com.dorsaro.sindhitipno/drawable/dev_gif", intent.getStringExtra("eventImage"));
        Activity details = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        assertEquals("Cheti Chand Mela", text(details, R.id.event_name));
        assertEquals("09-04-2027", text(details, R.id.event_date));
        assertEquals("Friday", text(details, R.id.event_day));
        assertEquals("Ahmedabad", text(details, R.id.event_city));
        assertEquals("Community Hall Desk", text(details, R.id.contact));
        assertEquals("Free entry", text(details, R.id.remark));
        assertEquals("Music, food stalls and the Jhulelal procession.", text(details, R.id.event_description));
        // The event key is passed through and shown as well.
        assertEquals("-sample1", text(details, R.id.event_key));
    }

    /**
     * A second MainActivity goes through pause, stop, start and resume, and then one more event is
     * written. The adapter taken before the cycle must still count two while the current one
     * counts exactly three, so the write reaches one fresh list and no rows are added twice.
     */
    @Test
    public void theEventsTabLeftAndReopenedListensWithOneListOnly() {
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        main = left.get();
        showEventsTab();
        RecyclerView.Adapter<?> before = events.getAdapter();
        left.pause().stop().start().resume();
        // The write goes through the database client; the idle that follows delivers the change to
        // the activity's listeners.
        FirebaseDatabase.getInstance().getReference().child("SindhiEvents/EventDetail/-e3")
                .setValue(new EventDetails("-e3", "file:///none", "Mela", "Music", "Sunday", "Pune", "Desk", "Free", "01-01-2027", "02-01-2027"));
        shadowOf(getMainLooper()).idle();
        showEventsTab();
        assertEquals(2, before.getItemCount());
        assertEquals(3, events.getAdapter().getItemCount());
    }

    /**
     * Opens the form through the add_event menu item, then builds AddEventActivity from the intent
     * that MainActivity started.
     */
    private AddEventActivity openAddEvent() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.add_event));
        return Robolectric.buildActivity(AddEventActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * month is zero-based as in Calendar, so (2020, 2, 5) shows as 05-03-2020. The field's click
     * shows the picker, which is found by the tag date_picker_name, and Done commits the chosen
     * day.
     */
    private static void pickDate(AddEventActivity form, int field, int year, int month, int day) {
        form.findViewById(field).performClick();
        shadowOf(getMainLooper()).idle();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                form.getSupportFragmentManager().findFragmentByTag("date_picker_name");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each field gets "Text of" plus its resource entry name, for example "Text of event_name", so
     * the assertions can tell the fields apart.
     */
    private static void fill(AddEventActivity form, int... fields) {
        for (int field : fields) {
            ((TextView) form.findViewById(field)).setText("Text of " + form.getResources().getResourceEntryName(field));
        }
    }

    /**
     * Checks that the image tap asks for ACTION_GET_CONTENT, then feeds back RESULT_OK with the
     * given URI as the result data.
     */
    private static void pickImage(AddEventActivity form, Uri image) {
        form.findViewById(R.id.imageView1).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
    }

    /**
     * Idles first, so the snackbar is showing before its text view is read.
     */
    private static String snackbar(AddEventActivity form) {
        shadowOf(getMainLooper()).idle();
        return text(form, android.support.design.R.id.snackbar_text);
    }

    /**
     * Two dates, six text fields and a real 4x4 PNG make a complete form. After the fab click the
     * form must report success and finish, and the singleton must hold three events with the new
     * one first. The stored download URI must also lead to a file with the same bytes as the
     * picked one.
     */
    @Test
    public void aFilledFormWithAnImagePostsTheEventIntoTheDatabaseAndTheList() throws Exception {
        AddEventActivity form = openAddEvent();
        pickDate(form, R.id.event_date, 2020, 2, 5);
        pickDate(form, R.id.event_end_date, 2020, 10, 15);
        assertEquals("05-03-2020", text(form, R.id.event_date));
        assertEquals("15-11-2020", text(form, R.id.event_end_date));
        fill(form, R.id.event_name, R.id.event_day, R.id.event_description, R.id.event_city, R.id.contact, R.id.remark);
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickImage(form, Uri.fromFile(picked));

        form.findViewById(R.id.fab).performClick();
        assertEquals("Event Successfully Created", snackbar(form));
        assertTrue(form.isFinishing());

        List<EventDetails> stored = EventDetailSinglton.getmInstance().getEventDetailsList();
        // Two seeded events plus the new one; get(0) is the new event, so new posts must come
        // first in the list.
        assertEquals(3, stored.size());
        EventDetails added = stored.get(0);
        // The generated key only has to start with "-", as the seeded keys do.
        assertTrue(added.getEventKey().startsWith("-"));
        assertEquals("Text of event_name", added.getEventName());
        assertEquals("05-03-2020", added.getEventDate());
        assertEquals("15-11-2020", added.getEndDate());
        assertEquals("Text of event_day", added.getEventDay());
        assertEquals("Text of event_description", added.getEventDescription());
        assertEquals("Text of event_city", added.getEventCity());
        assertEquals("Text of contact", added.getEventContactPerson());
        assertEquals("Text of remark", added.getEventRemark());
        // The byte-for-byte comparison shows the image content itself was stored, not just the
        // picked URI.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(Uri.parse(added.getDownloadURI()).getPath()).toPath()));

        // The new event must also be the first row of a freshly read events list.
        showEventsTab();
        assertEquals(3, events.getAdapter().getItemCount());
        assertEquals("Text of event_name", text(events.findViewHolderForAdapterPosition(0).itemView, R.id.event_name));
    }

    /**
     * With no image the form refuses with the fill-all message. With an image URI that cannot be
     * read it reports failure, stays open and adds nothing, leaving two events.
     */
    @Test
    public void aMissingImageOrAnUnreadableOneWritesNothing() {
        AddEventActivity form = openAddEvent();
        pickDate(form, R.id.event_date, 2020, 2, 5);
        pickDate(form, R.id.event_end_date, 2020, 2, 6);
        fill(form, R.id.event_name, R.id.event_day, R.id.event_description, R.id.event_city, R.id.contact, R.id.remark);

        form.findViewById(R.id.fab).performClick();
        assertEquals("Fill  All details", snackbar(form));

        pickImage(form, Uri.fromFile(new File("/no/such/picture.jpg")));
        form.findViewById(R.id.fab).performClick();
        assertEquals("Event Creation  Failed", snackbar(form));
        assertFalse(form.isFinishing());
        assertEquals(2, EventDetailSinglton.getmInstance().getEventDetailsList().size());
    }

    /**
     * Every text field starts empty and an image is set, so each fab click flags exactly one
     * field: the first empty one in the form's order. The loop then fills that field, so the next
     * round must move the error to the next field and leave none on the others. The loop never
     * clicks after filling the last field, so nothing is stored.
     */
    @Test
    public void theFirstEmptyFieldInOrderGetsItsOwnError() {
        AddEventActivity form = openAddEvent();
        pickImage(form, Uri.parse("file:///picked.jpg"));
        int[] order = {R.id.event_name, R.id.event_date, R.id.event_end_date, R.id.event_day,
                R.id.event_description, R.id.event_city, R.id.contact, R.id.remark};
        String[] errors = {"Please Enter Event Name", "Please Enter Event Start Date", "Please Enter Event End Date",
                "Please Enter Event Day", "Please Enter Event Description", "Please Enter Event City", "Please Enter Contact Person",
                "Please Enter Event Remark"};
        for (int empty = 0; empty < order.length; empty++) {
            form.findViewById(R.id.fab).performClick();
            assertEquals("Fill  All details", snackbar(form));
            for (int field = 0; field < order.length; field++) {
                CharSequence error = ((TextView) form.findViewById(order[field])).getError();
                if (field == empty) {
                    assertEquals(errors[field], error.toString());
                } else {
                    assertNull(error);
                }
            }
            fill(form, order[empty]);
        }
        assertEquals(2, EventDetailSinglton.getmInstance().getEventDetailsList().size());
    }

    /**
     * onDateSet is called directly with zero-based months: (2020, 8, 25) must read 25-09-2020 and
     * (2020, 9, 1) must read 01-10-2020, with day and month padded to two digits. With no date
     * field tapped first, the result lands in the end-date field.
     */
    @Test
    public void everyPickedDateReadsDayMonthYearWithTwoDigitDayAndMonth() {
        AddEventActivity form = openAddEvent();
        form.onDateSet(null, 2020, 8, 25);
        assertEquals("25-09-2020", text(form, R.id.event_end_date));
        form.onDateSet(null, 2020, 9, 1);
        assertEquals("01-10-2020", text(form, R.id.event_end_date));
    }
}
