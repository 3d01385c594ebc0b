// Stand-in for the Mapbox Maps SDK's Style (the SDK's native library can't load under Robolectric), written for this project: keeps the sources, layers and images the app adds.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One loaded map style. Layers are kept in drawing order, the last one on top. */
public class Style {

    private final String uri;
    /** Set by MapboxMap once the style has finished loading. */
    boolean loaded;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    final LinkedHashMap<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** Throws if a source with the same id exists. */
    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    /** Adds layer on top. Throws if a layer with the same id exists. */
    public void addLayer(Layer layer) {
        if (layers.containsKey(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    /** True if the layer was in the style. */
    public boolean removeLayer(Layer layer) {
        return layers.remove(layer.getId()) != null;
    }

    /** sdf (single-colour icon) is not kept. */
    public void addImage(String name, Bitmap image, boolean sdf) {
        images.put(name, image);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
