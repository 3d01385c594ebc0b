// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {

    /** Web Mercator world size in pixels at zoom 0 (512 px tiles). */
    private static final double TILE_SIZE = 512;

    private CameraUpdateFactory() {}

    /** Centres on latLng at zoom, keeping the current tilt. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    /**
     * Centres on bounds at the highest zoom that fits them in the map's view less padding pixels
     * on every side (flat Web Mercator, tilt not taken into account). Null when the view leaves no
     * room.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> {
            double width = map.getWidth() - 2.0 * padding;
            double height = map.getHeight() - 2.0 * padding;
            if (width <= 0 || height <= 0) {
                return null;
            }
            double north = mercatorY(bounds.getLatNorth());
            double south = mercatorY(bounds.getLatSouth());
            double dx = (bounds.getLonEast() - bounds.getLonWest()) / 360 * TILE_SIZE;
            double dy = (south - north) * TILE_SIZE;
            // Scale from zoom 0 that makes the box fill the room; a zero span does not limit it.
            double scale = Math.min(dx > 0 ? width / dx : Double.MAX_VALUE,
                    dy > 0 ? height / dy : Double.MAX_VALUE);
            double zoom = scale == Double.MAX_VALUE ? map.getMaxZoomLevel() : Math.log(scale) / Math.log(2);
            double centerLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - (north + south)))));
            LatLng center = new LatLng(centerLat, (bounds.getLonEast() + bounds.getLonWest()) / 2);
            return new CameraPosition.Builder(map.getCameraPosition()).target(center).zoom(zoom).build();
        };
    }

    /** Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / Math.PI) / 2;
    }
}
