package com.mireria.bhabhi.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat activity that the app's screens with a toolbar extend.
 */
public class BaseActivity extends AppCompatActivity {
}
