// Stand-in for the Mapbox Maps SDK's PropertyFactory (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.style.layers;

/** Layer properties under their style-spec names. */
public final class PropertyFactory {

    private PropertyFactory() {}

    /** Image name; "{prop}" parts are replaced by the feature's property prop. */
    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Boolean> textAllowOverlap(Boolean value) {
        return new PropertyValue<>("text-allow-overlap", value);
    }

    /** {x, y} in pixels from the point. */
    public static PropertyValue<Float[]> iconOffset(Float[] value) {
        return new PropertyValue<>("icon-offset", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    /** An ARGB colour int. */
    public static PropertyValue<Integer> lineColor(int color) {
        return new PropertyValue<>("line-color", color);
    }
}
