/*
 * Wipes locally stored account data in the background. It first clears conversations. Then, for
 * each stored trip, it deletes the cached image and PDF files, the trip's itinerary and step rows,
 * and finally the trip row. Cached file names are recomputed from the stored trip, itinerary and
 * step objects, so those must be read before their rows are removed. On the UI thread afterwards,
 * it can start deleting all Mapbox offline regions and then notifies the listener.
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.entities.Food;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.POIImage;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.data.storage.conversations.ConversationDBHelper;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

public class ClearAccountTask extends AsyncTask<Void, Void, Void> {
    /**
     * Used both by the database helpers and by deleteFile, which works on the app's private files.
     */
    private final Context ctx;
    private final OnClearComplete listener;
    /**
     * When true, onPostExecute also removes every offline map region.
     */
    private final boolean deleteMap;

    public ClearAccountTask(Context ctx, boolean deleteMap, OnClearComplete listener){
        this.ctx = ctx;
        this.listener = listener;
        this.deleteMap = deleteMap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ConversationDBHelper.deleteConversations(ctx);
        // Reused across all itineraries of all trips; it holds the fully loaded copy read back
        // from storage.
        Itinerary tmpItinerary;
        // The trip list is read once up front, and each trip's row is removed at the end of its
        // own iteration.
        for (Trip trip : TripsDBHelper.readTrips(ctx)) {
            // The trip key is the last path segment of the trip url, e.g. "a/b/paris" gives
            // "paris". It names the trip's cached files and is the id given to removeTrip.
            String[] urlParts = trip.getUrl().split("/");
            String tripId = urlParts[urlParts.length - 1];
            if(trip.getSuggestedFoods() != null) {
                for (Food f : trip.getSuggestedFoods()) {
                    // Files are deleted under the names TripDownloader wrote
                    // (UIUtils.getCacheFileName). deleteFile just returns false when the file is
                    // absent.
                    ctx.deleteFile(UIUtils.getCacheFileName(f.getImage(), UIUtils.CACHE_TYPE_TRIP, tripId, ctx.getResources()));
                }
            }
            if(trip.getEvents() != null) {
                for (Event e : trip.getEvents()) {
                    for (String img : e.getImages()) {
                        ctx.deleteFile(UIUtils.getCacheFileName(img, UIUtils.CACHE_TYPE_TRIP, tripId, ctx.getResources()));
                    }
                }
            }
            if(trip.getIntineraries() != null) {
                for (Itinerary itinerary : trip.getIntineraries()) {
                    // The itinerary on the trip supplies only its id; the full itinerary with
                    // steps is reloaded. A null result (no row) means none of its files or rows
                    // are touched.
                    tmpItinerary = ItineraryDBHelper.readItinerary(ctx, itinerary.getId());
                    if(tmpItinerary != null) {
                        for (MapPoint p : tmpItinerary.getSteps()) {
                            // Only Step points carry a category picture and a picture list; other
                            // MapPoint kinds are skipped.
                            if (p instanceof Step) {
                                ctx.deleteFile(UIUtils.getCacheFileName(((Step) p).getCategory().getPicture(), UIUtils.CACHE_TYPE_TRIP, tripId, ctx.getResources()));
                                if (((Step) p).getPictures() != null) {
                                    for (POIImage picture : ((Step) p).getPictures()) {
                                        ctx.deleteFile(UIUtils.getCacheFileName(picture.getSrc(), UIUtils.CACHE_TYPE_TRIP, tripId, ctx.getResources()));
                                    }
                                }
                            }
                        }
                        // Rows are removed only after the pictures, because the file names come
                        // from the steps loaded from these rows.
                        ItineraryDBHelper.removeItinerary(ctx, itinerary.getId());
                        MapPointDBHelper.removeStepsOfItinerary(ctx, itinerary.getId());
                    }
                }
            }

            // Vouchers are cached as PDFs under CACHE_TYPE_PDF, keyed by the trip id.
            for (Voucher v : trip.getVouchers()) {
                ctx.deleteFile(UIUtils.getCacheFileName(v.getUri(), UIUtils.CACHE_TYPE_PDF, tripId, ctx.getResources()));
            }

            if (trip.getExpert() != null) {
                // Expert pictures are keyed by the expert's id under CACHE_TYPE_USER, not by the
                // trip id.
                ctx.deleteFile(UIUtils.getCacheFileName(trip.getExpert().getPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId(), ctx.getResources()));
                ctx.deleteFile(UIUtils.getCacheFileName(trip.getExpert().getFavPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId(), ctx.getResources()));
            }

            // The trip row goes last, after every file derived from it has been deleted.
            TripsDBHelper.removeTrip(ctx, tripId);
        }
        return null;
    }

    /**
     * Lists all offline regions through the Mapbox OfflineManager and deletes each one. Listing
     * and deleting both complete later through callbacks, and errors from either are ignored, so
     * the method returns before any region is gone.
     */
    public void deleteMap(){
        OfflineManager offlineManager = OfflineManager.getInstance(ctx);
        offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                for (OfflineRegion offlineRegion : offlineRegions) {

                    offlineRegion.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                        @Override
                        public void onDelete() {

                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    protected void onPostExecute(Void v){
        // Map deletion is only started here, so the listener below can be called before the
        // regions are actually deleted.
        if(deleteMap)
            deleteMap();
        if(listener != null)
            listener.onClean();
    }


    /**
     * onClean is called on the UI thread once the database and file cleanup has finished.
     */
    public interface OnClearComplete{
        void onClean();
    }
}
