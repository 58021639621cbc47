/*
 * Exit button handler: destroys the activity's interstitial ad if there is one, then uses
 * ActivityCompat.finishAffinity to finish this activity and those below it in the task that share
 * its affinity.
 */
package com.mireria.bhabhi;

import android.view.View;

import com.facebook.ads.InterstitialAd;

class ExitClickListener implements View.OnClickListener {
    final MainActivity.ExitDialog holder;

    ExitClickListener(MainActivity.ExitDialog exitDialog) {
        this.holder = exitDialog;
    }

    @Override
    public void onClick(View v) {
        InterstitialAd interstitialAd = holder.outer.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        android.support.v4.app.ActivityCompat.finishAffinity(holder.outer);
        holder.outer.finish();
    }
}
