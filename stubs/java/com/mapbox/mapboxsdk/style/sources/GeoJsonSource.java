// Stand-in for the Mapbox Maps SDK's GeoJsonSource (the SDK's native library can't load under Robolectric), written for this project: keeps the features it is given.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

public class GeoJsonSource extends Source {

    private FeatureCollection featureCollection;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.featureCollection = features;
    }

    public GeoJsonSource(String id, Feature feature) {
        this(id, FeatureCollection.fromFeatures(new Feature[]{feature}));
    }

    public void setGeoJson(FeatureCollection features) {
        this.featureCollection = features;
    }

    /** The data last given (the Feature objects themselves, not copies). */
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }
}
