/*
 * Makes the bottom progress bar of the MainActivity reached through the given VideoFetchTask
 * visible. HideLoaderRunnable hides it again.
 */
package com.mireria.bhabhi;

import android.view.View;

class ShowLoaderRunnable implements Runnable {
    final MainActivity.VideoFetchTask outer;

    ShowLoaderRunnable(MainActivity.VideoFetchTask videoFetchTask) {
        this.outer = videoFetchTask;
    }

    @Override
    public void run() {
        outer.outer.progressBottom.setVisibility(View.VISIBLE);
    }
}
