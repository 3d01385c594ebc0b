/*
 * Point-of-interest map screen contract: loads steps onto a map for a trip and destination, and
 * shows a category filter with the current selection. It also takes map images keyed by string and
 * handles the location permission request and the GPS modes.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import android.graphics.Bitmap;

import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.POICategory;
import com.dalvovo.dalvovo.data.entities.Step;

import java.util.ArrayList;
import java.util.HashMap;

public interface PoiMapView extends UIView {

    /**
     * tripDownloaded tells whether the trip is stored on the device, as in
     * ItineraryView.paintMapContent.
     */
    void loadPoisInMap(ArrayList<Step> steps, String tripId, Destination destination, boolean tripDownloaded);
    void showFilterMenu(ArrayList<POICategory> categories, POICategory categorySelected);
    void setMapImages(HashMap<String, Bitmap> bitmaps);
    void askForPermission();
    void disableGps();
    void enableGps();
    void setGpsToFollow();
}
