/*
 * Listens to an interstitial ad created for MainActivity. When the ad finishes loading, this exact
 * instance goes into the shared AdCounter and the count is set to 1, which makes the ad available
 * to SingleVideoActivity.loadInterstitial. The other callbacks only log under the activity's log
 * tag.
 */
package com.mireria.bhabhi;

import android.util.Log;

import com.mireria.bhabhi.util.AdCounter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class MainAdListener implements InterstitialAdListener {
    final MainActivity what;
    /**
     * The ad this listener was registered on, kept so onAdLoaded can publish that instance rather
     * than the Ad parameter.
     */
    final InterstitialAd interstitialAd;

    MainAdListener(MainActivity main, InterstitialAd interstitialAdNew) {
        this.what = main;
        this.interstitialAd = interstitialAdNew;
    }

    // Interstitial ad is loaded and ready to be displayed
    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(what.logTag, "Interstitial ad is loaded and ready to be displayed!");
        // Setting the count to 1 here means SingleVideoActivity shows the ad only after later
        // visits raise the count back up to its configured counter value.
        AdCounter.getInstance().setInterstitialAd(interstitialAd);
        AdCounter.getInstance().setCount(1);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e(what.logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
        Log.e(what.logTag, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Log.e(what.logTag, "Interstitial ad dismissed.");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.d(what.logTag, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.d(what.logTag, "Interstitial ad impression logged!");
    }
}
