/*
 * Closes the given dialog on click. The ExitDialog holder is stored but not read, so the activity
 * stays open after the click.
 */
package com.mireria.bhabhi;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity.ExitDialog holder;

    DismissClickListener(MainActivity.ExitDialog exitDialog, Dialog dialog) {
        this.holder = exitDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
