// Stand-in for the Mapbox Maps SDK's CameraUpdate (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** A camera change, resolved against a map's current camera and size. */
public interface CameraUpdate {
    /** The position this update leads to on map, or null when it cannot be computed. */
    CameraPosition getCameraPosition(MapboxMap map);
}
