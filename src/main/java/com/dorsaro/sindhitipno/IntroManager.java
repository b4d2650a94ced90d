/*
 * Wraps one private preferences file that holds a single boolean.
 */
package com.dorsaro.sindhitipno;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the first-run flag: check() is true until setFirst(false) has been stored.
 */
public class IntroManager {
    private final SharedPreferences preferences;

    public IntroManager(Context context) {
        preferences = context.getSharedPreferences("IntroManager", Context.MODE_PRIVATE);
    }

    public void setFirst(boolean isFirst) {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // check() sees the new value right away.
        preferences.edit().putBoolean("isFirst", isFirst).apply();
    }

    public boolean check() {
        // Nothing stored yet gives the default true, so a fresh install counts as a first run.
        return preferences.getBoolean("isFirst", true);
    }
}
