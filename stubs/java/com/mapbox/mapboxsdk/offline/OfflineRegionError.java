// Stand-in for the Mapbox Maps SDK's OfflineRegionError (the SDK's native library can't load under Robolectric), written for this project: the stand-in download never fails, so none is made.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionError {

    private OfflineRegionError() {}
}
