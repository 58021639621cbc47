/*
 * Starts VideoApiServer, builds MainActivity as a launch would, waits until the progress bar
 * hides, then prints the toolbar title, the banner title and every grid title. It does not extend
 * HostedApp, so AsyncTask keeps its default executor and the test polls instead of calling
 * runBackground.
 */
package com.mireria.bhabhi;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mireria.bhabhi.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videoapi.VideoApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches MainActivity on the stand-in video API server, as Android would, and
 * prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {
    @Test
    public void start() throws Exception {
        VideoApiServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 500 times 20 ms, about 10 seconds. Sleeping gives the background fetch
        // time, and idle runs whatever it posted to the main thread. If time runs out, the test
        // prints whatever has loaded by then.
        for (int i = 0; i < 500 && home.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Toolbar: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Banner: " + home.bannerTitle.getText());
        for (Object video : home.videoList) {
            System.out.println("Grid: " + ((VideoItem) video).getTitle());
        }
    }
}
