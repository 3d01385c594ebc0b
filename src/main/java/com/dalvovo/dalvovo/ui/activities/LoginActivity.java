/*
 * Shows the login form by attaching a new LoginFragment into the base layout's content area on
 * creation.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.ui.fragments.LoginFragment;

/**
 * Hosts the login form.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachFragment(new LoginFragment());
    }
}
