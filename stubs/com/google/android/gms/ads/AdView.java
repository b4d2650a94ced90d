/* Stand-in for the Google Mobile Ads banner (an ad service, not rebuilt): a plain empty view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, whereas the real banner fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
