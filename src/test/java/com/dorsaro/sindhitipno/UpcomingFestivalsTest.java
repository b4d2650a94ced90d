/*
 * Robolectric tests of the upcoming tab. Each test writes its own festivals through TestData and
 * then opens MainActivity. It then checks the tab's RecyclerView rows, the detail screen that a
 * tap opens, or the date span from WeekViewEventFragment. Together they pin which dates count as
 * upcoming (tomorrow through as many days as the current month has), where ad rows sit among
 * festival rows, which icon each row shows, and the empty background. They also check that every
 * third tap waits on the main looper before the details open.
 */
package com.dorsaro.sindhitipno;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaro.sindhitipno.Fragment.WeekViewEventFragment;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.dorsaro.sindhitipno.TestData.dateFromToday;
import static com.dorsaro.sindhitipno.TestData.festival;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upcoming tab and the festival details it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UpcomingFestivalsTest {
    /**
     * Set by openUpcomingTab, so a test reads views and started activities from the same activity
     * whose list it holds.
     */
    private MainActivity main;

    private RecyclerView openUpcomingTab() {
        main = TestData.openMain();
        return main.findViewById(R.id.weekly_event_recycler_view);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that was not laid out, which would
     * throw here; the h2000dp qualifier on the class makes the screen tall enough for all eight
     * rows of the first test.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A hidden icon counts as 0; a shown one must be a BitmapDrawable, and Robolectric's shadow
     * reports the drawable resource it was decoded from, so a row can be compared with an
     * R.drawable id.
     */
    private static int iconOf(View row) {
        ImageView icon = row.findViewById(R.id.veg_icon);
        return icon.getVisibility() == View.GONE ? 0 : shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void upcomingTabListsTheComingFestivalsWithIconsAndAdRows() {
        // The push order matters: push keys sort by creation, and the expected rows follow that
        // order rather than date order, as "After the ad" (3 days) is expected after the 28-day
        // entry.
        DatabaseReference festivals = TestData.festivals();
        festivals.push().setValue(festival("Yesterday's fair", dateFromToday(-1)));
        festivals.push().setValue(festival("सफला एकादशी", dateFromToday(1)));
        festivals.push().setValue(festival("Today's fair", dateFromToday(0)));
        festivals.push().setValue(festival("पौष अमावस्या", dateFromToday(2)));
        festivals.push().setValue(festival("चांद दर्शन", dateFromToday(28)));
        festivals.push().setValue(festival("Far away", dateFromToday(32)));
        festivals.push().setValue(festival("After the ad", dateFromToday(3)));
        festivals.push().setValue(festival("गणेश चतुर्थी", dateFromToday(4)));
        festivals.push().setValue(festival("Lohri", dateFromToday(5)));
        RecyclerView list = openUpcomingTab();

        // Yesterday, today and 32 days out fall outside a span of tomorrow to at most 31 days
        // ahead, while 28 days is inside in every month; that leaves six festivals plus ad rows at
        // positions 3 and 6, eight in all.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("सफला एकादशी", ((TextView) row(list, 0).findViewById(R.id.event_name)).getText().toString());
        assertEquals(dateFromToday(1), ((TextView) row(list, 0).findViewById(R.id.event_date)).getText().toString());
        assertEquals(R.drawable.vegetarian_icon, iconOf(row(list, 0)));
        assertEquals(R.drawable.amavasya_icon, iconOf(row(list, 1)));
        assertEquals(R.drawable.ekadashi_icon, iconOf(row(list, 2)));
        assertTrue(row(list, 3) instanceof AdView);
        assertEquals("After the ad", ((TextView) row(list, 4).findViewById(R.id.event_name)).getText().toString());
        assertEquals(R.drawable.chaturthi_icon, iconOf(row(list, 5)));
        assertTrue(row(list, 6) instanceof AdView);
        assertEquals(0, iconOf(row(list, 7)));
        // A non-empty list leaves the layout without a background, unlike the empty case in the
        // next test.
        assertNull(main.findViewById(R.id.week_view_layout).getBackground());
    }

    @Test
    public void upcomingTabWithoutComingFestivalsShowsTheEmptyBackground() {
        // Only today's entry, which the span leaves out because it starts tomorrow, so the list is
        // empty.
        TestData.festivals().push().setValue(festival("Today's fair", dateFromToday(0)));
        RecyclerView list = openUpcomingTab();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(R.drawable.no_festival_text,
                shadowOf(((BitmapDrawable) main.findViewById(R.id.week_view_layout).getBackground()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void aTapOpensTheDetailsAndEveryThirdTapGoesThroughTheInterstitialLoadedOrNot() {
        TestData.festivals().push().setValue(festival("Cheti Chand", dateFromToday(1)));
        View card = row(openUpcomingTab(), 0).findViewById(R.id.cardcontent);

        // Six taps give two interstitial turns: tap 3 with the network up, where the
        // InterstitialAd stub reports a load, and tap 6 offline, where it reports a failed load;
        // the details must open either way.
        for (int tap = 1; tap <= 6; tap++) {
            if (tap == 6) { // offline, the interstitial fails to load
                shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            card.performClick();
            // On taps 3 and 6 no activity starts at the click itself; one is expected only after
            // the main looper runs its queued work.
            if (tap % 3 == 0) {
                assertNull(shadowOf(main).getNextStartedActivity());
                shadowOf(getMainLooper()).idle();
            }
            // getNextStartedActivity takes the intent off Robolectric's queue, so each tap is
            // checked against the intent it started.
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(FestivalDetailActivity.class.getName(), details.getComponent().getClassName());
            if (tap == 1) {
                // Only the first tap's intent is opened, to check that it carries the name, day,
                // date and description that TestData.festival set.
                FestivalDetailActivity screen = Robolectric.buildActivity(FestivalDetailActivity.class, details).setup().get();
                assertEquals("Cheti Chand", ((TextView) screen.findViewById(R.id.event_name)).getText().toString());
                assertEquals("Day of Cheti Chand", ((TextView) screen.findViewById(R.id.event_day)).getText().toString());
                assertEquals(dateFromToday(1), ((TextView) screen.findViewById(R.id.event_date)).getText().toString());
                assertEquals("About Cheti Chand", ((TextView) screen.findViewById(R.id.event_description)).getText().toString());
            }
        }
    }

    @Test
    public void theUpcomingSpanStartsTomorrowAndIsAsLongAsThisMonth() {
        List<String> span = WeekViewEventFragment.getCurrentWeekDate();

        // For example, opened on 10 April (30 days), the span holds 30 dates, from 11 April to 10
        // May.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DATE), span.size());
        for (int day = 0; day < span.size(); day++) {
            assertEquals(dateFromToday(day + 1), span.get(day));
        }
    }
}
