/*
 * Hosts the app's main screen: a navigation drawer, a five-page tabbed pager of fragments, a
 * language dialog and a rate-us dialog. While the activity is started it listens on the whole
 * Firebase database root. Each change is split by FirebaseUtils into lists, the lists are stored
 * in EventDetailSinglton, and the pager adapter is rebuilt. Several preference files hold the run
 * count, two separate "first_time" flags, the drawer switch state and the chosen locale. Picking a
 * language saves it, updates the resources configuration and restarts through SplashActivity.
 */
package com.dorsaro.sindhitipno;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.astuetz.PagerSlidingTabStrip;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dorsaro.sindhitipno.CarouselEffect.CarouselLandingActivity;
import com.dorsaro.sindhitipno.Fragment.MonthlyViewFragment;
import com.dorsaro.sindhitipno.Fragment.RateUsFragment;
import com.dorsaro.sindhitipno.Fragment.SindhiEventFragment;
import com.dorsaro.sindhitipno.Fragment.SindhiPathshalaFragment;
import com.dorsaro.sindhitipno.Fragment.SindhiRingtoneFragment;
import com.dorsaro.sindhitipno.Fragment.WeekViewEventFragment;
import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.EventDetails;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.Model.RingtoneDetailModel;
import com.dorsaro.sindhitipno.NotificationReminder.EventReminderGreetingActivity;
import com.dorsaro.sindhitipno.NotificationReminder.NotificationTime;

import java.util.List;
import java.util.Locale;

