package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.PersonalizeTripFragment;

/**
 * Hosts the trip preferences form for the trip in the "url" extra.
 */
public class PersonalizeTripActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment takes the trip id from the url, so an empty one closes the screen.
        String url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.personalize_trip));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        PersonalizeTripFragment fragment = new PersonalizeTripFragment();
        fragment.setUrl(url);
        attachFragment(fragment);
    }

    /**
     * Back goes through the fragment's presenter when the fragment is attached.
     */
    @Override
    public void onBackPressed() {
        PersonalizeTripFragment fragment = (PersonalizeTripFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null) fragment.onBackPressed();
        else super.onBackPressed();
    }
}
