/*
 * Loads the points of interest stored for one trip off the main thread and works out the distinct
 * categories they belong to. doInBackground fills the pois and categories fields, and AsyncTask
 * runs onPostExecute on the UI thread only after it returns, so the listener always sees both
 * fields already set.
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.entities.POICategory;
import com.dalvovo.dalvovo.data.entities.Step;

import java.util.ArrayList;

/**
 * Read Points Of Interest for one trip in AsyncTask
 */

public class TripPoisTask extends AsyncTask<Void, Void, Void> {

    private final String tripUrl;
    private final Context context;
    private ArrayList<Step> pois;
    private ArrayList<POICategory> categories;
    private final PoiMapTaskListener listener;


    public TripPoisTask(Context context, String tripUrl, PoiMapTaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.tripUrl = tripUrl;
    }

    @Override
    protected Void doInBackground(Void... params) {

        pois = MapPointDBHelper.readTripPois(context, tripUrl);
        categories = new ArrayList<>();
        ArrayList<String> categoriesNames = new ArrayList<>();
        // Categories are deduplicated by name, keeping the first POICategory object seen for each
        // name, in the order of pois; e.g. steps in categories A, B, A give names [A, B] and two
        // categories.
        for (Step step : pois) {
            if (!categoriesNames.contains(step.getCategory().getName())) {
                categoriesNames.add(step.getCategory().getName());
                categories.add(step.getCategory());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (this.listener != null) {
            // The listener may be null, in which case the loaded data is simply dropped.
            this.listener.onPoiLoadComplete(this.pois, categories);
        }
    }

    public interface PoiMapTaskListener {

        void onPoiLoadComplete(ArrayList<Step> pois, ArrayList<POICategory> categories);
    }
}
