/*
 * Keeps one itinerary fetch and one map-image load per manager, each stored under an enum key in
 * the inherited maps. Each request first stores its listener. It then either reuses the task
 * already running for the same itinerary, or cancels the old task and starts a new one on the
 * thread pool executor. The job's callback looks up the listener by key only when the result
 * arrives, so a reused task delivers to whichever listener was stored last.
 */
package com.dalvovo.dalvovo.services.managers;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.services.jobs.ItineraryJob;
import com.dalvovo.dalvovo.services.jobs.LoadMapImagesJob;
import com.dalvovo.dalvovo.services.managers.interfaces.GetItineraryListener;
import com.dalvovo.dalvovo.services.managers.interfaces.LoadMapImagesListener;

import java.util.ArrayList;

public class ItineraryManager extends AbstractManager<ItineraryManager.ItineraryJobIdentifier> {
    public enum ItineraryJobIdentifier {
        GET_ITINERARY,
        LOAD_IMAGES
    }

    public ItineraryManager() {
        super();
    }

    public void getItinerary(int id, GetItineraryListener listener) {
        listeners.put(ItineraryJobIdentifier.GET_ITINERARY, listener);
        // A new job starts only when none exists, the last one finished or was cancelled, or it was
        // for another itinerary; otherwise the running one is reused.
        if (jobs.get(ItineraryJobIdentifier.GET_ITINERARY) == null ||
                jobs.get(ItineraryJobIdentifier.GET_ITINERARY).getStatus() == AsyncTask.Status.FINISHED ||
                jobs.get(ItineraryJobIdentifier.GET_ITINERARY).isCancelled() ||
                ((ItineraryJob)jobs.get(ItineraryJobIdentifier.GET_ITINERARY)).getItineraryId() != id) {
            // The task is cancelled even when it has finished or was already cancelled, where the
            // call has no further effect; it matters when a running task belongs to another
            // itinerary.
            if (jobs.get(ItineraryJobIdentifier.GET_ITINERARY) != null)
                jobs.get(ItineraryJobIdentifier.GET_ITINERARY).cancel(true);
            // Example: while a fetch for itinerary 3 runs, a request for 5 cancels it and starts a
            // job for 5. A second request for 3 while 3 is still running starts nothing and only
            // swaps the listener.
            jobs.put(ItineraryJobIdentifier.GET_ITINERARY, new ItineraryJob(ItineraryJobIdentifier.GET_ITINERARY, id, (identifier, data) -> ((GetItineraryListener) listeners.get(identifier)).onItineraryLoaded(data)));
            ((ItineraryJob)jobs.get(ItineraryJobIdentifier.GET_ITINERARY)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void loadMapImages(ArrayList<MapPoint> points, int itineraryId, String tripId, LoadMapImagesListener listener) {
        listeners.put(ItineraryJobIdentifier.LOAD_IMAGES, listener);
        // This follows the same reuse rule as the fetch, but only the itinerary id is compared. A
        // different tripId or point list alone does not restart a running load.
        if (jobs.get(ItineraryJobIdentifier.LOAD_IMAGES) == null ||
                jobs.get(ItineraryJobIdentifier.LOAD_IMAGES).getStatus() == AsyncTask.Status.FINISHED ||
                jobs.get(ItineraryJobIdentifier.LOAD_IMAGES).isCancelled() ||
                ((LoadMapImagesJob)jobs.get(ItineraryJobIdentifier.LOAD_IMAGES)).getItineraryId() != itineraryId) {
            if (jobs.get(ItineraryJobIdentifier.LOAD_IMAGES) != null)
                jobs.get(ItineraryJobIdentifier.LOAD_IMAGES).cancel(true);
            // The lambda casts the stored listener to LoadMapImagesListener, so the map entry for
            // this key must hold that type when the job reports.
            jobs.put(ItineraryJobIdentifier.LOAD_IMAGES, new LoadMapImagesJob(ItineraryJobIdentifier.LOAD_IMAGES, itineraryId, tripId, points, (identifier, data) -> ((LoadMapImagesListener) listeners.get(identifier)).onLoadImages(data)));
            ((LoadMapImagesJob)jobs.get(ItineraryJobIdentifier.LOAD_IMAGES)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
