package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class POIImage implements Parcelable {

    private String src;
    private String copyright;

    public POIImage(){

    }

    protected POIImage(Parcel in) {
        src = in.readString();
        copyright = in.readString();
    }

    public static final Creator<POIImage> CREATOR = new Creator<POIImage>() {
        @Override
        public POIImage createFromParcel(Parcel in) {
            return new POIImage(in);
        }

        @Override
        public POIImage[] newArray(int size) {
            return new POIImage[size];
        }
    };

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(src);
        parcel.writeString(copyright);
    }

    public static POIImage parse(JSONObject obj) throws JSONException {
        POIImage image = new POIImage();
        image.setSrc(obj.getString("image_1280x960"));
        if(obj.has("copyright_description") && !obj.isNull("copyright_description")) {
            image.setCopyright(obj.getString("copyright_description"));
        }
        return image;
    }
}
