// Stand-in for the Mapbox Maps SDK's style Layer (the SDK's native library can't load under Robolectric), written for this project: keeps its source id and properties.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** The property with this style-spec name (e.g. "icon-image"), or null if unset. */
    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }

    /** A later value for the same name replaces the earlier one. */
    protected void putProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }
}
