/*
 * Shows one event inside a swipeable pager of all the events passed in the intent. onCreate
 * requires both the "event" and "events" extras and finds the event's index in the list by name.
 * It then builds an EventFragmentAdapter with the trip id, the destination and whether the trip is
 * downloaded. A page listener keeps the action bar title equal to the current event's name, and
 * the pager opens on the found index without animation.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.adapters.EventFragmentAdapter;

import java.util.ArrayList;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class EventDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the pager layout is already assigned when the base setup
        // runs.
        layout = R.layout.activity_base_pager;
        super.onCreate(savedInstanceState);


        if(getIntent() == null || getIntent().getParcelableExtra("event")==null){
            finish();
            return;
        }

        if(getIntent()==null || getIntent().getParcelableArrayListExtra("events")==null){
            finish();
            return;
        }

        Event event = getIntent().getParcelableExtra("event");
        final ArrayList<Event> events = getIntent().getParcelableArrayListExtra("events");

        // The index is matched by name, so the first event with that name wins. For events A, B, C
        // and a selected B, position ends at 1.
        int position = 0;
        for(Event ev : events){
            if(ev.getName().equals(event.getName())){
                break;
            }
            position++;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(event.getName());
        }

        String tripId = getIntent().getStringExtra("tripId");

        EventFragmentAdapter adapter = new EventFragmentAdapter(getSupportFragmentManager(),
                events, tripId, (Destination) getIntent().getParcelableExtra("destination"),
                TripsDBHelper.checkTripDownloaded(this, tripId));

        // The pager is only wired up when the layout has a content view.
        if(findViewById(R.id.content) != null){
            ((ViewPager)findViewById(R.id.content)).setAdapter(adapter);
            ((ViewPager)findViewById(R.id.content)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(events.get(position).getName());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            ((ViewPager)findViewById(R.id.content)).setCurrentItem(position, false);
        }





    }
}
