package com.norbevo.softroslanmessenger.presentation.main;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the main screen. A fragment that brings its own toolbar hands it over here, and the
 * toolbar becomes the action bar.
 */
public class NavigationActivity extends AppCompatActivity {

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
