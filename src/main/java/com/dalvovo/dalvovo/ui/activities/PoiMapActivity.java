/*
 * Shows the map of points of interest for a trip. It requires a non-empty "tripUrl" and a
 * "destination" in the intent. It then configures the map fragment declared in the layout with the
 * trip URL, the trip id, the destination and, when present, the expert.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.fragments.PoiMapFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class PoiMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = R.layout.activity_poimap;
        super.onCreate(savedInstanceState);

        if(getIntent() == null){
            finish();
            return;
        }

        if(getIntent().getStringExtra("tripUrl") == null || getIntent().getStringExtra("tripUrl").equals("")){
            finish();
            return;
        }

        if(getIntent().getParcelableExtra("destination") == null){
            finish();
            return;
        }



        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.poi_map));
        }

        // The fragment is looked up in the layout set before super.onCreate rather than created
        // here. The trip id is passed on even when it is absent.
        PoiMapFragment fragment = ((PoiMapFragment)getSupportFragmentManager().findFragmentById(R.id.content));
        fragment.setTripUrl(getIntent().getStringExtra("tripUrl"));
        fragment.setTripId(getIntent().getStringExtra("tripId"));
        fragment.setDestination((Destination) getIntent().getParcelableExtra("destination"));
        if(getIntent().getParcelableExtra("expert")!=null)fragment.setExpert((User)getIntent().getParcelableExtra("expert"));

    }
}
