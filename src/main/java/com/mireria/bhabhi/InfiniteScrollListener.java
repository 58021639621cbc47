/*
 * Starts the next MainActivity page fetch when the grid is scrolled down near its end. The
 * activity's fetchPending flag keeps a second VideoFetchTask from starting while the flag is set.
 */
package com.mireria.bhabhi;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final MainActivity activity;

    InfiniteScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !activity.fetchPending) {
            Log.i("mytags", "inloading" + activity.gridLayoutManager.findLastVisibleItemPosition() + "---->" + activity.gridLayoutManager.getItemCount());
            // start loading the next page a few items before the end is reached
            if ((activity.gridLayoutManager.findLastVisibleItemPosition() + 4) >= activity.gridLayoutManager.getItemCount()) {
                // With 20 items loaded, a last visible position of 16 or more triggers a fetch (16
                // + 4 = 20). The flag is set before the task starts so later scroll events skip
                // this branch.
                activity.fetchPending = true;
                activity.new VideoFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
