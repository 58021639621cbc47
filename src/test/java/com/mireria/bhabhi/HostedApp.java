/*
 * Base class for the Robolectric screen tests. It starts VideoApiServer once per JVM and gives
 * each test a paused AsyncTask executor, so background work runs only when asked. After each test
 * it points the HTTP proxy port back at the server, undoing refuseConnections. Its static helpers
 * read preferences, advance the main looper's clock, preload an interstitial, cut the network and
 * check the offline retry flow.
 */
package com.mireria.bhabhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import videoapi.VideoApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in video API server, as its start does. Background tasks wait in
 * a queue until runBackground, so a screen can be seen while it loads.
 */
abstract class HostedApp {
    static HttpServer server;
    PausedExecutorService background;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = VideoApiServer.start();
        }
    }

    @Before
    public void queueBackgroundWork() {
        // A new executor for each test keeps queued work from leaking into the next test.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void reachServer() {
        // Runs after every test, including those that called refuseConnections, so the next test
        // reaches the server again.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Points the app's HTTP at a closed local port, so that each request fails. */
    static void refuseConnections() throws IOException {
        // Port 0 lets the OS pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Runs the queued background work, then what it handed to the main thread. */
    void runBackground() {
        // The order matters: background work runs first, then idle runs onPostExecute and any
        // other callbacks it posted to the main thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs any delayed posts that fall due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A loaded interstitial, stored in AdCounter as the detail screen's preload does. */
    static InterstitialAd storedAd() {
        InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication(), "stored");
        // The listener gets this ad and no activity. The idle lets the load's callbacks run before
        // the ad is returned.
        ad.setAdListener(new SingleAdListener(null, ad));
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes NetworkChecker report that there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The offline snackbar is shown and its RETRY reopens home in place of the screen. */
    static void assertRetryReopensHome(Activity screen) {
        // Idles first so the snackbar posted at launch is showing before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection!", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        screen.findViewById(R.id.snackbar_action).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
