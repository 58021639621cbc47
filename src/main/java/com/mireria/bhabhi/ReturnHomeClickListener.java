/*
 * RETRY action of PlayVideo's offline Snackbar: starts MainActivity and finishes the player
 * activity, so back does not return to the empty player.
 */
package com.mireria.bhabhi;

import android.content.Intent;
import android.view.View;

class ReturnHomeClickListener implements View.OnClickListener {
    final PlayVideo activity;

    ReturnHomeClickListener(PlayVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
