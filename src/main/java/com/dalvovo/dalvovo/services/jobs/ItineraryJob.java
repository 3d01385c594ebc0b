/*
 * Loads one itinerary from the local database on a background thread and hands it to the listener
 * on the UI thread. It tags the result with the identifier given at construction, so the listener
 * can tell which request finished.
 */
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

    /**
     * Id read in doInBackground; getItineraryId exposes it so a caller can match a running job to
     * its request.
     */
    private int itineraryId;
    private final ItineraryManager.ItineraryJobIdentifier identifier;
    private final JobListener<ItineraryManager.ItineraryJobIdentifier, Itinerary> listener;

    public ItineraryJob(ItineraryManager.ItineraryJobIdentifier iJobIdentifier, int itineraryId, JobListener<ItineraryManager.ItineraryJobIdentifier, Itinerary> listener){
        this.itineraryId = itineraryId;
        identifier = iJobIdentifier;
        this.listener = listener;
    }

    @Override
    protected Itinerary doInBackground(Void... params) {
        return ItineraryDBHelper.readItinerary(TripApplication.getInstance(), itineraryId);
    }

    @Override
    protected void onPostExecute(Itinerary itinerary) {
        listener.postData(identifier, itinerary);
    }

    public int getItineraryId() {
        return itineraryId;
    }
}
