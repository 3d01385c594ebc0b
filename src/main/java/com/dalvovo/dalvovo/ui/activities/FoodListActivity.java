/*
 * Opens the food list. It finishes unless the intent has a "foods" list, then attaches a
 * FoodListFragment with the "tripId" extra.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.FoodListFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class FoodListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getParcelableArrayListExtra("foods")==null){
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.foods));
        }

        FoodListFragment fragment = new FoodListFragment();
        // Unlike the other list screens, this one does not check the trip id, so it may be null
        // here.
        fragment.setTripId(getIntent().getStringExtra("tripId"));
        attachFragment(fragment);

    }
}
