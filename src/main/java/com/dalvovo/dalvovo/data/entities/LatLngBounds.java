/*
 * Holds two corner points of an area and carries them between Android components as a Parcelable;
 * the corners are fixed at construction and only read afterwards. Each corner is itself a
 * Parcelable LatLng, written and read in the order ne then sw.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * The bounding box of a destination, given by its north-east and south-west corners.
 */
public class LatLngBounds implements Parcelable {

    private LatLng ne;
    private LatLng sw;

    public LatLngBounds(LatLng ne, LatLng sw) {
        this.ne = ne;
        this.sw = sw;
    }

    /**
     * Field order must match writeToParcel: ne, sw.
     */
    protected LatLngBounds(Parcel in) {
        // The LatLng class loader is needed for readParcelable to rebuild the nested points.
        ne = in.readParcelable(LatLng.class.getClassLoader());
        sw = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            return new LatLngBounds(in);
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    public LatLng getNe() {
        return ne;
    }

    public LatLng getSw() {
        return sw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(ne, i);
        parcel.writeParcelable(sw, i);
    }
}