/**
 * Serves as its own listener for drawer items and for the two language buttons, so both callbacks
 * live in this class.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Reassigned each time the language dialog opens; setListeners reads them, so it must run
     * after changeLanguage assigns them.
     */
    private Button english, hindi;
    /**
     * Key under which saveLocale stores the chosen language code and loadLocale reads it back.
     */
    private static final String Locale_KeyValue = "Saved Locale";
    private static final String Locale_Preference = "Locale Preference";
    /**
     * Static, yet reassigned in every onCreate to the "Locale Preference" file; saveLocale and
     * loadLocale depend on that assignment having run.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Its "first_time" flag is true once an earlier onCreate has run, which is the reverse of the
     * flag with the same name in "MyPrefs".
     */
    final String PREFS_NAME = "Prefs";
    /**
     * The "MyPrefs" file, whose "first_time" flag defaults to true; a home press or a back press
     * sets it to false, and only then does onCreate schedule the rate-us prompt.
     */
    SharedPreferences isFirstTimePreference;
    Intent intent;
    Dialog dialog;
    /**
     * Run count kept under "numRun" in the activity's own preferences; onCreate adds one and
     * onPause subtracts one, and openRateUsDialog picks a dialog tag by its remainder mod 3.
     */
    int appOpenCount;
    SharedPreferences mPref;
    RateUsFragment rateUsFragment;
    ViewPager viewPager;
    /**
     * Set in onDestroy so the delayed rate-us runnable does nothing once the activity is gone.
     */
    boolean stopFlag = false;
    /**
     * Set when the delayed rate-us runnable finds the activity stopped, where no dialog can be
     * shown; onStart shows it then.
     */
    boolean rateUsPending = false;

    /**
     * True for 2 seconds after any back press that did not exit; a second press inside that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The five page fragments are created once with the activity, so every adapter built in
     * initializeAdapter hands out these same instances.
     */
    MonthlyViewFragment monthlyViewFragment = new MonthlyViewFragment();
    WeekViewEventFragment weekViewEventFragment = new WeekViewEventFragment();
    SindhiEventFragment sindhiEventFragment = new SindhiEventFragment();
    SindhiPathshalaFragment sindhiPathshalaFragment = new SindhiPathshalaFragment();
    SindhiRingtoneFragment sindhiRingtoneFragment = new SindhiRingtoneFragment();
    private SwitchCompat switchCompat = null;
    /** Added on the database root in onStart and removed in onStop. */
    private ValueEventListener tipnoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rateUsFragment = new RateUsFragment();
        isFirstTimePreference = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences(Locale_Preference, MODE_PRIVATE);
        //use a shared preference to check if it's first time this activity is run for current locale or not
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // False on the very first creation because the default is false, so the saved locale is
        // reapplied only from the second onCreate on. In that case dialog is still null, so
        // changeLocale does not restart the app.
        if (settings.getBoolean("first_time", false)) {
            loadLocale();
        }
        settings.edit().putBoolean("first_time", true).apply();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer icon to the drawer's open and closed state; syncState applies
        // the current state immediately.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        final Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.nav_event_notification_togle);
        // The drawer menu item must define an action view that contains drawer_switch, or this
        // line throws.
        switchCompat = MenuItemCompat.getActionView(menuItem).findViewById(R.id.drawer_switch);
        // This local shadows the static field and points to the "conditionCheck" file instead of
        // the locale file.
        final SharedPreferences sharedPreferences = getSharedPreferences("conditionCheck", MODE_PRIVATE);
        // Defaults to checked, so notifications count as on until the user turns the switch off.
        switchCompat.setChecked(sharedPreferences.getBoolean("switchCondition", true));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the current checked state, so "switchCondition" always
                // mirrors the switch.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (switchCompat.isChecked()) {
                    editor.putBoolean("switchCondition", switchCompat.isChecked());
                    editor.apply();
                } else {
                    editor.putBoolean("switchCondition", switchCompat.isChecked());
                    editor.apply();
                }
            }
        });
        //************************************WATCH HOME BUTTON***********************************************
        watchHomeButtonClick();
        // ******************************RATE US DIALOG****************************************************
        mPref = getPreferences(MODE_PRIVATE);
        // Read, increment and write back: with a stored 4, this run saves 5.
        appOpenCount = mPref.getInt("numRun", 0);
        appOpenCount++;
        mPref.edit().putInt("numRun", appOpenCount).apply();
        // The prompt is scheduled only after the "MyPrefs" flag has been cleared by a home or back
        // press.
        if (!isFirstTimePreference.getBoolean("first_time", true)) {

            // Posts the runnable on the main thread 10 seconds later; the activity may be stopped
            // or destroyed by then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!stopFlag) {
                        // Shows the dialog only while the activity is at least STARTED; otherwise
                        // it defers the dialog to onStart through rateUsPending.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            openRateUsDialog();
                        } else {
                            rateUsPending = true;
                        }
                    }
                }
            }, 10000);

        }
    }

    /**
     * Both branches show the same fragment and differ only in tag: a count of 6 uses
     * "ShareAppDialog", while 7 or 8 use "RateUSDialog".
     */
    public void openRateUsDialog() {
        if (appOpenCount % 3 == 0) {
            rateUsFragment.show(getFragmentManager(), "ShareAppDialog");
        } else {

            rateUsFragment.show(getFragmentManager(), "RateUSDialog");
        }
    }

    @Override
    protected void onDestroy() {
        stopFlag = true;
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped when the activity is finishing, so only pauses that keep the activity alive
        // lower the stored count. For example, a stored 5 becomes 4.
        if (!isFinishing()) {
            appOpenCount = mPref.getInt("numRun", 0);
            appOpenCount--;
            mPref.edit().putInt("numRun", appOpenCount).apply();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the flag before showing, so a deferred dialog appears only once.
        if (rateUsPending) {
            rateUsPending = false;
            openRateUsDialog();
        }
        // Runs on every start; onStop removes the listener it adds on the database root.
        getFirebaseData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart always runs getFirebaseData before onStop, so tipnoListener holds the listener
        // that was added during this started period.
        FirebaseDatabase.getInstance().getReference().removeEventListener(tipnoListener);
    }

    /**
     * The home-press callback clears the "MyPrefs" first-time flag, which lets later onCreate
     * calls schedule the rate-us prompt.
     */
    public void watchHomeButtonClick() {
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (isFirstTimePreference.getBoolean("first_time", true)) {
                    isFirstTimePreference.edit().putBoolean("first_time", false).apply();
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    public void getFirebaseData() {
        // Listens on the database root, so every snapshot carries all the data that the
        // FirebaseUtils extractors read.
        final DatabaseReference tipnoDbReference = FirebaseDatabase.getInstance().getReference();
        // Keeps a local copy of the root synced, even between listener registrations.
        tipnoDbReference.keepSynced(true);

        // A value listener fires once with the current data and then again after every change
        // anywhere under the root.
        tipnoListener = tipnoDbReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // All five lists come from the same snapshot and are stored together, so the
                // singleton's lists stay consistent with one another.
                List<EventDetails> eventDetailsList = FirebaseUtils.getEventDetailList(dataSnapshot);
                List<FestivalDetails> festivalDetailsList = FirebaseUtils.getFestivalDetailList(dataSnapshot);
                List<String> festivalDatesList = FirebaseUtils.getFestivalDateList(dataSnapshot);
                List<String> eventDatesList = FirebaseUtils.getEventDateList(dataSnapshot);
                List<RingtoneDetailModel> ringtoneDetailModelList = FirebaseUtils.getRingtoneDetailList(dataSnapshot);
                EventDetailSinglton.getmInstance().setRingtoneDetailList(ringtoneDetailModelList);
                EventDetailSinglton.getmInstance().setEventDatesList(eventDatesList);
                EventDetailSinglton.getmInstance().setEventDetailsList(eventDetailsList);
                EventDetailSinglton.getmInstance().setFestivalDetailsList(festivalDetailsList);
                EventDetailSinglton.getmInstance().setFestivalDatesList(festivalDatesList);
                // Builds a new adapter on every data change; the pages still use the same fragment
                // instances.
                initializeAdapter();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Errors such as a denied read appear only as a short toast, and the existing
                // pager content is left in place.
                Toast.makeText(MainActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Closing the drawer or showing the first-time dialog does not return early, so both still
        // fall through and arm the exit flag below.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (sharedPreferences.getBoolean("first_time", true)) {
            // Clears the flag before showing the dialog, so this branch runs at most once per
            // preference file.
            sharedPreferences.edit().putBoolean("first_time", false).apply();
            rateUsFragment.show(getFragmentManager(), "MainActivity");
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.tap_to_exit, Toast.LENGTH_SHORT).show();
        // Resets the flag after 2000 ms, so a later single press arms it again instead of exiting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void initializeAdapter() {
        CalenderEventAdapter materialViewPagerAdapter = new CalenderEventAdapter(getSupportFragmentManager());
        MaterialViewPager mViewPager = findViewById(R.id.container);
        viewPager = mViewPager.getViewPager();
        // Without a pager, the tab strip and adapter setup is skipped, but the header listener is
        // still attached.
        if (viewPager != null) {
            PagerSlidingTabStrip tabStrip = mViewPager.getPagerTitleStrip();
            tabStrip.setTextColor(getResources().getColor(R.color.white));
            viewPager.setAdapter(materialViewPagerAdapter);
            // Binds the tab strip to the pager so that its titles come from the adapter's
            // getPageTitle.
            mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());
        }

        mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
            @Override
            public HeaderDesign getHeaderDesign(int page) {
                HeaderDesign headerDesign = null;
                // Pages 0 to 4 match the adapter's five pages; any other page leaves headerDesign
                // null.
                switch (page) {
                    case 0:
                        TextDrawable drawable1 = TextDrawable.builder()
                                .beginConfig()
                                .fontSize(19)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRect(MainActivity.this.getResources().getString(R.string.tab_1_description), MainActivity.this.getResources().getColor(R.color.colorAccent));
                        headerDesign = HeaderDesign.fromColorResAndDrawable(R.color.colorAccent, drawable1);
                        break;
                    case 1:
                        TextDrawable drawable2 = TextDrawable.builder()
                                .beginConfig()
                                .fontSize(19)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRect(MainActivity.this.getResources().getString(R.string.tab_2_description), MainActivity.this.getResources().getColor(R.color.colorPrimaryLight));
                        headerDesign = HeaderDesign.fromColorResAndDrawable(R.color.colorPrimaryLight, drawable2);
                        break;
                    case 2:
                        TextDrawable drawable3 = TextDrawable.builder()
                                .beginConfig()
                                .fontSize(19)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRect(MainActivity.this.getResources().getString(R.string.tab_3_description), MainActivity.this.getResources().getColor(R.color.pathshala_accent));
                        // The header background uses pathshala_light_blue, while the text drawable
                        // is filled with pathshala_accent.
                        headerDesign = HeaderDesign.fromColorResAndDrawable(R.color.pathshala_light_blue, drawable3);
                        break;
                    case 3:
                        TextDrawable drawable4 = TextDrawable.builder()
                                .beginConfig()
                                .fontSize(19)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRect(MainActivity.this.getResources().getString(R.string.tab_4_description), MainActivity.this.getResources().getColor(R.color.red));
                        headerDesign = HeaderDesign.fromColorResAndDrawable(R.color.red, drawable4);
                        break;

                    case 4:
                        TextDrawable drawable5 = TextDrawable.builder()
                                .beginConfig()
                                .fontSize(19)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRect(MainActivity.this.getResources().getString(R.string.tab_5_description), MainActivity.this.getResources().getColor(R.color.colorPrimary));
                        // The header background uses colorPrimaryDark, while the text drawable is
                        // filled with colorPrimary.
                        headerDesign = HeaderDesign.fromColorResAndDrawable(R.color.colorPrimaryDark, drawable5);
                        break;
                }
                return headerDesign;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_notification_time) {
            intent = new Intent(getApplicationContext(), NotificationTime.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (id == R.id.nav_feedback) {
            callFeedbackIntent();
        } else if (id == R.id.nav_change_language) {
            changeLanguage();
        } else if (id == R.id.nav_privacy_policy) {
            intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            // Runs the shared invite helper with the application context rather than the activity.
            Utils.callInviteIntent(MainActivity.this.getApplicationContext());
        } else if (id == R.id.nav_about_developer) {
            intent = new Intent(getApplicationContext(), AboutUsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (id == R.id.nav_rate_us) {
            Utils.callRateUsIntent(getApplicationContext());
        } else if (id == R.id.nav_other_apps) {
            intent = new Intent(getApplicationContext(), CarouselLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (id == R.id.nav_app_intro) {
            intent = new Intent(getApplicationContext(), IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        // The drawer closes after every item, including ids that match no branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled and shows it as selected.
        return true;
    }

    /**
     * Sends both language buttons to onClick, which maps the view id to a language code.
     */
    private void setListeners() {
        english.setOnClickListener(this);
        hindi.setOnClickListener(this);
    }

    private void callFeedbackIntent() {
        // ACTION_SEND carries the recipient, subject and body as extras; the chooser lets the user
        // pick the sending app.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/email");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@appteam.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback For Sindhi Tipno App");
        email.putExtra(Intent.EXTRA_TEXT, "Hey App Team," + " \n\n"
        );
        startActivity(Intent.createChooser(email, "Send Feedback:"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than these two are left to the superclass; the superclass result is returned
        // even for the two handled ids.
        if (item.getItemId() == R.id.add_event) {
            Intent intent = new Intent(this, AddEventActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (item.getItemId() == R.id.event_notification) {
            Intent intent = new Intent(this, EventReminderGreetingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    public void changeLanguage() {
        // Creates a new dialog on each call and replaces the field; changeLocale restarts only
        // while this dialog is showing.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.change_language_diolog);
        english = dialog.findViewById(R.id.us_button);
        hindi = dialog.findViewById(R.id.in_button);
        dialog.setTitle(R.string.select_your_language);
        dialog.show();
        // Runs after english and hindi are assigned from the new dialog, so the listeners attach
        // to the visible buttons.
        setListeners();
    }

    public void changeLocale(String lang) {
        // An empty code, which loadLocale passes when nothing has been saved, changes nothing.
        if (!lang.equalsIgnoreCase("")) {
            Locale myLocale = new Locale(lang);//Set Selected Locale
            saveLocale(lang);//Save the selected locale
            Locale.setDefault(myLocale);//set new locale as default
            Configuration config = new Configuration();//get Configuration
            config.locale = myLocale;//set config locale as selected locale
            // Replaces the base context's resource configuration, so strings fetched from now on
            // follow the new locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // A restart happens only for a choice made in the language dialog; the call from
            // loadLocale during onCreate has no showing dialog and just applies the locale.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                intent = new Intent(getApplicationContext(), SplashActivity.class);
                // finish ends this instance, so the screen is rebuilt from SplashActivity under
                // the new locale.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    public void saveLocale(String lang) {
        // Writes to the static "Locale Preference" file, which onCreate must already have
        // assigned.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Locale_KeyValue, lang);
        editor.apply();
    }

    public void loadLocale() {
        String language = sharedPreferences.getString(Locale_KeyValue, "");
        changeLocale(language);
    }

    @Override
    public void onClick(View v) {
        // "en" is the fallback for any view id that is neither language button.
        String lang = "en";

        switch (v.getId()) {
            case R.id.in_button:
                lang = "hi";
                break;
            case R.id.us_button:
                lang = "en";
                break;
        }
        changeLocale(lang);
    }

    /**
     * An inner class, so getItem can return the activity's fragment fields directly.
     */
    public class CalenderEventAdapter extends FragmentPagerAdapter {

        CalenderEventAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to week view, monthly, pathshala and event; 4, and any higher
            // position, get the ringtone fragment.
            return position == 0 ? weekViewEventFragment : position == 1 ? monthlyViewFragment : position == 2 ? sindhiPathshalaFragment : position == 3 ? sindhiEventFragment : sindhiRingtoneFragment;
        }

        @Override
        public int getCount() {
            // Fixed at five pages, matching the cases in getPageTitle and the header listener's
            // switch.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = MainActivity.this.getResources().getString(R.string.upcoming_event);
                    break;

                case 1:
                    title = MainActivity.this.getResources().getString(R.string.tipno_calender);
                    break;

                case 2:
                    title = MainActivity.this.getResources().getString(R.string.sindhi_pathshala);
                    break;

                case 3:
                    title = MainActivity.this.getResources().getString(R.string.sindhi_event);
                    break;

                case 4:
                    title = MainActivity.this.getResources().getString(R.string.sindhi_ringtone);
                    break;

                // Out-of-range positions get no title.
                default:
                    title = null;
                    break;
            }
            return title;

        }
    }
}
