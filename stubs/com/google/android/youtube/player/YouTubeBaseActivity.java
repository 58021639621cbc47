package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android player, which is not served here: the activity that hosts a
 * player view.
 */
public class YouTubeBaseActivity extends Activity {
}
