// Stand-in for the Mapbox Maps SDK's OfflineRegion (offline download in native code, can't load under Robolectric), written for this project: "downloads" its tile count in four steps on the main looper, fetching nothing.
package com.mapbox.mapboxsdk.offline;

/** One offline region of the OfflineManager. Callbacks run on the main looper. */
public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    /** Progress is reported in this many steps. */
    private static final int STEPS = 4;

    private final OfflineManager manager;
    private final OfflineTilePyramidRegionDefinition definition;
    private byte[] metadata;
    private OfflineRegionObserver observer;
    private int downloadState = STATE_INACTIVE;
    private long completed = 0;
    private final long required;
    private boolean deleted;

    OfflineRegion(OfflineManager manager, OfflineTilePyramidRegionDefinition definition, byte[] metadata) {
        this.manager = manager;
        this.definition = definition;
        this.metadata = metadata;
        this.required = definition.tileCount();
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public OfflineTilePyramidRegionDefinition getDefinition() {
        return definition;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /**
     * STATE_ACTIVE starts or resumes the download: the observer gets a status per step until
     * complete, or mapboxTileCountLimitExceeded if the region needs more tiles than the manager's
     * limit. STATE_INACTIVE stops it where it is.
     */
    public void setDownloadState(int state) {
        boolean starting = state == STATE_ACTIVE && downloadState != STATE_ACTIVE;
        downloadState = state;
        if (starting) {
            manager.mainHandler.post(this::downloadStep);
        }
    }

    private void downloadStep() {
        if (deleted || downloadState != STATE_ACTIVE) {
            return;
        }
        if (required > manager.tileCountLimit) {
            downloadState = STATE_INACTIVE;
            if (observer != null) {
                observer.mapboxTileCountLimitExceeded(manager.tileCountLimit);
            }
            return;
        }
        completed = Math.min(required, completed + Math.max(1, (required + STEPS - 1) / STEPS));
        if (observer != null) {
            observer.onStatusChanged(new OfflineRegionStatus(downloadState, completed, required));
        }
        if (completed < required) {
            manager.mainHandler.post(this::downloadStep);
        }
    }

    public void getStatus(OfflineRegionStatusCallback callback) {
        manager.mainHandler.post(() -> callback.onStatus(new OfflineRegionStatus(downloadState, completed, required)));
    }

    public void updateMetadata(byte[] metadata, OfflineRegionUpdateMetadataCallback callback) {
        this.metadata = metadata;
        manager.mainHandler.post(() -> callback.onUpdate(metadata));
    }

    /** Removes the region from the manager; a second delete reports an error. */
    public void delete(OfflineRegionDeleteCallback callback) {
        if (deleted) {
            manager.mainHandler.post(() -> callback.onError("Region already deleted"));
            return;
        }
        deleted = true;
        manager.regions.remove(this);
        manager.mainHandler.post(callback::onDelete);
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {
        void onUpdate(byte[] metadata);

        void onError(String error);
    }
}
