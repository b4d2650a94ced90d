/*
 * Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt): loadAd reports
 * "loaded" later on the main thread, or a network error (code 2) when there is no network, and
 * show() reports the ad closed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here, whereas the real ad's loadAd throws when no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (network != null && network.isConnected()) {
                        adListener.onAdLoaded();
                    } else {
                        adListener.onAdFailedToLoad(2);
                    }
                }
            }
        });
    }

    /**
     * Reports the ad closed even if no load succeeded, whereas the real ad then shows nothing.
     */
    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
