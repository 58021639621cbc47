/*
 * Hides the bottom progress bar of the MainActivity reached through the given VideoFetchTask.
 * ShowLoaderRunnable does the reverse.
 */
package com.mireria.bhabhi;

import android.view.View;

class HideLoaderRunnable implements Runnable {
    final MainActivity.VideoFetchTask outer;

    HideLoaderRunnable(MainActivity.VideoFetchTask videoFetchTask) {
        this.outer = videoFetchTask;
    }

    @Override
    public void run() {
        outer.outer.progressBottom.setVisibility(View.GONE);
    }
}
