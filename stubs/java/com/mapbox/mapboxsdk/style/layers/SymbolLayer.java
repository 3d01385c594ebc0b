// Stand-in for the Mapbox Maps SDK's SymbolLayer (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

/** Icons at the points of its source. */
public class SymbolLayer extends Layer {

    private Expression filter;

    public SymbolLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        putProperties(properties);
        return this;
    }

    /** Only features for which filter evaluates to true are shown. */
    public SymbolLayer withFilter(Expression filter) {
        this.filter = filter;
        return this;
    }

    public Expression getFilter() {
        return filter;
    }
}
