// Stand-in for the Mapbox Maps SDK's MapView (native renderer, can't load under Robolectric), written for this project: a FrameLayout holding one MapboxMap; draws nothing; a tap goes to the map's click listeners.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_LAT = "mapbox_camera_lat";
    private static final String STATE_LNG = "mapbox_camera_lng";
    private static final String STATE_ZOOM = "mapbox_camera_zoom";
    private static final String STATE_TILT = "mapbox_camera_tilt";

    private final MapboxMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnDidFinishLoadingStyleListener> styleListeners = new ArrayList<>();
    private boolean destroyed;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new MapboxMap(this, null);
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        map = new MapboxMap(this, options.getCamera());
    }

    /** Restores the camera saved by onSaveInstanceState, if the bundle has one. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG)))
                    .zoom(savedInstanceState.getDouble(STATE_ZOOM))
                    .tilt(savedInstanceState.getDouble(STATE_TILT))
                    .build());
        }
    }

    // Nothing renders, so starting, pausing and stopping change nothing.
    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onLowMemory() {}

    /** After this no map or style callbacks are delivered. */
    public void onDestroy() {
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(STATE_LAT, camera.target.getLatitude());
        outState.putDouble(STATE_LNG, camera.target.getLongitude());
        outState.putDouble(STATE_ZOOM, camera.zoom);
        outState.putDouble(STATE_TILT, camera.tilt);
    }

    /** Hands the map to callback on the main looper, unless the view is destroyed by then. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    /** Called after every style load, for as long as the view lives. */
    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleListeners.add(listener);
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void notifyStyleLoaded() {
        for (OnDidFinishLoadingStyleListener listener : new ArrayList<>(styleListeners)) {
            listener.onDidFinishLoadingStyle();
        }
    }

    /** A press and release without moving past the touch slop is a tap on the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop && !destroyed) {
                map.onTap(new PointF(event.getX(), event.getY()));
            }
        }
        return true;
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }
}
