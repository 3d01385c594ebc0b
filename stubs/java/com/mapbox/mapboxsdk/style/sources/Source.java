// Stand-in for the Mapbox Maps SDK's style Source (the SDK's native library can't load under Robolectric), written for this project.
package com.mapbox.mapboxsdk.style.sources;

/** A data source of a style, known by its id. */
public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
