/*
 * Shows the activity's interstitial ad when one exists and has not been invalidated, then resets
 * the shared AdCounter count to 1 so counting starts over.
 */
package com.mireria.bhabhi;

import com.mireria.bhabhi.util.AdCounter;
import com.facebook.ads.InterstitialAd;

class AdShowTask implements Runnable {
    final MainActivity activity;

    AdShowTask(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void run() {
        InterstitialAd interstitialAd = activity.interstitialAd;
        if (interstitialAd != null && !interstitialAd.isAdInvalidated()) {
            activity.interstitialAd.show();
            AdCounter.getInstance().setCount(1);
        }
    }
}
