/*
 * Opens the profile screen: sets the action bar title and up arrow when an action bar exists, then
 * places a new ProfileFragment in the content area that BaseActivity's layout provides.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.ProfileFragment;

/**
 * Hosts the profile form.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.profile));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        attachFragment(new ProfileFragment());
    }
}
