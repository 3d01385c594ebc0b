// Stand-in for the Mapbox Maps SDK's location RenderMode constants (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    /** The location puck without bearing. */
    public static final int NORMAL = 0;

    private RenderMode() {}
}
