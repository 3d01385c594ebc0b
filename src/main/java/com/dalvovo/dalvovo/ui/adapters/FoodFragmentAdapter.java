/*
 * Feeds a paged view with one FoodDetailFragment per food, in list order. Each page gets the food
 * at its position, the trip id and the downloaded flag. A null list gives no pages.
 */
package com.dalvovo.dalvovo.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvovo.dalvovo.data.entities.Food;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.fragments.FoodDetailFragment;

import java.util.ArrayList;

public class FoodFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Food> foods;
    private final String tripId;

    private final boolean downloaded;

    private User expert;

    public FoodFragmentAdapter(FragmentManager fm, ArrayList<Food> foods, String tripId, boolean downloaded) {
        super(fm);
        this.foods = foods;
        this.tripId = tripId;
        this.downloaded = downloaded;
    }

    @Override
    public int getCount() {
        return (this.foods == null) ? 0 : this.foods.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter reaches getItem only for a page that has no fragment yet, so these
        // setters must hand over all of the page's state.
        FoodDetailFragment fragment = new FoodDetailFragment();
        fragment.setFood(this.foods.get(position));
        fragment.setTripId(this.tripId);
        fragment.setDownloaded(this.downloaded);
        return fragment;
    }

    public void setExpert(User expert){
        this.expert = expert;
    }
}
