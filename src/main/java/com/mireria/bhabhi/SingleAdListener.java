package com.mireria.bhabhi;

import android.util.Log;

import com.mireria.bhabhi.util.AdCounter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener for the ad SingleVideoActivity preloads. Unlike MainAdListener, it stores the loaded ad
 * without resetting the count, so the count built up in loadInterstitial carries on.
 */
class SingleAdListener implements InterstitialAdListener {
    final SingleVideoActivity activity;
    final InterstitialAd interstitialAdNew;

    SingleAdListener(SingleVideoActivity singleVideoActivity, InterstitialAd interstitialAdNew) {
        this.activity = singleVideoActivity;
        this.interstitialAdNew = interstitialAdNew;
    }

    // Interstitial ad is loaded and ready to be displayed
    @Override
    public void onAdLoaded(Ad ad) {
        AdCounter.getInstance().setInterstitialAd(interstitialAdNew);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.i("CheckAd", "Single Inter" + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
