/*
 * Represents a travel leg between two coordinates, with a text, an order position and an optional
 * url and voucher. It is built either from a JSON object or from a Parcel. parse reads origin and
 * destination as GeoJSON-style coordinate arrays and defaults url to an empty string.
 * writeToParcel and the protected Parcel constructor must keep the same value order. The @Override
 * annotations on writeToParcel and describeContents mean MapPoint's type hierarchy declares them.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class Transport extends MapPoint{

    private LatLng origin, destination;
    private String text;

    public Transport(){
        super();
    }

    /**
     * Reads origin, destination, text, order, distance, duration, raw data, url and voucher. Here
     * raw data precedes url, the reverse of Step's Parcel layout, so the two formats cannot be
     * read with each other's constructor.
     */
    protected Transport(Parcel in) {
        super();
        origin = in.readParcelable(LatLng.class.getClassLoader());
        destination = in.readParcelable(LatLng.class.getClassLoader());
        text = in.readString();
        order = in.readInt();
        setDistance(in.readInt());
        setDuration(in.readInt());
        setRawData(in.readString());
        setUrl(in.readString());
        setVoucher(in.readParcelable(Voucher.class.getClassLoader()));
    }

    /**
     * Unlike Step.parse, every value comes from the top-level object. text, origin, destination
     * and step are required, and voucher needs voucher_title beside it; otherwise a JSONException
     * leaves this method.
     */
    public static Transport parse(JSONObject obj) throws JSONException {
        Transport ret = new Transport();
        ret.setRawData(obj.toString());
        ret.setText(obj.getString("text"));
        // Coordinates are longitude then latitude, so index 1 becomes the latitude for both ends.
        ret.setOrigin(new LatLng(obj.getJSONObject("origin").getJSONArray("coordinates").getDouble(1), obj.getJSONObject("origin").getJSONArray("coordinates").getDouble(0)));
        ret.setDestination(new LatLng(obj.getJSONObject("destination").getJSONArray("coordinates").getDouble(1), obj.getJSONObject("destination").getJSONArray("coordinates").getDouble(0)));
        ret.setOrder(obj.getInt("step"));
        if(obj.has("distance") && !obj.isNull("distance")){
            ret.setDistance(obj.getInt("distance"));
        }
        if(obj.has("duration") && !obj.isNull("duration")){
            ret.setDuration(obj.getInt("duration"));
        }
        if(obj.has("url") && !obj.isNull("url")){
            ret.setUrl(obj.getString("url"));
        }else{
            ret.setUrl("");
        }
        if(obj.has("voucher") && !obj.isNull("voucher")){
            Voucher voucher = new Voucher();
            voucher.setName(obj.getString("voucher_title"));
            voucher.setUri(obj.getString("voucher"));
            ret.setVoucher(voucher);
        }
        return ret;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // origin and destination use LatLng's own Parcelable form, and the constructor reads them
        // back through LatLng's class loader.
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeString(text);
        dest.writeInt(order);
        dest.writeInt(getDistance());
        dest.writeInt(getDuration());
        dest.writeString(getRawData());
        dest.writeString(getUrl());
        dest.writeParcelable(getVoucher(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Transport> CREATOR = new Parcelable.Creator<Transport>() {
        @Override
        public Transport createFromParcel(Parcel in) {
            return new Transport(in);
        }

        @Override
        public Transport[] newArray(int size) {
            return new Transport[size];
        }
    };
}
