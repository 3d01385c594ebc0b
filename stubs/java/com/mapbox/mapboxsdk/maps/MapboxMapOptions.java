// Stand-in for the Mapbox Maps SDK's MapboxMapOptions (the SDK's native library can't load under Robolectric), written for this project: only the initial camera.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public class MapboxMapOptions {

    private CameraPosition camera;

    /** Default options (there are no attributes to read here). */
    public static MapboxMapOptions createFromAttributes(Context context) {
        return new MapboxMapOptions();
    }

    public MapboxMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
