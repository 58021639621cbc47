/*
 * Turns the value passed to the success callback into a String and stores it in ApiKeyStore, where
 * PlayVideo reads it in onCreate. The error callback ignores failures.
 */
package com.mireria.bhabhi;

import com.mireria.bhabhi.util.ApiKeyStore;

class ConfigListener implements b.a.b.b.p {
    final MainActivity activity;

    ConfigListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void a(b.a.b.b.a_2 snapshot) {
        String text = snapshot.a(String.class);
        ApiKeyStore.getInstance().setKey(text);

    }

    @Override
    public void a(b.a.b.b.b_2 error) {

    }
}
