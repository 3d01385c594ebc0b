package com.dalvovo.dalvovo.ui.presenters.views;

import android.graphics.Bitmap;

import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Itinerary;

import java.util.HashMap;

public interface ItineraryView extends UIView {

    /**
     * tripDownloaded tells whether the trip is stored on the device; centerByItinerary asks for the
     * camera to be fitted to the itinerary.
     */
    void paintMapContent(Itinerary itinerary, String tripId, boolean tripDownloaded, boolean centerByItinerary);
    void setupViewTitleAndFSButton(Itinerary itinerary);
    void populateList(Destination destination, Itinerary itinerary, String tripId);
    void initMap(Destination destination);
    /**
     * The bitmaps are keyed by string.
     */
    void setMapImages(HashMap<String, Bitmap> bitmaps);
    /**
     * These GPS calls have the same names as those in PoiMapView, but the two interfaces do not
     * share them through a common parent.
     */
    void askForPermission();
    void disableGps();
    void enableGps();
    void setGpsToFollow();
}
