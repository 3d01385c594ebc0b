// Stand-in for the Mapbox Maps SDK's LineLayer (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.style.layers;

/** Lines along the geometries of its source. */
public class LineLayer extends Layer {

    public LineLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        putProperties(properties);
        return this;
    }
}
