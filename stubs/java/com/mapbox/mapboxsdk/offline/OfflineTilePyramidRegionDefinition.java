// Stand-in for the Mapbox Maps SDK's OfflineTilePyramidRegionDefinition (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** The tiles of a style within bounds for the zoom levels minZoom..maxZoom. */
public class OfflineTilePyramidRegionDefinition {

    private final String styleURL;
    private final LatLngBounds bounds;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds,
                                              double minZoom, double maxZoom, float pixelRatio) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    public String getStyleURL() {
        return styleURL;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    /** The style's vector tiles exist up to this zoom; higher zooms are drawn from them, not fetched. */
    private static final int SOURCE_MAX_ZOOM = 16;

    /** How many z/x/y tiles cover the bounds over the zoom range (2^z tiles a side at zoom z). */
    long tileCount() {
        long count = 0;
        for (int z = (int) Math.ceil(minZoom); z <= Math.floor(Math.min(maxZoom, SOURCE_MAX_ZOOM)); z++) {
            long x1 = tileX(bounds.getLonWest(), z), x2 = tileX(bounds.getLonEast(), z);
            long y1 = tileY(bounds.getLatNorth(), z), y2 = tileY(bounds.getLatSouth(), z);
            count += (x2 - x1 + 1) * (y2 - y1 + 1);
        }
        return count;
    }

    private static long tileX(double lon, int z) {
        long n = 1L << z;
        return Math.min(n - 1, Math.max(0, (long) Math.floor((lon + 180) / 360 * n)));
    }

    private static long tileY(double lat, int z) {
        long n = 1L << z;
        double rad = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
        double y = (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2;
        return Math.min(n - 1, Math.max(0, (long) Math.floor(y * n)));
    }
}
