// Stand-in for the Mapbox Maps SDK's LocationComponentOptions (the SDK's native library can't load under Robolectric), written for this project: keeps the puck's drawable and colours.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {

    private final int foregroundDrawable;
    private final int foregroundTintColor;
    private final int backgroundTintColor;
    private final int accuracyColor;

    private LocationComponentOptions(Builder b) {
        foregroundDrawable = b.foregroundDrawable;
        foregroundTintColor = b.foregroundTintColor;
        backgroundTintColor = b.backgroundTintColor;
        accuracyColor = b.accuracyColor;
    }

    /**
     * This stub ignores context, so any drawable or colour left unset reads back as 0, unlike the
     * Mapbox SDK, whose builder starts from its default location component style.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public int foregroundDrawable() {
        return foregroundDrawable;
    }

    public int foregroundTintColor() {
        return foregroundTintColor;
    }

    public int backgroundTintColor() {
        return backgroundTintColor;
    }

    public int accuracyColor() {
        return accuracyColor;
    }

    public static class Builder {
        private int foregroundDrawable;
        private int foregroundTintColor;
        private int backgroundTintColor;
        private int accuracyColor;

        private Builder() {}

        /** A drawable resource id. */
        public Builder foregroundDrawable(int foregroundDrawable) {
            this.foregroundDrawable = foregroundDrawable;
            return this;
        }

        /** Colours are ARGB ints. */
        public Builder foregroundTintColor(int color) {
            this.foregroundTintColor = color;
            return this;
        }

        public Builder backgroundTintColor(int color) {
            this.backgroundTintColor = color;
            return this;
        }

        public Builder accuracyColor(int color) {
            this.accuracyColor = color;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
