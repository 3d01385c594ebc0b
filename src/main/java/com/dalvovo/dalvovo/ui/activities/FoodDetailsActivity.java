/*
 * Shows one food item in a pager over all the foods passed in the intent, with the same flow as
 * the event details screen. Both the "food" and "foods" extras are required, and the start page is
 * the first food with the same name. Swiping updates the action bar title. The adapter also gets
 * the trip id and whether the trip is downloaded.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Food;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.adapters.FoodFragmentAdapter;

import java.util.ArrayList;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class FoodDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the pager layout is already assigned when the base setup
        // runs.
        layout = R.layout.activity_base_pager;
        super.onCreate(savedInstanceState);


        if(getIntent() == null || getIntent().getParcelableExtra("food")==null){
            finish();
            return;
        }

        if(getIntent()==null || getIntent().getParcelableArrayListExtra("foods")==null){
            finish();
            return;
        }

        Food food = getIntent().getParcelableExtra("food");
        final ArrayList<Food> foods = getIntent().getParcelableArrayListExtra("foods");

        // For foods A, B, C and a selected B, the loop stops with position 1, and setCurrentItem
        // below opens that page without animation.
        int position = 0;
        for(Food f : foods){
            if(f.getName().equals(food.getName())){
                break;
            }
            position++;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(food.getName());
        }

        String tripId = getIntent().getStringExtra("tripId");

        FoodFragmentAdapter adapter = new FoodFragmentAdapter(getSupportFragmentManager(), foods, tripId,
                TripsDBHelper.checkTripDownloaded(this, tripId));
        ((ViewPager)findViewById(R.id.content)).setAdapter(adapter);
        ((ViewPager)findViewById(R.id.content)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(foods.get(position).getName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((ViewPager)findViewById(R.id.content)).setCurrentItem(position, false);

    }
}
