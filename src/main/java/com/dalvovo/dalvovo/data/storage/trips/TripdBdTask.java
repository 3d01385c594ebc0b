/*
 * Reads every stored trip off the main thread and passes the list to OnLoadListener on the main
 * thread. The caller's update flag is not used by the task; it is handed back unchanged next to
 * the trips so the listener can decide whether to refresh them from the network.
 */
package com.dalvovo.dalvovo.data.storage.trips;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.entities.Trip;

import java.util.ArrayList;

public class TripdBdTask extends AsyncTask<Void, Void, Void> {

    private final Context ctx;
    /**
     * Set by doInBackground, read by onPostExecute.
     */
    private ArrayList<Trip> trips;
    private final OnLoadListener listener;
    private final boolean mustUpdateFromNet;

    public TripdBdTask(Context context, boolean updateTrips, OnLoadListener listener) {
        this.ctx = context;
        this.listener = listener;
        this.mustUpdateFromNet = updateTrips;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The listener may be null. The trips are then read and dropped.
        if(this.listener != null) {
            this.listener.onLoadFinish(this.trips, mustUpdateFromNet);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        this.trips = TripsDBHelper.readTrips(this.ctx);
        return  null;
    }

    public interface OnLoadListener {
        void onLoadFinish(ArrayList<Trip> trips, boolean mustUpdate);
    }
}
