/*
 * Checks that opening the main screen fills the shared EventDetailSinglton with festivals,
 * community events and ringtones, and builds a five-page MaterialViewPager whose header colour and
 * drawable follow the current page. A second test writes new festivals through FirebaseDatabase.
 * It checks that the singleton's list grows while the activity is started, stays unchanged while
 * it is stopped, and catches up on start. The singleton is cleared before each test so that counts
 * from an earlier test cannot carry over.
 */
package com.dorsaro.sindhitipno;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, filled from the database stand-in's sample file. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void forgetEarlierData() {
        // The singleton outlives a single test, so clearing it limits the asserted counts to what
        // this test's launch loads.
        EventDetailSinglton.setmInstance(null);
    }

    @Test
    public void mainScreenReadsTheDatabaseAndBuildsFiveTabsWithTheirHeaders() {
        MainActivity main = TestData.openMain();

        EventDetailSinglton data = EventDetailSinglton.getmInstance();
        // The expected counts and first entries are those of the sample file the database is
        // filled from, so editing that file means editing these numbers.
        assertEquals(8, data.getFestivalDetailsList().size());
        assertEquals("सफला एकादशी", data.getFestivalDetailsList().get(0).getEventName());
        assertEquals("15-12-2026", data.getFestivalDatesList().get(0));
        assertEquals(2, data.getEventDetailsList().size());
        assertEquals("09-04-2027", data.getEventDatesList().get(0));
        assertEquals("Jhulelal Aarti", data.getRingtoneDetailList().get(0).getRingtoneTitle());

        MaterialViewPager pager = main.findViewById(R.id.container);
        PagerAdapter adapter = pager.getViewPager().getAdapter();
        String[] titles = {"Upcoming", "Calendar", "Pathshala", "Events", "Ringtones"};
        int[] headerColours = {R.color.colorAccent, R.color.colorPrimaryLight, R.color.pathshala_light_blue,
                R.color.red, R.color.colorPrimaryDark};
        assertEquals(5, adapter.getCount());
        // The title strip's first child holds one tab view per page, so its child count must match
        // the adapter.
        assertEquals(5, ((ViewGroup) pager.getPagerTitleStrip().getChildAt(0)).getChildCount());
        // The header image is the pager's first child, and the same view is read again on every
        // page.
        ImageView header = (ImageView) pager.getChildAt(0);
        for (int page = 0; page < 5; page++) {
            pager.getViewPager().setCurrentItem(page);
            // idle runs the work the page change posted before the header is inspected.
            shadowOf(getMainLooper()).idle();
            assertEquals(titles[page], adapter.getPageTitle(page));
            // Colours are compared as resolved ints, read from the header's ColorDrawable
            // background.
            assertEquals(ContextCompat.getColor(main, headerColours[page]), ((ColorDrawable) header.getBackground()).getColor());
            assertTrue(header.getDrawable() instanceof TextDrawable);
        }
        assertNotNull(main.getSupportActionBar());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Finding add_event on the toolbar shows that the options menu was inflated onto it.
        assertNotNull(toolbar.getMenu().findItem(R.id.add_event));
    }

    @Test
    public void aChangeInTheDatabaseReachesTheMainScreenAgainWhileItIsShown() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FestivalDetails festival = new FestivalDetails();
        festival.setEventName("Thadri");
        festival.setEventDate("01-08-2027");
        // push creates a child with a newly generated key, so writing the same festival object
        // twice adds two entries.
        FirebaseDatabase.getInstance().getReference().child("Festival").child("2027").push().setValue(festival);
        shadowOf(getMainLooper()).idle();

        // The eight sample festivals plus the one pushed.
        assertEquals(9, EventDetailSinglton.getmInstance().getFestivalDetailsList().size());
        assertTrue(EventDetailSinglton.getmInstance().getFestivalDatesList().contains("01-08-2027"));

        main.pause().stop();
        FirebaseDatabase.getInstance().getReference().child("Festival").child("2027").push().setValue(festival);
        shadowOf(getMainLooper()).idle();
        // The list stays at 9 although a second festival was pushed, so changes are not applied
        // between stop and start.
        assertEquals(9, EventDetailSinglton.getmInstance().getFestivalDetailsList().size());
        main.start();
        shadowOf(getMainLooper()).idle();
        // Starting again brings in the second push, giving 10.
        assertEquals(10, EventDetailSinglton.getmInstance().getFestivalDetailsList().size());
    }
}
