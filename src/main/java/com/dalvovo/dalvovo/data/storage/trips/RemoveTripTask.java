/*
 * Undoes a trip's offline download in two phases that share the destinations field. doInBackground
 * reads the trip, deletes the cached files named after its foods, events, steps, vouchers and
 * expert, and gathers the distinct destinations of its itineraries. It also resets the downloaded
 * flag. onPostExecute then lists the offline regions and, for each region whose regionName matches
 * a gathered destination slug, drops the trip's URL from the region's trips array. Each path shown
 * ends in one OnRemoveComplete call: trip not found, listing error, no region emptied, or every
 * emptied region finished deleting.
 */
package com.dalvovo.dalvovo.data.storage.trips;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.entities.Food;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.POIImage;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.data.storage.ItineraryDBHelper;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a trip's offline content. In the background it deletes the trip's cached images and
 * resets its downloaded flag. On the main thread it removes the trip from the offline regions of
 * its destinations and deletes regions left with no trips. Voucher files go with the images.
 */
public class RemoveTripTask extends AsyncTask<Void, Void, Trip> {

    /**
     * Filled by doInBackground and read inside onPostExecute's region callback. It stays null when
     * the trip is not found, but onPostExecute never reaches that callback in that case.
     */
    private ArrayList<Destination> destinations = null;
    private final String tripId;
    private final OnRemoveListener listener;

    public RemoveTripTask(String tripId, OnRemoveListener listener) {
        this.tripId = tripId;
        this.listener = listener;
    }

    @Override
    protected Trip doInBackground(Void... voids) {
        Context ctx = TripApplication.getInstance();
        // false means the trip need not be marked downloaded. readTrip still requires
        // with_itineraries = 1, so a trip saved without itineraries counts as not found and
        // nothing is deleted.
        Trip trip = TripsDBHelper.readTrip(ctx, this.tripId, false);
        if(trip == null) {
            return null;
        }

        for(Food food: trip.getSuggestedFoods()) {
            // Files are deleted under the names TripDownloader wrote (UIUtils.getCacheFileName).
            ctx.deleteFile(UIUtils.getCacheFileName(food.getImage(), UIUtils.CACHE_TYPE_TRIP, this.tripId, ctx.getResources()));
        }

        for(Event ev: trip.getEvents()) {
            for(String img: ev.getImages()) {
                ctx.deleteFile(UIUtils.getCacheFileName(img, UIUtils.CACHE_TYPE_TRIP, this.tripId, ctx.getResources()));
            }
        }

        // Keyed by slug, so a destination shared by several itineraries appears once. Example:
        // three itineraries in two destinations give two entries.
        HashMap<String, Destination> tempDestinations = new HashMap<>();
        for(Itinerary it: trip.getIntineraries()) {
            // Each itinerary is re-read by id to obtain its destination and steps. Itineraries
            // missing from storage are skipped.
            Itinerary itinerary = ItineraryDBHelper.readItinerary(ctx, it.getId());
            if(itinerary == null) { continue;}

            if(itinerary.getDestination() != null && tempDestinations.get(itinerary.getDestination().getSlug()) == null) {
                tempDestinations.put(itinerary.getDestination().getSlug(), itinerary.getDestination());
            }

            for(MapPoint mp: itinerary.getSteps()) {
                // Only Step points carry a category picture and POI pictures, so other MapPoint
                // kinds have no files to delete here.
                if(mp instanceof Step) {
                    ctx.deleteFile(UIUtils.getCacheFileName(((Step) mp).getCategory().getPicture(), UIUtils.CACHE_TYPE_TRIP, this.tripId, ctx.getResources()));
                    if(((Step) mp).getPictures() != null) {
                        for(POIImage poiImage: ((Step) mp).getPictures()) {
                            ctx.deleteFile(UIUtils.getCacheFileName(poiImage.getSrc(), UIUtils.CACHE_TYPE_TRIP, this.tripId, ctx.getResources()));
                        }
                    }
                }
            }
        }

        for(Voucher voucher: trip.getVouchers()) {
            // Vouchers are cached under the PDF cache type, still keyed by the trip id.
            ctx.deleteFile(UIUtils.getCacheFileName(voucher.getUri(), UIUtils.CACHE_TYPE_PDF, this.tripId, ctx.getResources()));
        }

        this.destinations = new ArrayList<>(tempDestinations.values());


        // Only the downloaded flag goes back to 0. The trip row and its JSON stay, so the trip is
        // still listed.
        TripsDBHelper.markAsOnline(ctx, this.tripId);
        if(trip.getExpert() != null) {
            // Expert pictures are keyed by the expert's id under the user cache type rather than
            // by the trip id.
            ctx.deleteFile(UIUtils.getCacheFileName(trip.getExpert().getPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId(), ctx.getResources()));
            ctx.deleteFile(UIUtils.getCacheFileName(trip.getExpert().getFavPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId(), ctx.getResources()));
        }

        return trip;
    }

