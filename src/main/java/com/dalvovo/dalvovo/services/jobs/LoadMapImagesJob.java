/*
 * For each itinerary map point, renders a marker icon and an info-window bitmap in the background.
 * It returns them in one map to the listener on the UI thread, tagged with the job's identifier.
 */
package com.dalvovo.dalvovo.services.jobs;

import android.graphics.Bitmap;

import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.services.jobs.interfaces.JobListener;
import com.dalvovo.dalvovo.services.managers.ItineraryManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Job to load images for steps and transports on the map
 */
public class LoadMapImagesJob extends LoadImagesAbstractJob {

    private int itineraryId;
    private final ArrayList<MapPoint> points;
    private final ItineraryManager.ItineraryJobIdentifier identifier;
    private final JobListener<ItineraryManager.ItineraryJobIdentifier, HashMap<String, Bitmap>> listener;

    public LoadMapImagesJob(ItineraryManager.ItineraryJobIdentifier iJobIdentifier, int itineraryId, String tripId, ArrayList<MapPoint> points, JobListener<ItineraryManager.ItineraryJobIdentifier, HashMap<String, Bitmap>> listener){
        super(tripId);
        this.itineraryId = itineraryId;
        this.points = points;
        identifier = iJobIdentifier;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(HashMap<String, Bitmap> bitmaps) {
        listener.postData(identifier, bitmaps);
    }

    @Override
    protected HashMap<String, Bitmap> doInBackground(Void... voids) {
        // Each point adds two keys built from its URL: for URL u, u maps to the
        // UIUtils.generateIcon result and u-infowindow to the rendered info view; points sharing a
        // URL overwrite each other's entries.
        HashMap<String, Bitmap> map = new HashMap<>();
        // iterate all step and transport
        for (MapPoint point : points) {
            Bitmap icon = UIUtils.generateIcon(point);
            map.put(point.getUrl(), icon);
            //create info view
            map.put(point.getUrl() + "-infowindow", createInfoView(point));
        }
        return map;
    }

    /**
     * Lets a caller match this job to an itinerary; the id plays no part in the loading itself.
     */
    public int getItineraryId() {
        return itineraryId;
    }
}
