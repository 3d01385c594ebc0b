/*
 * Loads the trip list on a background thread in two passes. Trips read from the database are
 * filtered, sorted and published first. The list from TripParser then goes through the same
 * filtering and sorting and is returned. The listener receives each list through postData with the
 * same identifier: the stored one via onProgressUpdate and the fetched one via onPostExecute.
 */
package com.dalvovo.dalvovo.services.jobs;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.net.trips.TripParser;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.services.jobs.interfaces.JobListener;
import com.dalvovo.dalvovo.services.managers.TripsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Job to retrieve all trips, from Net or DB
 */
public class TripListJob extends AsyncTask<Void, ArrayList<Trip>, ArrayList<Trip>> {
    private final TripsManager.TripJobIdentifiers identifier;
    private final TripParser tripsParser;
    private final JobListener<TripsManager.TripJobIdentifiers, ArrayList<Trip>> listener;

    public TripListJob(TripsManager.TripJobIdentifiers listJobIdentifier,
                       JobListener<TripsManager.TripJobIdentifiers, ArrayList<Trip>> listener) {
        identifier = listJobIdentifier;
        tripsParser = new TripParser();
        this.listener = listener;
    }

    @Override
    protected ArrayList<Trip> doInBackground(Void... params) {
        //get trips in DB and publish them before fetching them from the parser
        ArrayList<Trip> tripsDB = TripsDBHelper.readTrips(TripApplication.getInstance());
        // A missing or empty stored list publishes nothing, so the listener then gets only the
        // fetched list.
        if(tripsDB != null && tripsDB.size() > 0){
            publishProgress(sortAndCleanTrips(tripsDB));
        }

        return sortAndCleanTrips(tripsParser.getTrips());
    }

    /**
     * Keeping only delivered trips and sorting them
     * @param trips trips to clean and sort
     * @return cleaned and sorted trips
     */
    private ArrayList<Trip> sortAndCleanTrips(ArrayList<Trip> trips){
        // Works in place: entries are dropped through the iterator, and the given list itself,
        // sorted by Trip's natural order, is returned. For example, states delivered, draft,
        // delivered leave the two delivered trips.
        Iterator<Trip> it = trips.iterator();
        while(it.hasNext()){
            Trip t = it.next();
            if(!t.getState().equals("delivered")){
                it.remove();
            }
        }
        Collections.sort(trips);
        return trips;
    }

    @Override
    protected void onPostExecute(ArrayList<Trip> list) {
        listener.postData(identifier, list);
    }

    @Override
    protected void onProgressUpdate(ArrayList<Trip>... trips) {
        listener.postData(identifier, trips[0]);
    }
}
