/*
 * Holds one suggested dish, built from a JSON object by parse and passed between Android
 * components as a Parcelable. After parse every string field is non-null, since absent values
 * become empty strings. The Parcel constructor and writeToParcel handle the four strings in one
 * fixed sequence, which must stay in step when a field is added.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dish suggested for a trip, with an HTML highlight and description and an image path.
 */
public class Food implements Parcelable {

    private String name;
    private String highlight;
    private String description;
    private String image;

    public Food(){

    }

    /**
     * Field order must match writeToParcel: name, highlight, description, image.
     */
    protected Food(Parcel in) {
        name = in.readString();
        highlight = in.readString();
        description = in.readString();
        image = in.readString();
    }

    public static final Creator<Food> CREATOR = new Creator<Food>() {
        @Override
        public Food createFromParcel(Parcel in) {
            return new Food(in);
        }

        @Override
        public Food[] newArray(int size) {
            return new Food[size];
        }
    };

    /**
     * "name" is required. A missing or null highlight, description or image becomes "".
     */
    public static Food parse(JSONObject obj) throws JSONException {
        Food food = new Food();
        // getString throws JSONException when "name" is absent, so a dish without a name fails to
        // parse as a whole.
        food.setName(obj.getString("name"));
        // isNull also catches an explicit JSON null, which has alone would let through; both cases
        // give "" so the getters return an empty string rather than null.
        if(obj.has("highlight") && !obj.isNull("highlight"))
            food.setHighlight(obj.getString("highlight"));
        else
            food.setHighlight("");
        if(obj.has("description") && !obj.isNull("description"))
            food.setDescription(obj.getString("description"));
        else
            food.setDescription("");
        // An empty image path is what callers get when the dish has no image.
        if(obj.has("image") && !obj.isNull("image"))
            food.setImage(obj.getString("image"));
        else
            food.setImage("");
        return food;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(highlight);
        parcel.writeString(description);
        parcel.writeString(image);
    }
}
