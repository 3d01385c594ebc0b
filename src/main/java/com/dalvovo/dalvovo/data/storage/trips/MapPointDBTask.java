/*
 * Loads map points from local storage off the main thread and passes them to a
 * MapPointLoadListener on the main thread. doInBackground chooses the source. A positive itinerary
 * id reads that itinerary's points. Otherwise the category "all" reads every POI step of the trip,
 * and any other non-empty category reads that category's points for the trip. onPostExecute hands
 * over the steps field; it is null when the id is not positive and the category is null or empty.
 */
package com.dalvovo.dalvovo.data.storage.trips;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.storage.MapPointDBHelper;

import java.util.ArrayList;

public class MapPointDBTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    /**
     * Written by doInBackground and read by onPostExecute. It stays null when none of the read
     * branches runs.
     */
    private ArrayList<MapPoint> steps;

    private final int itineraryId;
    private final String categoryName;
    private final String tripUrl;

    private final MapPointLoadListener listener;

    public MapPointDBTask(int itineraryId, String tripUrl, String categoryName, Context context, MapPointLoadListener listener) {
        this.itineraryId = itineraryId;
        this.tripUrl = tripUrl;
        this.categoryName = categoryName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        listener.onLoadComplete(steps);
    }


    @Override
    protected Void doInBackground(Void... voids) {
        // A positive id takes precedence, and tripUrl and categoryName are then ignored.
        if(itineraryId > 0) {
            steps = MapPointDBHelper.readPointsFromItinerary(context, itineraryId);
        } else {
            if(categoryName != null && !categoryName.equals("")) {
                if(categoryName.equals("all")) {
                    // readTripPois yields Steps. They are copied one by one into a new MapPoint
                    // list because an ArrayList<Step> cannot be assigned to an
                    // ArrayList<MapPoint>.
                    ArrayList<Step> poiSteps = MapPointDBHelper.readTripPois(context, tripUrl);
                    steps = new ArrayList<>();

                    for(Step step: poiSteps) {
                        steps.add(step);
                    }

                } else {
                    steps = MapPointDBHelper.readPointsFromCategory(context, tripUrl, categoryName);
                }
            }
        }
        return null;
    }

    public interface MapPointLoadListener {
        void onLoadComplete(ArrayList<MapPoint> points);
    }
}
