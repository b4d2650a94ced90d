/*
 * Robolectric tests of MainActivity's other pages and its navigation drawer. Drawer items are
 * fired through the menu's performIdentifierAction, and the activity each one starts is taken from
 * the application shadow. For in-app screens that intent is then used to build the screen, which
 * is searched for a known string resource. Pages are reached by setting the pager's current item
 * and idling the looper.
 */
package com.dorsaro.sindhitipno;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaro.sindhitipno.CarouselEffect.CarouselLandingActivity;
import com.github.florent37.materialviewpager.MaterialViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pathshala and ringtone tabs and the drawer's links. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndTabsTest {
    private MainActivity main;

    /**
     * Opens MainActivity on the seeded data; the ringtone test expects two ringtones in it.
     */
    @Before
    public void openMain() {
        main = TestData.openMain();
    }

    private Intent tapDrawerItem(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Read from the application rather than the activity, so starts made through any context
        // are seen; returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page's view, from the fragment MainActivity's pager adapter hands out for it. */
    private View showTab(int page) {
        ViewPager pager = ((MaterialViewPager) main.findViewById(R.id.container)).getViewPager();
        pager.setCurrentItem(page);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The view is null unless the fragment that getItem returns has been attached and has
        // created its view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /**
     * Depth-first in child order: a view's own text comes before its children's, and views that
     * are not TextViews add nothing themselves.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Because the instanceof check sits in the loop condition, the loop ends at once for views
        // that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Fails unless the intent names exactly that activity class, then returns every text in the
     * built screen.
     */
    private List<String> textsOf(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return texts(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView());
    }

    @Test
    public void pathshalaTabShowsItsPage() {
        // Page 2 is the pathshala page, and its layout must show the pathshala_text string.
        assertTrue(texts(showTab(2)).contains(main.getString(R.string.pathshala_text)));
    }

    /**
     * Page 4 is a ListView of ringtone titles; the row at position 1 must open its own URI, not
     * the first ringtone's.
     */
    @Test
    public void ringtoneTabListsTheRingtonesAndATapOpensItsUri() {
        ListView ringtones = (ListView) showTab(4);
        assertEquals(2, ringtones.getCount());
        assertEquals("Jhulelal Aarti", ringtones.getItemAtPosition(0));
        shadowOf(ringtones).performItemClick(1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://ringtones.example.org/ayo-lal.mp3"), opened.getData());
    }

    /**
     * Feedback must be a chooser that wraps an ACTION_SEND of type text/email. Share must send
     * text holding the app's store link, and rate must target the com.android.vending package. The
     * static screens must show their strings.
     */
    @Test
    public void drawerLinksOpenTheirScreensAndIntents() {
        Intent feedback = tapDrawerItem(R.id.nav_feedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/email", mail.getType());

        Intent share = tapDrawerItem(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dorsaro.sindhitipno"));

        Intent rate = tapDrawerItem(R.id.nav_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());

        assertTrue(textsOf(PrivacyPolicyActivity.class, tapDrawerItem(R.id.nav_privacy_policy))
                .contains(main.getString(R.string.privacy_policy_text)));
        List<String> about = textsOf(AboutUsActivity.class, tapDrawerItem(R.id.nav_about_developer));
        assertTrue(about.contains(main.getString(R.string.developed_designed_by)));
        assertTrue(about.contains(main.getString(R.string.sindhi_pathshala_title)));
        assertTrue(textsOf(CarouselLandingActivity.class, tapDrawerItem(R.id.nav_other_apps))
                .contains(main.getString(R.string.other_apps_text)));

        // Opened from the drawer, the intro has no SplashActivity caller, so its button only
        // finishes it: nothing more is started and MainActivity stays open.
        Intent introIntent = tapDrawerItem(R.id.nav_app_intro);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        intro.findViewById(R.id.intro_button).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
