package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Facebook Audience Network's banner: a plain grey slot of the ad's height that keeps
 * its placement id. It fetches nothing.
 */
public class AdView extends View implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }
}
