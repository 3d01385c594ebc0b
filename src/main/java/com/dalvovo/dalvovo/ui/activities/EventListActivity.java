/*
 * Opens the event list for a trip. It finishes unless the intent has an "events" list and a
 * "tripId", then attaches an EventListFragment with the trip id and the "destination" extra.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.ui.fragments.EventListFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class EventListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getParcelableArrayListExtra("events")==null){
            finish();
            return;
        }

        String tripId = getIntent().getStringExtra("tripId");

        // Only null is rejected here, so an empty trip id still passes.
        if(tripId == null){
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.events));
        }

        EventListFragment fragment = new EventListFragment();
        fragment.setTripId(tripId);
        // The destination is null when the extra is absent.
        fragment.setDestination((Destination) getIntent().getParcelableExtra("destination"));
        attachFragment(fragment);

    }
}
