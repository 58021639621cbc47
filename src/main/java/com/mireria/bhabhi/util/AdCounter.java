/*
 * Eager process-wide singleton that carries a visit counter and one preloaded interstitial between
 * screens, so a value set by one activity is seen by the next. The count starts at zero and the ad
 * at null until a screen sets them.
 */
package com.mireria.bhabhi.util;

import com.facebook.ads.InterstitialAd;

/**
 * The visit count and the preloaded interstitial that MainActivity and SingleVideoActivity share.
 */
public class AdCounter {
    private static final AdCounter instance = new AdCounter();
    /**
     * Has no bounds: setCount stores any int, and incrementing or resetting it is left to the
     * callers.
     */
    private int count;
    private InterstitialAd interstitialAd;

    public static AdCounter getInstance() {
        return instance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
