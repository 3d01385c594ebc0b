/*
 * Hosts an UpgradeTripFragment that is given the "extrasUrl" extra, and finishes at once when that
 * URL is null or empty. The action bar shows the app name with a home button. The back key is
 * passed to the fragment while it is present.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.UpgradeTripFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class UpgradeTripActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("extrasUrl");

        if(url == null || url.equals("")){
            finish();
            return;
        }

        UpgradeTripFragment fragment = new UpgradeTripFragment();
        fragment.setUrl(url);
        attachFragment(fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item, including home, unhandled here.
        return false;
    }

    @Override
    public void onBackPressed() {
        UpgradeTripFragment fragment = (UpgradeTripFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // When the content view holds no fragment, the default back behaviour runs.
        if(fragment !=null) fragment.onBackPressed();
        else super.onBackPressed();
    }
}
