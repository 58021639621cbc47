package com.google.android.youtube.player;

import java.util.List;

/**
 * Stand-in for the YouTube Android player's player, with its listeners under the names their
 * callers use: a(videoIds) queues a list, a(videoId) loads one video.
 */
public interface YouTubePlayer {
    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    boolean isPlaying();

    void a(List<String> videoIds);

    void a(String videoId);

    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
    }

    /**
     * This interface is empty here. The real Provider declares initialize(developerKey, listener),
     * which this stub leaves to YouTubePlayerView alone.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void a();

        void b();

        void c();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void a();

        void b();

        void c();

        void d();

        void onLoaded(String videoId);

        void onError(ErrorReason reason);
    }
}
