// Stand-in for the Mapbox Maps SDK's OfflineManager (offline database in native code, can't load under Robolectric), written for this project: regions live in memory for the life of the process.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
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
    /** Where the SDK keeps its offline database: mbgl-offline.db in the app's files folder. */
    private File database;

    private OfflineManager() {}

    /** The one manager of the process. */
    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        // A device has one app per process; under the tests each test's app has its own files folder.
        instance.database = new File(context.getFilesDir(), "mbgl-offline.db");
        return instance;
    }

    public void setOfflineMapboxTileCountLimit(long limit) {
        this.tileCountLimit = limit;
    }

    /** Lists the regions; as the SDK does, reports SQLite's error when its database path can't be opened (a folder there). */
    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        if (database.isDirectory()) {
            mainHandler.post(() -> callback.onError("unable to open database file"));
            return;
        }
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
