/*
 * Shows the tips screen. It finishes at once unless the launching intent carries a "tips" list and
 * a non-empty "tripId"; otherwise it sets the action bar title and attaches a new AdviceFragment.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.AdviceFragment;

import java.util.ArrayList;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class AdviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.tips));
        }

        // A missing list ends the screen, but an empty list still passes.
        ArrayList tips = getIntent().getParcelableArrayListExtra("tips");
        if (tips == null) {
            finish();
            return;
        }

        String tripId = getIntent().getStringExtra("tripId");
        if (tripId == null || tripId.equals("")) {
            finish();
            return;
        }

        attachFragment(new AdviceFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
