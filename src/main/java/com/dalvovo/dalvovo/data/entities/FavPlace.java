/*
 * Holds one of an expert's favourite places: a picture address, a featured flag and a description,
 * parsed from JSON and passed as a Parcelable. The Parcel constructor reads the three fields in
 * the order writeToParcel writes them, with featured stored as a single byte.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavPlace  implements Parcelable {

    private String picture;
    private boolean featured;
    private String description;

    protected FavPlace(Parcel in) {
        picture = in.readString();
        featured = in.readByte() != 0;
        description = in.readString();
    }

    public FavPlace(){

    }

    public static final Creator<FavPlace> CREATOR = new Creator<FavPlace>() {
        @Override
        public FavPlace createFromParcel(Parcel in) {
            return new FavPlace(in);
        }

        @Override
        public FavPlace[] newArray(int size) {
            return new FavPlace[size];
        }
    };

    /**
     * Requires featured, description and a picture object holding image_1280x960; any missing one
     * throws JSONException, which Expert.parse catches to skip that place.
     */
    public static FavPlace parse(JSONObject obj) throws JSONException {
        FavPlace favPlace = new FavPlace();
        favPlace.setFeatured(obj.getBoolean("featured"));
        JSONObject pictureSection = obj.getJSONObject("picture");
        favPlace.setPicture(pictureSection.getString("image_1280x960"));
        favPlace.setDescription(obj.getString("description"));
        return favPlace;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(picture);
        // True is written as 1 and false as 0; the constructor treats any non-zero byte as true.
        parcel.writeByte((byte) (featured ? 1 : 0));
        parcel.writeString(description);
    }
}
