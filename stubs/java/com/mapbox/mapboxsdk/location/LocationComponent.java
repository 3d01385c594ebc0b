// Stand-in for the Mapbox Maps SDK's LocationComponent (the SDK's native library can't load under Robolectric), written for this project: keeps its state and reads the device's last known location.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * The user's location on a map. Everything but activation and isLocationComponentActivated
 * throws IllegalStateException until it is activated.
 */
public final class LocationComponent {

    private final MapboxMap map;
    private LocationComponentActivationOptions activation;
    private LocationComponentOptions options;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;

    public LocationComponent(MapboxMap map) {
        this.map = map;
    }

    public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
        this.activation = activationOptions;
    }

    public boolean isLocationComponentActivated() {
        return activation != null;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivated();
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        checkActivated();
        return enabled;
    }

    public void applyStyle(LocationComponentOptions options) {
        checkActivated();
        this.options = options;
    }

    public LocationComponentOptions getLocationComponentOptions() {
        checkActivated();
        return options;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        checkActivated();
        return renderMode;
    }

    /** A tracking mode moves the map camera to the last known location, if there is one. */
    public void setCameraMode(int cameraMode) {
        checkActivated();
        this.cameraMode = cameraMode;
        Location location = getLastKnownLocation();
        if (cameraMode != CameraMode.NONE && location != null) {
            map.setCameraPosition(new CameraPosition.Builder(map.getCameraPosition())
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .build());
        }
    }

    public int getCameraMode() {
        checkActivated();
        return cameraMode;
    }

    /** The newest last known location of the enabled providers, or null. */
    public Location getLastKnownLocation() {
        checkActivated();
        LocationManager manager = (LocationManager) activation.context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // No location permission: this provider gives nothing.
            }
        }
        return newest;
    }

    private void checkActivated() {
        if (activation == null) {
            throw new IllegalStateException("LocationComponent has not been activated");
        }
    }
}
