/*
 * Opens a new MainActivity from the application context and finishes the current one, so the
 * current one is removed from the back stack.
 */
package com.mireria.bhabhi;

import android.content.Intent;
import android.view.View;

class RestartClickListener implements View.OnClickListener {
    final MainActivity activity;

    RestartClickListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
