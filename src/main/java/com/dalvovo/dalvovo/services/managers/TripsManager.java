/*
 * Keeps one trip-list load and one trip-detail load, each stored under an enum key in the
 * inherited maps and run on the thread pool executor. Each request records its listener before
 * deciding whether to start a job. Jobs resolve the listener by key when they report, so the most
 * recent caller receives the result even if an earlier call started the task.
 */
package com.dalvovo.dalvovo.services.managers;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.services.jobs.TripDetailJob;
import com.dalvovo.dalvovo.services.jobs.TripListJob;
import com.dalvovo.dalvovo.services.managers.interfaces.GetTripListener;
import com.dalvovo.dalvovo.services.managers.interfaces.GetTripsListener;

public class TripsManager extends AbstractManager<TripsManager.TripJobIdentifiers> {


    public enum TripJobIdentifiers {
        GET_TRIPS,
        GET_TRIP_DETAIL,
    }

    /**
     * No arguments distinguish requests, so a running load is always reused; a new one starts only
     * when none exists or the last one finished or was cancelled.
     */
    public void getTrips(GetTripsListener listener) {
        listeners.put(TripJobIdentifiers.GET_TRIPS, listener);
        if (jobs.get(TripJobIdentifiers.GET_TRIPS) == null || jobs.get(TripJobIdentifiers.GET_TRIPS).getStatus() == AsyncTask.Status.FINISHED || jobs.get(TripJobIdentifiers.GET_TRIPS).isCancelled()) {
            // Replacing the map entry drops the finished or cancelled task, so no cancel call is
            // needed before it.
            jobs.put(TripJobIdentifiers.GET_TRIPS, new TripListJob(TripJobIdentifiers.GET_TRIPS, (identifier, data) -> ((GetTripsListener) listeners.get(identifier)).onTripsLoaded(data)));
            ((TripListJob)jobs.get(TripJobIdentifiers.GET_TRIPS)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void getTrip(String id, GetTripListener listener) {
        listeners.put(TripJobIdentifiers.GET_TRIP_DETAIL, listener);
        // Trip ids are strings compared with equals. A running detail load for the same id is
        // reused, while one for another id is cancelled before its replacement starts, so only the
        // newest id's job stays current.
        if (jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL) == null || jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL).getStatus() == AsyncTask.Status.FINISHED || jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL).isCancelled() || !((TripDetailJob)jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL)).getTripId().equals(id)) {
            if (jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL) != null)
                jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL).cancel(true);
            jobs.put(TripJobIdentifiers.GET_TRIP_DETAIL, new TripDetailJob(TripJobIdentifiers.GET_TRIP_DETAIL, id, (identifier, data) -> ((GetTripListener) listeners.get(identifier)).onTripLoaded(data)));
            ((TripDetailJob)jobs.get(TripJobIdentifiers.GET_TRIP_DETAIL)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
