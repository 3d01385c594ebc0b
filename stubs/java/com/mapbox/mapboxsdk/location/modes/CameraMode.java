// Stand-in for the Mapbox Maps SDK's location CameraMode constants (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    /** The camera does not follow the location. */
    public static final int NONE = 0;
    /** The camera follows the location. */
    public static final int TRACKING_GPS = 1;

    private CameraMode() {}
}
