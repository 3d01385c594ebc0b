package com.dalvovo.dalvovo.data.entities;

import android.os.Parcelable;

/**
 * Common base of the points of an itinerary (Step and Transport). Subclasses parcel these fields
 * themselves, each in its own order.
 */
public abstract class MapPoint implements Parcelable {

    protected int order;
    private String url;
    /**
     * The JSON the point was parsed from, stored as is in the points table.
     */
    private String rawData;
    /**
     * -1 when the JSON gives no value, so callers test >= 0 before showing them.
     */
    private int distance = -1;
    private int duration = -1;
    private Voucher voucher;

    public MapPoint(){

    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }
}
