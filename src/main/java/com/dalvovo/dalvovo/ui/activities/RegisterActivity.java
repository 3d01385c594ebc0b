/*
 * Shows the register form by placing a new RegisterFragment into the content area once the base
 * layout is set.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.ui.fragments.RegisterFragment;

/**
 * Hosts the register form.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachFragment(new RegisterFragment());
    }
}
