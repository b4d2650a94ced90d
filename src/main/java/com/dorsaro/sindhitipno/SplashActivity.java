/*
 * Runs the launch screen: it animates the app name and credits, keeps a launch counter that cycles
 * through three values, checks for a network connection and then shows a language picker or moves
 * on to MainActivity. When the first_time flag in MyPrefs is true or unset, the picker appears
 * after 9800 ms. Choosing a language saves it under Locale Preference, applies it to the app
 * resources and hands over to IntroActivity. Otherwise openHome starts MainActivity after 7800 ms.
 * Both delayed steps go through splashHandler, and the no-internet dialog can appear on top while
 * those timers keep running.
 */
package com.dorsaro.sindhitipno;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    Typeface typeface;
    /**
     * Preferences file holding the first_time flag that onCreate reads to pick the language-dialog
     * path or the home path.
     */
    final String PREFS_NAME = "MyPrefs";
    SharedPreferences counterValue;

    private Button english;
    private Button hindi;

    private static final String Locale_KeyValue = "Saved Locale";
    private static final String Locale_Preference = "Locale Preference";
    /**
     * Assigned in onCreate before any language button can be pressed; it stores the chosen
     * language code under the Saved Locale key.
     */
    private static SharedPreferences sharedPreferences;
    Dialog dialog;
    boolean isInternetAvailable;
    /** Posts the language dialog or the main screen; onDestroy drops them if the splash goes first. */
    Handler splashHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme comes before super.onCreate and setContentView so that the window and the
        // inflated views use AppTheme. The flags let the layout draw behind the navigation and
        // status bars.
        setTheme(R.style.AppTheme);
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in);
        setContentView(R.layout.activity_splash);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/sindhi_tipno_text.ttf");
        ImageView bgImage = findViewById(R.id.bg_image);
        sharedPreferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        counterValue = getSharedPreferences("counterValue", Context.MODE_PRIVATE);
        // Read before updateCounter runs, so this holds the value stored by the previous launch
        // (0, 1 or 2).
        int counter = counterValue.getInt("rateCounter", 0);

        if (counter == 0) {
            // setBackground exists from API 16 (JELLY_BEAN) on; older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.splashgradient, null));
            } else {
                bgImage.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.splashgradient, null));
            }

        } else if (counter == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.splashgradient, null));
            } else {
                bgImage.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.splashgradient, null));
            }

        } else if (counter == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.splashgradient, null));
            } else {
                bgImage.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.splashgradient, null));
            }

        }
        slide();

        // first_time defaults to true, so when the flag is missing the language dialog is
        // scheduled instead of MainActivity.
        if (settings.getBoolean("first_time", true)) {
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeLanguage();
                }
            }, 9800);
        } else {
            openHome();
        }
        updateCounter();

        // This check runs after the timers have been posted, so the no-internet dialog does not
        // hold them back.
        isInternetAvailable = Utils.checkInternetConnection(this);
        internetAvailability(isInternetAvailable);
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message posted to splashHandler.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void changeLanguage() {
        // The buttons are looked up in the dialog's own view tree, so this must follow
        // setContentView. The dialog field is what changeLocale later checks before it leaves the
        // splash.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.change_language_diolog);
        english = dialog.findViewById(R.id.us_button);
        hindi = dialog.findViewById(R.id.in_button);
        dialog.setTitle(R.string.select_your_language);
        dialog.show();
        setListeners();
    }

    private void setListeners() {
        english.setOnClickListener(this);
        hindi.setOnClickListener(this);
    }

    /**
     * MainActivity starts 7800 ms after this call, unless the splash has been destroyed by then.
     */
    public void openHome() {
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TASK takes effect only with NEW_TASK, so the splash leaves the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }, 7800);

    }

    private void internetAvailability(boolean isInternetAvailable) {
        // When a connection is present, no dialog appears. When offline, a non-cancelable dialog
        // offers only Retry. Pressing it closes the dialog and calls this method again, so a new
        // dialog appears for as long as the check fails.
        if (!isInternetAvailable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.no_internet);
            builder.setMessage(R.string.internet_connection_message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    internetAvailability(Utils.checkInternetConnection(SplashActivity.this));
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void slide() {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        final TextView textViewLeftSide = findViewById(R.id.app_name_text_view_one);
        final TextView textViewRightSide = findViewById(R.id.app_name_text_view_two);
        final TextView textViewCenter = findViewById(R.id.year_text);
        textViewCenter.setTypeface(typeface);
        textViewLeftSide.setTypeface(typeface);
        textViewRightSide.setTypeface(typeface);
        // TranslateAnimation takes pixel offsets from the view's laid-out position. The left title
        // starts one screen width to the left and the right title one width to the right, and both
        // arrive over 2200 ms. On a 1080-pixel-wide screen they start at -1080 and +1080.
        final TranslateAnimation animationLeftSide = new TranslateAnimation(-1 * width, textViewLeftSide.getX(), textViewLeftSide.getY(), textViewLeftSide.getY());
        animationLeftSide.setDuration(2200);
        textViewLeftSide.startAnimation(animationLeftSide);
        final TranslateAnimation animationRightSide = new TranslateAnimation(width,
                textViewRightSide.getX(), textViewRightSide.getY(), textViewRightSide.getY());
        animationRightSide.setDuration(2200);
        textViewRightSide.startAnimation(animationRightSide);
        Handler handler = new Handler();
        // At 5500 ms this fills in the credit texts and the current year, fades the year in and
        // replays the same two slide animations on the credit texts. It uses its own Handler, not
        // splashHandler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView companyNameText1 = findViewById(R.id.developed_by_title);
                TextView companyNameText2 = findViewById(R.id.company_name_title);
                companyNameText1.setText(R.string.developed_designed_by);
                companyNameText2.setText(R.string.sindhi_pathshala_title);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                String yearCurrent = String.valueOf(year);
                textViewCenter.startAnimation(animationFadeIn);
                textViewCenter.setText(yearCurrent);
                companyNameText1.startAnimation(animationLeftSide);
                companyNameText2.startAnimation(animationRightSide);
            }
        }, 5500);

    }


    /**
     * Moves the stored counter 0 to 1 to 2 and back to 0 across launches. At value 2 it first
     * writes 3 and then 0, and the later apply wins. So a stored 1 becomes 2, and a stored 2
     * becomes 0.
     */
    private void updateCounter() {
        int value = counterValue.getInt("rateCounter", 0);
        if (value > -1) {
            SharedPreferences.Editor e = counterValue.edit();
            e.putInt("rateCounter", value + 1);
            e.apply();

            if (value == 2) {
                e = counterValue.edit();
                e.putInt("rateCounter", 0);
                e.apply();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Defaults to en, so a click from any view id other than the two buttons applies English.
        String language = "en";
        switch (view.getId()) {
            case R.id.us_button:
                language = "en";
                break;
            case R.id.in_button:
                language = "hi";
                break;
        }
        changeLocale(language);
    }

    public void changeLocale(String lang) {
        // An empty code returns before anything is saved or changed.
        if (lang.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration carrying only the locale is pushed into the base context's
        // resources, so strings loaded after this come from the chosen language.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext()
                .getResources().getDisplayMetrics());
        // The hand-over to IntroActivity happens only while the language dialog is showing. A call
        // without the dialog just saves and applies the locale, and the splash stays open.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                intent.putExtra("callerName", "SplashActivity");
                // NEW_TASK is set because the application context starts the activity, and the
                // finish() below takes the splash off the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * apply writes to disk in the background, but later reads of these preferences see the new
     * value at once.
     */
    public void saveLocale(String lang) {
        SharedPreferences.Editor saveLocale = sharedPreferences.edit();
        saveLocale.putString(Locale_KeyValue, lang);
        saveLocale.apply();
    }
}
