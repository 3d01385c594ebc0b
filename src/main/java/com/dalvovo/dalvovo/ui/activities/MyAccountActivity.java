/*
 * Opens the account screen: titles the action bar, enables its up arrow, which BaseActivity turns
 * into going back, and attaches a new MyAccountFragment into the content area.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.MyAccountFragment;

/**
 * Hosts the account form.
 */
public class MyAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.my_account));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        attachFragment(new MyAccountFragment());
    }
}
