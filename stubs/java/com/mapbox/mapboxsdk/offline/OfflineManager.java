// Stand-in for the Mapbox Maps SDK's OfflineManager (offline database in native code, can't load under Robolectric), written for this project: regions live in memory for the life of the process.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Creates and lists offline regions. Callbacks run on the main looper. */
public class OfflineManager {

    private static OfflineManager instance;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The regions, oldest first. */
    final List<OfflineRegion> regions = new ArrayList<>();
    /** Regions needing more tiles than this report mapboxTileCountLimitExceeded. */
    long tileCountLimit = Long.MAX_VALUE;

    private OfflineManager() {}

    /** The one manager of the process. */
    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    public void setOfflineMapboxTileCountLimit(long limit) {
        this.tileCountLimit = limit;
    }

    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        mainHandler.post(() -> callback.onList(regions.toArray(new OfflineRegion[0])));
    }

    /** Adds a region, not yet downloaded, with this definition and metadata. */
    public void createOfflineRegion(OfflineTilePyramidRegionDefinition definition, byte[] metadata,
                                    CreateOfflineRegionCallback callback) {
        OfflineRegion region = new OfflineRegion(this, definition, metadata);
        regions.add(region);
        mainHandler.post(() -> callback.onCreate(region));
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }
}
