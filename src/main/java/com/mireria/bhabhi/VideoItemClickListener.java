/*
 * Click handler for an item listed by MainActivity. It starts SingleVideoActivity with the item's
 * title, publish date, view count and id under the keys SingleVideoActivity.onCreate reads. The
 * activity's channelType is sent as a string because that screen parses channel_type with
 * Integer.parseInt.
 */
package com.mireria.bhabhi;

import android.content.Intent;
import android.view.View;

import com.mireria.bhabhi.model.VideoItem;

class VideoItemClickListener implements View.OnClickListener {
    final MainActivity.VideoListTask holder;
    final VideoItem item;

    VideoItemClickListener(MainActivity.VideoListTask videoHolder, VideoItem videoItem) {
        this.holder = videoHolder;
        this.item = videoItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.outer.getApplicationContext(), SingleVideoActivity.class);
        intent.putExtra("video_title", item.getTitle());
        intent.putExtra("video_published", item.getPublishDate());
        intent.putExtra("video_view", item.getViewCount());
        intent.putExtra("video_id", item.getVideoId());
        intent.putExtra("channel_type", String.valueOf(holder.outer.channelType));
        holder.outer.startActivity(intent);
    }
}
