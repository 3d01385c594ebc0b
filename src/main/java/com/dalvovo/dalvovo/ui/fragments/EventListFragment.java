/*
 * Shows the list of a trip's events and opens a details screen when one is tapped. The event list
 * is read from the host activity's intent on every resume, while the trip id and destination come
 * from the setters or from saved state. A tap sends the tapped event, the whole list, the trip id
 * and the destination on to EventDetailsActivity.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.activities.EventDetailsActivity;
import com.dalvovo.dalvovo.ui.adapters.EventAdapter;

import java.util.ArrayList;

public class EventListFragment extends Fragment{

    /**
     * Kept so onResume can reach the list after onCreateView has returned.
     */
    private View mainView;
    /**
     * Set through setTripId, or restored from saved state; it is null if neither has happened.
     */
    private String tripId;
    /**
     * Refilled on each onResume, so a tap sends the list from the most recent resume.
     */
    private ArrayList<Event> events;
    private Destination destination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On re-creation the setters are not called again, so the two values saved in
        // onSaveInstanceState are read back here.
        if(savedInstanceState != null) {
            tripId = savedInstanceState.getString("tripId");
            destination = savedInstanceState.getParcelable("destination");
        }

        // Reuses the food list layout; only its ListView with id list is used.
        mainView = inflater.inflate(R.layout.fragment_food_list,null,false);

        ListView listView = mainView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter holds Event objects, so the row item can be cast directly.
                Event event = (Event)parent.getItemAtPosition(position);
                Intent detailsIntent = new Intent(view.getContext(), EventDetailsActivity.class);
                detailsIntent.putExtra("event", event);
                // The full list is sent along with the tapped event.
                detailsIntent.putExtra("events", events);
                detailsIntent.putExtra("tripId", tripId);
                detailsIntent.putExtra("destination",destination);
                startActivity(detailsIntent);
            }
        });

        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        // The events are not saved, because onResume reads them from the activity intent again.
        bundle.putString("tripId", tripId);
        bundle.putParcelable("destination",destination);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onResume(){
        super.onResume();

        // The list is taken from the host activity's intent, not from the fragment arguments.
        events = getActivity().getIntent().getParcelableArrayListExtra("events");

        ListView listView = mainView.findViewById(R.id.list);

        // The adapter is built only once; its downloaded flag is the trip's state at that moment.
        // Later resumes only swap in the list and refresh.
        if(listView.getAdapter() == null)
            listView.setAdapter(new EventAdapter(tripId,TripsDBHelper.checkTripDownloaded(mainView.getContext(),tripId)));
        ((EventAdapter) listView.getAdapter()).setEvents(events);
        ((EventAdapter) listView.getAdapter()).notifyDataSetChanged();

    }



    ///////////////////////////  SETTERS ////////////////////////////////////////////////

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setDestination(Destination destination){
        this.destination = destination;
    }

}
