/*
 * Opens PlayVideo for the activity's current video, passing videoIds as arrayVideoId. When
 * videoIds is still null, PlayVideo gets no list and plays the single video.
 */
package com.mireria.bhabhi;

import android.content.Intent;
import android.view.View;

class SingleVideoClickListener implements View.OnClickListener {
    final SingleVideoActivity activity;

    SingleVideoClickListener(SingleVideoActivity singleVideoActivity) {
        this.activity = singleVideoActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PlayVideo.class);
        intent.putExtra("arrayVideoId", activity.videoIds);
        intent.putExtra("videoId", activity.videoId);
        activity.startActivity(intent);
    }
}
