/*
 * Receives the YouTube player's playback callbacks for PlayVideo and turns each into one info line
 * under a single shared log tag, so playback can be followed in logcat. None of the methods read
 * or change the player or the activity.
 */
package com.mireria.bhabhi;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Playback listener for PlayVideo that only logs under tag "youtube4656". Seeks are not logged,
 * and buffering logs the same line whether it starts or stops.
 */
class PlaybackEventLogger implements YouTubePlayer.PlaybackEventListener {
    final PlayVideo activity;

    PlaybackEventLogger(PlayVideo activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        Log.i("youtube4656", "onPlaying");
    }

    @Override
    public void a() {
        Log.i("youtube4656", "onPaused");
    }

    @Override
    public void c() {
        Log.i("youtube4656", "onStopped");
    }

    @Override
    public void onBuffering(boolean b) {
        Log.i("youtube4656", "bufferring");
    }

    @Override
    public void onSeekTo(int i) {
    }
}
