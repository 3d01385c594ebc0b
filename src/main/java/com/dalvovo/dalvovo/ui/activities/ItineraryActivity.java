/*
 * Shows an itinerary whose fragment is declared in the activity's own layout. onCreate checks the
 * intent, then passes the itinerary id, the trip id and, when present, the expert to that
 * fragment.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.fragments.ItineraryFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class ItineraryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = R.layout.activity_itinerary;
        super.onCreate(savedInstanceState);

        if(getIntent()==null){
            finish();
            return;
        }

        // The "intiId" extra defaults to -1 when absent, so a missing or negative id finishes the
        // screen. An id of 0 or more passes.
        if(getIntent().getIntExtra("intiId", -1) < 0){
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.itinerary));
        }

        ItineraryFragment fragment =(ItineraryFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        fragment.setItineraryId(getIntent().getIntExtra("intiId", -1));
        fragment.setTripId(getIntent().getStringExtra("tripId"));
        if(getIntent().getParcelableExtra("expert")!=null)fragment.setExpert((User) getIntent().getParcelableExtra("expert"));


    }
}