    @Override
    protected void onPostExecute(Trip trip) {

        if(trip != null) {

            OfflineManager.getInstance(TripApplication.getInstance()).listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {

                @Override
                public void onList(final OfflineRegion[] offlineRegions) {

                    final ArrayList<OfflineRegion> regionsToDelete = new ArrayList<>();

                    for(int i = 0; i < offlineRegions.length; i++) {
                        byte[] metadata = offlineRegions[i].getMetadata();
                        try {
                            String jsonMetaData = new String(metadata, "UTF-8");
                            JSONObject obj = new JSONObject(jsonMetaData);

                            for(Destination destination: RemoveTripTask.this.destinations) {
                                // A region belongs to a destination when its regionName equals the
                                // destination slug.
                                if(destination.getSlug().equals(obj.getString("regionName"))) {
                                    JSONArray currentTrips;

                                    // A missing or null trips array is treated as empty. The
                                    // filtered list is then empty too, so the region is queued for
                                    // deletion.
                                    if(!obj.has("trips") || obj.isNull("trips")) {
                                        currentTrips = new JSONArray();
                                    } else {
                                        currentTrips = obj.getJSONArray("trips");
                                    }

                                    // keep every trip of the region except the removed one
                                    JSONArray newTrips = new JSONArray();
                                    for(int j = 0; j < currentTrips.length(); j++) {
                                        // Trips are matched by URL. Example: trips [u1, u2] with
                                        // u1 removed becomes [u2] and the metadata is rewritten;
                                        // trips [u1] becomes empty and the region is deleted.
                                        if(!currentTrips.getString(j).equals(trip.getUrl())) {
                                            newTrips.put(currentTrips.getString(j));
                                        }
                                    }

                                    if(newTrips.length() > 0) {
                                        obj.put("trips", newTrips);
                                        // Both update callbacks are empty, so completion does not
                                        // wait for the metadata write and its failure goes
                                        // unreported.
                                        offlineRegions[i].updateMetadata(obj.toString().getBytes(), new OfflineRegion.OfflineRegionUpdateMetadataCallback() {
                                            @Override
                                            public void onUpdate(byte[] metadata) {

                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });

                                    } else {
                                        regionsToDelete.add(offlineRegions[i]);
                                    }
                                }
                            }

                        } catch (JSONException | UnsupportedEncodingException e) {
                            // A region whose metadata cannot be read is left untouched.
                            e.printStackTrace();
                        }

                    }

                    if(regionsToDelete.size() > 0) {
                        // Counts finished deletions, successes and errors alike. The listener
                        // fires when the count reaches the number of regions queued.
                        final ArrayList<String> deletedOff = new ArrayList<>();
                        for(OfflineRegion offlineRegion: regionsToDelete) {
                            offlineRegion.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                                @Override
                                public void onDelete() {
                                    deletedOff.add("deleted");
                                    if(deletedOff.size() == regionsToDelete.size()) {
                                        listener.OnRemoveComplete();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    deletedOff.add("error");
                                    if(deletedOff.size() == regionsToDelete.size()) {
                                        listener.OnRemoveComplete();
                                    }
                                }
                            });
                        }
                    } else {
                        // No region was emptied, so completion is reported as soon as the metadata
                        // updates have been requested.
                        listener.OnRemoveComplete();
                    }
                }

                @Override
                public void onError(String error) {
                    // Regions that can't be listed are left as they are. The trip's files and
                    // downloaded flag are already gone, so the removal is reported all the same.
                    listener.OnRemoveComplete();
                }
            });
        } else {
            // The trip was not found and nothing was changed, but completion is still reported so
            // the caller is not left waiting.
            listener.OnRemoveComplete();
        }
    }

    public interface OnRemoveListener {
        void OnRemoveComplete();
    }
}
