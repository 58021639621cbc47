/*
 * Receives the YouTube player's state callbacks for PlayVideo. Only c() writes an info line, and
 * it uses the same tag as PlaybackEventLogger, so both listeners' output can be filtered together
 * in logcat.
 */
package com.mireria.bhabhi;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Player state listener for PlayVideo. Only c() writes to the log, under tag "youtube4656"; the
 * others, including onError, do nothing.
 */
class PlayerStateChangeLogger implements YouTubePlayer.PlayerStateChangeListener {
    final PlayVideo activity;

    PlayerStateChangeLogger(PlayVideo activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void d() {
    }

    @Override
    public void onLoaded(String videoId) {
    }

    @Override
    public void c() {
        Log.i("youtube4656", "Video Ended");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
    }
}
