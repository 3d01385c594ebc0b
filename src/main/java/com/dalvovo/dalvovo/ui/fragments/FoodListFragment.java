/*
 * Shows the list of a trip's foods and opens FoodDetailsActivity when one is tapped. On each
 * resume the food list and trip id are read from the host activity's intent. A tap sends the
 * tapped food, the trip id and the whole list on.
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
import com.dalvovo.dalvovo.data.entities.Food;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.activities.FoodDetailsActivity;
import com.dalvovo.dalvovo.ui.adapters.FoodAdapter;

import java.util.ArrayList;

public class FoodListFragment extends Fragment{

    private View mainView;
    private String tripId;
    /**
     * Refilled on each onResume; the click listener sends it as the foods extra.
     */
    private ArrayList<Food> foods;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_food_list,null,false);

        ListView listView = mainView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Food food = (Food)parent.getItemAtPosition(position);
                Intent detailsIntent = new Intent(view.getContext(), FoodDetailsActivity.class);
                detailsIntent.putExtra("food", food);
                detailsIntent.putExtra("tripId", tripId);
                detailsIntent.putExtra("foods", foods);
                startActivity(detailsIntent);
            }
        });

        return mainView;
    }

    @Override
    public void onResume(){
        super.onResume();

        // The same extra is read twice: the field is used for taps, and the local copy below goes
        // to the adapter.
        foods = getActivity().getIntent().getParcelableArrayListExtra("foods");


        ArrayList<Food> f = getActivity().getIntent().getParcelableArrayListExtra("foods");
        // This replaces any value given through setTripId with the intent's tripId extra.
        tripId = getActivity().getIntent().getStringExtra("tripId");

        ListView listView = mainView.findViewById(R.id.list);
        // The adapter is created on the first resume only, with the downloaded state checked then;
        // later resumes just refresh its list.
        if(listView.getAdapter() == null){
            boolean downloaded = TripsDBHelper.checkTripDownloaded(mainView.getContext(), tripId);
            listView.setAdapter(new FoodAdapter(tripId,downloaded));
        }
        ((FoodAdapter) listView.getAdapter()).setFoods(f);
        ((FoodAdapter) listView.getAdapter()).notifyDataSetChanged();


    }

    /**
     * onResume overwrites this with the intent's tripId, so a value set here only lasts until the
     * next resume.
     */
    public void setTripId(String tripId){
        this.tripId = tripId;
    }

}
