package com.mireria.bhabhi;

import b.a.a.a.g.c;
import b.a.a.a.g.g;

/**
 * Keeps a reference to MainActivity for as long as this callback is held.
 */
class VoidResultCallback implements c<Void> {
    final MainActivity activity;

    VoidResultCallback(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void a(g<Void> task) {
        task.e();
    }
}
