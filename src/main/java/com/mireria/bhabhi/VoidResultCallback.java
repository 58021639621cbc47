/*
 * Completion listener for a Task<Void>. onComplete calls isSuccessful and takes no further action,
 * so success and failure end the same way.
 */
package com.mireria.bhabhi;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class VoidResultCallback implements OnCompleteListener<Void> {
    final MainActivity activity;

    VoidResultCallback(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void onComplete(Task<Void> task) {
        task.isSuccessful();
    }
}
