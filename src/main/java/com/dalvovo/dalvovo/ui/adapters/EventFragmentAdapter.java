/*
 * Feeds a paged view with one EventDetailFragment per event, in list order. Each page gets the
 * event at its position, along with the trip id, destination and downloaded flag fixed at
 * construction. The pages are built on demand in getItem.
 */
package com.dalvovo.dalvovo.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.fragments.EventDetailFragment;

import java.util.ArrayList;

public class EventFragmentAdapter extends FragmentPagerAdapter {

    private Destination destination;

    private final ArrayList<Event> events;
    private final String tripId;
    private final boolean downloaded;

    private User expert;

    public EventFragmentAdapter(FragmentManager fm, ArrayList<Event> events, String tripId, Destination destination, boolean downloaded) {
        super(fm);
        this.events = events;
        this.tripId = tripId;
        this.destination = destination;
        this.downloaded = downloaded;
    }

    @Override
    public int getCount() {
        // A null event list gives a pager with no pages.
        return (this.events == null) ? 0 : this.events.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for a page that has no fragment yet, so these
        // setters must pass along everything the page needs.
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setEvent(this.events.get(position));
        fragment.setTripId(this.tripId);
        fragment.setDestination(this.destination);
        fragment.setDownloaded(this.downloaded);
        return fragment;
    }

    public void setExpert(User expert){
        this.expert = expert;
    }
}
