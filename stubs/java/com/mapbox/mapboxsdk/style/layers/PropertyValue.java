// Stand-in for the Mapbox Maps SDK's PropertyValue (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.style.layers;

/** One layout or paint property of a layer: its style-spec name and value. */
public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
