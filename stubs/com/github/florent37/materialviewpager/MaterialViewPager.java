/*
 * Stand-in for MaterialViewPager (not served by any registry): a header, the real
 * PagerSlidingTabStrip (a tab bar's height) and a ViewPager, one below the other. For each page
 * shown it asks the listener for that page's HeaderDesign and shows its colour and drawable in the
 * header, and its colour behind the tab strip.
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.github.florent37.materialviewpager.header.HeaderDesign;

public class MaterialViewPager extends LinearLayout {
    private final ImageView header;
    private final PagerSlidingTabStrip pagerTitleStrip;
    private final ViewPager viewPager;
    private Listener listener;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ImageView(context);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96,
                getResources().getDisplayMetrics());
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        pagerTitleStrip = new PagerSlidingTabStrip(context);
        int tabBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(pagerTitleStrip, new LayoutParams(LayoutParams.MATCH_PARENT, tabBarHeight));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHeader(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return pagerTitleStrip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        showHeader(viewPager.getCurrentItem());
    }

    private void showHeader(int page) {
        HeaderDesign design = listener == null ? null : listener.getHeaderDesign(page);
        if (design != null) {
            int color = ContextCompat.getColor(getContext(), design.getColorRes());
            header.setBackgroundColor(color);
            pagerTitleStrip.setBackgroundColor(color);
            // Colour and drawable change at once here, whereas the real pager fades between header
            // designs.
            header.setImageDrawable(design.getDrawable());
        }
    }

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }
}
