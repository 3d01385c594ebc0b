/*
 * Fetches one trip's detail in the background. It first publishes the copy stored in the database,
 * if there is one, then returns the copy from TripDetailParser. The listener may therefore get
 * postData twice for the same identifier: the stored trip through onProgressUpdate, then the
 * parsed one through onPostExecute.
 */
package com.dalvovo.dalvovo.services.jobs;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.net.trips.TripDetailParser;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.services.jobs.interfaces.JobListener;
import com.dalvovo.dalvovo.services.managers.TripsManager;

/**
 * Job to retrieve a trip's detail
 */
public class TripDetailJob extends AsyncTask<Void, Trip, Trip>{

    private String tripId;
    private final TripsManager.TripJobIdentifiers identifier;
    private final TripDetailParser tripDetailParser;
    private final JobListener<TripsManager.TripJobIdentifiers, Trip> listener;

    public TripDetailJob(TripsManager.TripJobIdentifiers tripJobIdentifier, String tripId, JobListener<TripsManager.TripJobIdentifiers, Trip> listener){
        this.tripId = tripId;
        identifier = tripJobIdentifier;
        tripDetailParser = new TripDetailParser();
        this.listener = listener;
    }

    @Override
    protected Trip doInBackground(Void... params) {
        //publish the trip stored in DB before fetching it from the parser
        Trip tripDB = TripsDBHelper.readTrip(TripApplication.getInstance(), tripId, false);
        if(tripDB != null){
            publishProgress(tripDB);
        }

        // Runs only after the stored copy has been published; whatever it returns is passed on by
        // onPostExecute.
        return tripDetailParser.getTrip(tripId);
    }

    public String getTripId() {
        return tripId;
    }

    @Override
    protected void onPostExecute(Trip trip) {
        listener.postData(identifier, trip);
    }

    @Override
    protected void onProgressUpdate(Trip... trips) {
        // Each publishProgress call here passes a single trip, so the first element is the whole
        // update.
        listener.postData(identifier, trips[0]);
    }
}
