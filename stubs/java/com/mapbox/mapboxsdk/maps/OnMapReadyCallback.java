// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
