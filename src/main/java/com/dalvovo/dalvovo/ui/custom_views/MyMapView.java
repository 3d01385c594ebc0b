package com.dalvovo.dalvovo.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

/**
 * The app's MapView: built in code with options (EventDetailFragment) or from a layout.
 */
public class MyMapView extends MapView {

    public MyMapView(Context context, MapboxMapOptions options) {
        super(context, options);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
