/*
 * onCreate reads the API key from ApiKeyStore and the video id and optional id array from the
 * intent, then initializes the YouTubePlayerView. The view reports back through
 * onInitializationSuccess, which attaches the logging listeners and loads the video or list, or
 * through onInitializationFailure. Without a connection nothing is initialized, and a Snackbar
 * offers to go back to MainActivity.
 */
package com.mireria.bhabhi;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mireria.bhabhi.util.ApiKeyStore;
import com.mireria.bhabhi.util.NetworkChecker;
import com.mireria.bhabhi.util.VideoRepository;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Full-screen YouTube player for one video. When the intent carries an id array, those ids are
 * shuffled and played after the video.
 */
public class PlayVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView playerView;
    /**
     * Default id, replaced in onCreate by the intent's videoId extra before initialize is called.
     * If that extra is missing the field becomes null.
     */
    String videoId = "PjTU0DmBWiU";

    /**
     * Playlist Variable
     */
    ArrayList<String> playlist;
    String title;
    String[] videoIds;
    private FirebaseAnalytics analytics;

    /**
     * API KEY
     */
    String apiKeyStart = "YOUR_";
    String apiKeyMid = "YOUTUBE_";
    String apiKeyEnd = "API_KEY";
    /**
     * Static, so the value read from ApiKeyStore in onCreate stays shared across instances until
     * the next onCreate replaces it.
     */
    private static String apiKey = "";


    /**
     * Created once per activity and attached to the player only on a fresh initialization.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateListener = new PlayerStateChangeLogger(this);
    private YouTubePlayer.PlaybackEventListener playbackListener = new PlaybackEventLogger(this);


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {

        // Recoverable errors get the library's resolution dialog with request code 1. Any other
        // error is formatted into the player_error string and shown as a long toast.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, 1).show();
        } else {
            String msg = String.format(getString(R.string.player_error), error.toString());
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // A restored player keeps its previous state, so listeners and content are set only on a
        // fresh initialization. The restored branch only logs.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.setPlayerStateChangeListener(playerStateListener);
            player.setPlaybackEventListener(playbackListener);
            player.isPlaying();
            if (playlist != null) {
                // Only the intent's ids are shuffled, and the current video is added afterwards.
                // For example, ids [a, b, c] with videoId v may load as [v, c, a, b].
                Collections.shuffle(playlist);
                // A load replaces what was loaded before, so the video goes first in the list.
                playlist.add(0, videoId);
                player.a(playlist);
            } else {
                player.a(videoId);
            }

        } else {
            Log.i("mytags", "Video Not Restored" + provider.toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception during touch dispatch is printed and the touch is reported as not consumed,
        // so the activity does not crash.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_list);
        analytics = FirebaseAnalytics.getInstance(this);
        // The key used is whatever ApiKeyStore holds when this activity is created. A value stored
        // later by ConfigListener is not seen until the next onCreate.
        apiKey = ApiKeyStore.getInstance().getKey();
        VideoRepository helper = new VideoRepository();
        title = "Latest Kahaniya Videos";

        final NetworkChecker networkChecker = new NetworkChecker(this);

        LinearLayout prnt = findViewById(R.id.prnt);
        // The player is set up only when NetworkChecker reports a connection. Otherwise the only
        // setup is the Snackbar below.
        if (networkChecker.isConnected()) {
            // Without the arrayVideoId extra, playlist stays null and onInitializationSuccess
            // loads the single video.
            if (getIntent().getStringArrayExtra("arrayVideoId") != null) {
                videoIds = getIntent().getStringArrayExtra("arrayVideoId");
                // Copied into an ArrayList because Arrays.asList returns a fixed-size list, which
                // would reject the add(0, ...) in onInitializationSuccess.
                playlist = new ArrayList<String>(Arrays.asList(videoIds));
            }
            playerView = findViewById(R.id.youtubePlayer);
            // Read before initialize so the id is in place when the success callback loads it.
            videoId = getIntent().getStringExtra("videoId");

            // Fall back to the built-in key when the remote one cannot be used
            try {
                playerView.initialize(apiKey, this);
            } catch (Exception e) {
                // If initialize throws with the stored key, it is called again with the key built
                // from the three string fields. An exception from this second call is not caught
                // and leaves onCreate.
                playerView.initialize(apiKeyStart + apiKeyMid + apiKeyEnd, this);
            }

        } else {

            // LENGTH_INDEFINITE keeps the bar visible until RETRY, which goes through
            // ReturnHomeClickListener to open MainActivity and finish this screen.
            Snackbar snackbar = Snackbar
                    .make(prnt, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new ReturnHomeClickListener(this));

            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            snackbar.show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
