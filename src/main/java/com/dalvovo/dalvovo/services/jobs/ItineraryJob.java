package com.dalvovo.dalvovo.services.jobs;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.storage.ItineraryDBHelper;
import com.dalvovo.dalvovo.services.jobs.interfaces.JobListener;
import com.dalvovo.dalvovo.services.managers.ItineraryManager;

/**
 * Job to retrieve itinerary
 */
public class ItineraryJob extends AsyncTask<Void, Itinerary, Itinerary>{

    private int itineraryId;
    private final ItineraryManager.ItineraryJobIdentifier identifier;
    private final JobListener<ItineraryManager.ItineraryJobIdentifier, Itinerary> listener;

    /**
     * The int passed as tripId is stored and read as the itinerary id.
     */
    public ItineraryJob(ItineraryManager.ItineraryJobIdentifier iJobIdentifier, int tripId, JobListener<ItineraryManager.ItineraryJobIdentifier, Itinerary> listener){
        itineraryId = tripId;
        identifier = iJobIdentifier;
        this.listener = listener;
    }

    @Override
    protected Itinerary doInBackground(Void... params) {
        // Runs on the worker thread. The result, even null, reaches the listener through
        // onPostExecute on the main thread.
        Itinerary itinerary = ItineraryDBHelper.readItinerary(TripApplication.getInstance(), itineraryId);
        return itinerary;
    }

    @Override
    protected void onPostExecute(Itinerary listA) {
        listener.postData(identifier, listA);
    }

    public int getItineraryId() {
        return itineraryId;
    }
}
