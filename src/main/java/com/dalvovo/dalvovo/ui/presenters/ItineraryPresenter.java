/*
 * Presents one itinerary on a map and list. On each resume it asks the ItineraryManager for the
 * itinerary by id; onItineraryLoaded then fills the view, paints the map, checks GPS permission
 * and starts loading step images, which arrive in onLoadImages. The itinerary id, trip id and
 * expert come from setters or from a saved bundle through init, and are written back in
 * onSaveInstanceState. Only the first successful load centres the map. Tapping a step or voucher
 * opens a detail screen carrying the trip id.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.services.managers.ItineraryManager;
import com.dalvovo.dalvovo.services.managers.interfaces.GetItineraryListener;
import com.dalvovo.dalvovo.services.managers.interfaces.LoadMapImagesListener;
import com.dalvovo.dalvovo.ui.activities.POIDetailActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherActivity;
import com.dalvovo.dalvovo.ui.presenters.views.ItineraryView;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.HashMap;

public class ItineraryPresenter extends BasePresenter<ItineraryView> implements GetItineraryListener, LoadMapImagesListener{

    private Itinerary itinerary;
    /**
     * Defaults to 0, as does restoreInstance when the key is missing.
     */
    private int itineraryId;
    private User expert;
    private String tripId;

    public ItineraryPresenter(ItineraryView view) {
        super(view);
        addManager(new ItineraryManager());

    }

    public void setExpert(User expert) {
        this.expert = expert;
    }

    public void setItineraryId(int itineraryId){
        this.itineraryId = itineraryId;
    }
    /**
     * True until the first successful load, which clears it.
     */
    private boolean centerMap = true;

    public void init(Bundle savedInstance){
        restoreInstance(savedInstance);
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Needs a loaded itinerary, since its id is read from the stored itinerary object.
     */
    public void onStepSelected(String url) {
        Intent intent = new Intent(view.getViewContext(), POIDetailActivity.class);
        intent.putExtra("stepUrl", url);
        intent.putExtra("tripId", tripId);
        intent.putExtra("itineraryId", itinerary.getId());
        if(expert != null){
            intent.putExtra("expert", expert);
        }
        view.startActivity(intent);
    }


    /**
     * onRequestPermissionsResult acts only on this request code.
     */
    public static final int MY_PERMISSIONS_REQUEST_GPS = 18;

    /**
     * Without the fine location permission the view is asked to request it; with it, GPS is
     * enabled at once.
     */
    private void checkGps(){
        if (ContextCompat.checkSelfPermission(view.getViewContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            view.askForPermission();
        } else{
            view.enableGps();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_GPS: {
            // An empty results array or a denial leaves GPS off.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                view.enableGps();
            }
            return;
        }
    }
    }
    /**
     * The itinerary is fetched on every resume, so onItineraryLoaded can run many times.
     */
    public void onResume(){
        ((ItineraryManager)getManager(ItineraryManager.class)).getItinerary(itineraryId, this);
        checkGps();
    }
    public void onPause(){
        view.disableGps();
    }

    private void restoreInstance(Bundle savedInstance){
        if(savedInstance == null){
            return;
        }
        // The expert is replaced only when the bundle holds one, so one given through setExpert is
        // not cleared by a null entry.
        if(savedInstance.getParcelable("expert") != null){
            expert = savedInstance.getParcelable("expert");
        }
        itineraryId = savedInstance.getInt("itineraryId", 0);
        // The lower-case "tripid" key matches onSaveInstanceState; a missing key gives an empty
        // trip id.
        tripId = savedInstance.getString("tripid", "");

    }

    public void onSaveInstanceState(Bundle outState){
        outState.putInt("itineraryId", itineraryId);
        outState.putParcelable("expert", expert);
        outState.putString("tripid", tripId);
    }

    public void clickGpsBtn(Location location){
        if(itinerary.getDestination() != null && location != null) {
            // The destination centre is copied into a Location so distanceTo gives metres; a fix
            // 15 km away enables following, one 25 km away shows the too-far message.
            LatLng destination = itinerary.getDestination().getCenter();
            Location destinationLoc = new Location("step");
            destinationLoc.setLatitude(destination.getLatitude());
            destinationLoc.setLongitude(destination.getLongitude());
            // Following is only offered within 20 km of the destination centre
            if (location.distanceTo(destinationLoc) < 20000.0F) {
                view.setGpsToFollow();
            } else {
                view.showMessage(view.getViewContext().getString(R.string.too_far_to_gps));
            }
        }

    }
    @Override
    public void onStop(){
        super.onStop();
    }

    public String getTripId() {
        return tripId;
    }

    @Override
    public void onItineraryLoaded(Itinerary itinerary) {
        // A missing itinerary or destination counts as a load error, and any itinerary stored
        // earlier is kept.
        if(itinerary == null || itinerary.getDestination() == null) {
            view.showNoWrongDataError(view.getViewContext().getString(R.string.load_error));
            return;
        }
        this.itinerary = itinerary;
        if(centerMap) {
            view.initMap(itinerary.getDestination());
        }
        view.setupViewTitleAndFSButton(itinerary);
        view.populateList(itinerary.getDestination(), this.itinerary, tripId);
        // Whether the trip is stored locally is passed on to paintMapContent.
        boolean tripDownloaded = TripsDBHelper.checkTripDownloaded(view.getViewContext(), tripId);
        view.paintMapContent(this.itinerary, tripId, tripDownloaded, centerMap);
        // Cleared after the first paint, so later loads repaint without centring.
        centerMap = false;
        checkGps();
        ((ItineraryManager)getManager(ItineraryManager.class)).loadMapImages(itinerary.getSteps(), itineraryId, tripId, this);
    }

    public void openVoucher(Voucher item) {
        Intent intent = new Intent(view.getViewContext(), VoucherActivity.class);
        intent.putExtra("voucher", item);
        intent.putExtra("tripId", tripId);
        view.startActivity(intent);
    }

    @Override
    public void onLoadImages(HashMap<String, Bitmap> imagesBitmap) {
        view.setMapImages(imagesBitmap);
    }
    @Override
    public void unlogged(){}
}
