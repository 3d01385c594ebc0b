package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voucher attached to a step, transport or advice: its title and the uri of its file (a PDF or
 * an image).
 */
public class Voucher implements Parcelable {

    private String name;
    private String uri;

    public Voucher(){

    }

    /**
     * Field order must match writeToParcel: name, uri.
     */
    protected Voucher(Parcel in) {
        name = in.readString();
        uri = in.readString();
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(uri);
    }
}
