// Stand-in for the Mapbox Maps SDK's MapboxMap (native renderer, can't load under Robolectric), written for this project: keeps the style, camera, zoom limits and click listeners the app gives it; hit-tests symbol layers for queryRenderedFeatures.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The map behind a MapView. Style loads finish on the main looper. */
public final class MapboxMap {

    private static final Pattern TOKEN = Pattern.compile("\\{([^}]*)\\}");

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private final LocationComponent locationComponent = new LocationComponent(this);
    private final List<Style.OnStyleLoaded> pendingStyleCallbacks = new ArrayList<>();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private CameraPosition camera;
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;

    MapboxMap(MapView view, CameraPosition initialCamera) {
        this.view = view;
        camera = initialCamera != null ? initialCamera
                : new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    }

    /**
     * Replaces the style with an empty one for uri (no sources, layers or images). Once loaded,
     * on the main looper: loaded, then the getStyle callbacks waiting, then the view's
     * style-loaded listeners.
     */
    public void setStyle(String uri, Style.OnStyleLoaded loaded) {
        Style newStyle = new Style(uri);
        style = newStyle;
        mainHandler.post(() -> {
            if (style != newStyle || view.isDestroyed()) {
                return;
            }
            newStyle.loaded = true;
            if (loaded != null) {
                loaded.onStyleLoaded(newStyle);
            }
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(pendingStyleCallbacks);
            pendingStyleCallbacks.clear();
            for (Style.OnStyleLoaded callback : waiting) {
                callback.onStyleLoaded(newStyle);
            }
            view.notifyStyleLoaded();
        });
    }

    /** The loaded style, or null while none is. */
    public Style getStyle() {
        return style != null && style.loaded ? style : null;
    }

    /** Calls back at once if a style is loaded, otherwise when the next one loads. */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (getStyle() != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            pendingStyleCallbacks.add(onStyleLoaded);
        }
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        setCameraPosition(camera);
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        setCameraPosition(camera);
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    /** Moves the camera at once; the zoom is kept within the zoom preferences. */
    public void setCameraPosition(CameraPosition position) {
        double zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition.Builder(position).zoom(zoom).build();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The view's size in pixels. */
    public float getWidth() {
        return view.getWidth();
    }

    public float getHeight() {
        return view.getHeight();
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    /** A tap at pixel: listeners in the order added until one returns true. */
    void onTap(PointF pixel) {
        LatLng point = projection.fromScreenLocation(pixel);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(point)) {
                return;
            }
        }
    }

    /**
     * Features of the named symbol layers (all layers when none are named) whose icon covers
     * pixel, topmost layer first. A feature counts when it passes its layer's filter and its
     * layer's icon-image names an image of the style; the icon is centred on the point, moved by
     * icon-offset, at the bitmap's pixel size.
     */
    public List<Feature> queryRenderedFeatures(PointF pixel, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        Style current = getStyle();
        if (current == null) {
            return found;
        }
        List<Layer> layers = new ArrayList<>(current.layers.values());
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (!(layer instanceof SymbolLayer)
                    || (layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId()))) {
                continue;
            }
            Source source = current.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource) || ((GeoJsonSource) source).getFeatureCollection().features() == null) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatureCollection().features()) {
                if (iconCovers((SymbolLayer) layer, feature, current, pixel)) {
                    found.add(feature);
                }
            }
        }
        return found;
    }

    private boolean iconCovers(SymbolLayer layer, Feature feature, Style current, PointF pixel) {
        if (!(feature.geometry() instanceof Point)) {
            return false;
        }
        Expression filter = layer.getFilter();
        if (filter != null && !Boolean.TRUE.equals(filter.evaluate(feature))) {
            return false;
        }
        PropertyValue<?> iconImage = layer.getProperty("icon-image");
        if (iconImage == null) {
            return false;
        }
        Bitmap icon = current.getImage(substituteTokens(String.valueOf(iconImage.value), feature));
        if (icon == null) {
            return false;
        }
        Point point = (Point) feature.geometry();
        PointF center = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
        PropertyValue<?> offset = layer.getProperty("icon-offset");
        if (offset != null) {
            Float[] xy = (Float[]) offset.value;
            center.offset(xy[0], xy[1]);
        }
        return Math.abs(pixel.x - center.x) <= icon.getWidth() / 2f
                && Math.abs(pixel.y - center.y) <= icon.getHeight() / 2f;
    }

    /** Replaces each {name} with the feature's property name ("" when it has none). */
    private static String substituteTokens(String text, Feature feature) {
        Matcher m = TOKEN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            JsonElement value = feature.hasNonNullValueForProperty(m.group(1)) ? feature.getProperty(m.group(1)) : null;
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value.getAsString() : ""));
        }
        m.appendTail(out);
        return out.toString();
    }

    public interface OnMapClickListener {
        /** True if the click is handled, which stops later listeners. */
        boolean onMapClick(LatLng point);
    }
}
