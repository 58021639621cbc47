package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouTube Android player's view: initialize refuses a null or empty key, as the
 * real one does, and otherwise hands the listener a player that keeps the videos it last loaded. It
 * plays nothing.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /** The player of the last successful initialization. */
    public Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        player = new Player(key);
        // Success is reported at once, before initialize returns. The real view reports it later,
        // after binding to the YouTube service.
        listener.onInitializationSuccess(this, player, false);
    }

    public static class Player implements YouTubePlayer {
        public final String key;
        /**
         * The videos loaded, in the order they play: each load replaces the ones before, as it does
         * in the real player.
         */
        public final List<String> videos = new ArrayList<>();

        Player(String key) {
            this.key = key;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public boolean isPlaying() {
            // This is true whenever videos are loaded. The real player means actual playback.
            return !videos.isEmpty();
        }

        @Override
        public void a(List<String> videoIds) {
            videos.clear();
            videos.addAll(videoIds);
        }

        @Override
        public void a(String videoId) {
            videos.clear();
            videos.add(videoId);
        }
    }
}
