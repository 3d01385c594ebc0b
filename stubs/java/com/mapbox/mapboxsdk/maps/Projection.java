// Stand-in for the Mapbox Maps SDK's Projection (the SDK's native library can't load under Robolectric), written for this project: flat Web Mercator around the camera target, tilt ignored.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/** Converts between positions and pixels of the map view for its current camera. */
public class Projection {

    /** Web Mercator world size in pixels at zoom 0 (512 px tiles). */
    private static final double TILE_SIZE = 512;
    private static final double MAX_LAT = 85.05112878;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = (worldX(latLng.getLongitude()) - worldX(camera.target.getLongitude())) * scale;
        double y = (worldY(latLng.getLatitude()) - worldY(camera.target.getLatitude())) * scale;
        return new PointF((float) (x + map.getWidth() / 2.0), (float) (y + map.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double wx = worldX(camera.target.getLongitude()) + (point.x - map.getWidth() / 2.0) / scale;
        double wy = worldY(camera.target.getLatitude()) + (point.y - map.getHeight() / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / Math.PI) / 2;
    }
}
