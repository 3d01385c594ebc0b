/*
 * Feeds a paged view with one POIDetailFragment per step, in list order. Each page gets its step,
 * the name of the step before it (unless it is the first page), the trip id, and the expert once
 * one has been set. Because getItem reads the expert only when a page is built, setExpert affects
 * only pages created after the call.
 */
package com.dalvovo.dalvovo.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.fragments.POIDetailFragment;

import java.util.ArrayList;

public class POIFragmentAdapter extends FragmentPagerAdapter {

    private User expert;

    private final ArrayList<Step> steps;

    private final String tripId;

    public POIFragmentAdapter(FragmentManager fm, ArrayList<Step> steps, String tripId) {
        super(fm);
        this.steps = steps;
        this.tripId = tripId;
    }

    @Override
    public int getCount() {
        // A null step list gives a pager with no pages.
        return (this.steps == null) ? 0 : this.steps.size();
    }

    @Override
    public Fragment getItem(int position) {
        POIDetailFragment fragment = new POIDetailFragment();
        fragment.setStep(this.steps.get(position));

        // Page 0 has no step before it, so it gets no previous name. Page 2 gets the name of step
        // 1.
        if(position > 0)
            fragment.setPreviousStepName(this.steps.get(position - 1).getName());

        fragment.setTripId(this.tripId);

        // While no expert has been set, the fragment keeps whatever expert value it already had.
        if(this.expert != null)
            fragment.setExpert(this.expert);

        return fragment;
    }

    public void setExpert(User expert){
        this.expert = expert;
    }
}
