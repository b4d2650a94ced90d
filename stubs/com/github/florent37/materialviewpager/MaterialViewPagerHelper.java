/*
 * Stand-in for MaterialViewPager's helper (see MaterialViewPager): the stand-in's header does not
 * scroll away, so a page's scroll view needs no hooking up and registerScrollView does nothing.
 */
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;

public class MaterialViewPagerHelper {

    public static void registerScrollView(Activity activity, NestedScrollView scrollView) {
    }
}
