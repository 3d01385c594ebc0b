/*
 * Presenter for a map of a trip's points of interest: on resume it loads the trip's steps and
 * categories in a background TripPoisTask and checks location permission. When the steps arrive it
 * starts a LoadPoiImagesJob on a copy of the list and draws the steps, filtered by the selected
 * category. The loading dialog stays up until the images callback. tripId, tripUrl, destination
 * and expert are set by the caller and passed on to the map and to the detail screen, while filter
 * choices and GPS taps reuse the cached steps and destination.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.POICategory;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.data.storage.TripPoisTask;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.services.jobs.LoadPoiImagesJob;
import com.dalvovo.dalvovo.services.managers.interfaces.LoadMapImagesListener;
import com.dalvovo.dalvovo.ui.activities.POIDetailActivity;
import com.dalvovo.dalvovo.ui.presenters.views.PoiMapView;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiMapPresenter extends BasePresenter<PoiMapView> implements TripPoisTask.PoiMapTaskListener, LoadMapImagesListener {

    /**
     * Request code that a permission result must carry for onRequestPermissionsResult to enable
     * GPS.
     */
    public static final int MY_PERMISSIONS_REQUEST_GPS = 18;
    private String tripId;
    private Destination destination;
    private String tripUrl;
    /**
     * Categories from the last load; null until then, which keeps filterMenuClick from opening the
     * menu.
     */
    private ArrayList<POICategory> categories = null;
    /**
     * Null means no filter: all steps are shown and the detail screen gets "all".
     */
    private POICategory selectedCategory = null;
    private ArrayList<Step> pois;
    private User expert;

    public PoiMapPresenter(PoiMapView view) {
        super(view);
    }

    @Override
    public void unlogged() {

    }

    public void setTripUrl(String url) {
        this.tripUrl = url;
    }

    /**
     * Each resume starts a new load and shows the loading dialog, which onLoadImages hides.
     */
    public void onResume() {
        view.setLoadingDialog(true);
        addThread("trip_pois", new TripPoisTask(view.getViewContext(), this.tripUrl, this));
        ((TripPoisTask) getThread("trip_pois")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        checkGps();
    }

    @Override
    public void onPoiLoadComplete(ArrayList<Step> pois, ArrayList<POICategory> categories) {
        this.pois = pois;
        this.categories = categories;
        // The image job gets its own shallow copy of the list, so later changes to the list object
        // kept here do not alter the job's list.
        addThread("load-images", new LoadPoiImagesJob(tripId, new ArrayList<>(pois), this));
        ((LoadPoiImagesJob)getThread("load-images")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        filterPois();
    }

    /**
     * Does nothing before the first load. Steps are matched by category name, and the map is also
     * told whether the trip is stored locally.
     */
    private void filterPois() {
        if ( this.pois != null ) {
            ArrayList<Step> filteredPois = new ArrayList<>();
            if ( this.selectedCategory == null ) {
                filteredPois = this.pois;
            } else {
                for ( Step poi: this.pois ) {
                    if ( poi.getCategory().getName().equals(this.selectedCategory.getName()) ) {
                        filteredPois.add(poi);
                    }
                }
            }
            boolean tripDownloaded = TripsDBHelper.checkTripDownloaded(this.view.getViewContext(), tripId);
            view.loadPoisInMap(filteredPois, this.tripId, this.destination, tripDownloaded);
        }
    }

    public void setTripId(String id) {
        this.tripId = id;
    }

    public String getTripId() {
        return tripId;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void filterMenuClick() {
        if ( this.categories != null ) {
            view.showFilterMenu(this.categories, this.selectedCategory);
        }
    }

    /**
     * Position 0 of the filter menu means all categories, so the later positions are shifted by
     * one: position 2 selects categories.get(1).
     */
    public void filter(int position) {
        if ( position == 0 ) {
            this.selectedCategory = null;
        } else {
            this.selectedCategory = categories.get(position - 1);
        }
        filterPois();
    }

    /**
     * Opens the detail screen for one step, passing the trip identifiers, the active category name
     * or "all", and the expert when one is set.
     */
    public void onStepSelected(String stepUrl) {
        Intent i = new Intent(view.getViewContext(), POIDetailActivity.class);
        i.putExtra("stepUrl", stepUrl);
        i.putExtra("tripId", tripId);
        i.putExtra("tripUrl", tripUrl);
        if ( this.selectedCategory != null ) {
            i.putExtra("category", this.selectedCategory.getName());
        } else {
            i.putExtra("category", "all");
        }
        if ( this.expert != null ) {
            i.putExtra("expert", this.expert);
        }
        view.startActivity(i);

    }

    public void setExpert(User expert) {
        this.expert = expert;
    }

    /**
     * Follow mode is enabled only within 20000 metres of the destination center, since
     * Location.distanceTo returns metres; a user 25 km away gets the too-far message. Nothing
     * happens without both a destination and a location.
     */
    public void clickGpsBtn(Location myLocation) {
        if ( this.destination != null && myLocation != null ) {
            LatLng destLatLng = this.destination.getCenter();

            Location destinationLocation = new Location("step");
            destinationLocation.setLatitude(destLatLng.getLatitude());
            destinationLocation.setLongitude(destLatLng.getLongitude());

            float distance = myLocation.distanceTo(destinationLocation);
            if ( distance < 20000 ) {
                view.setGpsToFollow();
            } else {
                view.showMessage(view.getViewContext().getString(R.string.too_far_to_gps));
            }
        }
    }

    /**
     * Without fine location permission the view is asked to request it, and the answer comes back
     * through onRequestPermissionsResult.
     */
    private void checkGps() {
        if ( ContextCompat.checkSelfPermission(view.getViewContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            view.askForPermission();
        } else {
            view.enableGps();
        }
    }

    public void onPause() {
        view.disableGps();
    }

    /**
     * Only the GPS request code is handled, and GPS is enabled only when the first result is a
     * grant; a denial leaves GPS off.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_GPS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    view.enableGps();
                }
                break;
            }
        }
    }

    @Override
    public void onLoadImages(HashMap<String, Bitmap> images) {
        // Logs the number of images at error level before the map receives them.
        Log.e("dalvovo", "Images "+images.size());
        view.setLoadingDialog(false);
        view.setMapImages(images);
    }

}
