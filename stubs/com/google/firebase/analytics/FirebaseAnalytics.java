package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics, which is not reachable here: the one instance, which records
 * nothing.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /**
     * The context is ignored, so any value gives the one instance. The real getInstance uses the
     * context to set analytics up on the first call.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }
}
