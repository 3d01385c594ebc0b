// Stand-in for the Mapbox Maps SDK's OfflineRegionStatus (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.offline;

/** A snapshot of a region's download: its state and resource counts. */
public class OfflineRegionStatus {

    private final int downloadState;
    private final long completedResourceCount;
    private final long requiredResourceCount;

    OfflineRegionStatus(int downloadState, long completedResourceCount, long requiredResourceCount) {
        this.downloadState = downloadState;
        this.completedResourceCount = completedResourceCount;
        this.requiredResourceCount = requiredResourceCount;
    }

    /** OfflineRegion.STATE_ACTIVE or STATE_INACTIVE. */
    public int getDownloadState() {
        return downloadState;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    public boolean isComplete() {
        return completedResourceCount >= requiredResourceCount;
    }
}
