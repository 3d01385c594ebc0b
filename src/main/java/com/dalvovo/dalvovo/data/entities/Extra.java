/*
 * Describes an extra service with its price, price mode and active flag; parse builds it from JSON
 * and it is passed between components as a Parcelable. The raw JSON text is kept alongside the
 * parsed fields. The Parcel constructor and writeToParcel encode the price mode as an int and must
 * use the same field order.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Extra implements Parcelable {

    /**
     * How the price is charged; parse chooses PER_DAY or PER_TRIP from the per_day flag.
     */
    public enum PriceMode {
        CUSTOM_PER_TRIP, PER_TRIP, PER_DAY
    }

    private String url;
    /**
     * The whole source object as text, set by parse from JSONObject.toString().
     */
    private String rawJson;
    private String name;
    private String description;
    private double price;
    private PriceMode priceMode;
    private boolean active;

    public Extra(){

    }

    /**
     * Reads fields in the order writeToParcel writes them: url, rawJson, price, mode code, name,
     * description, then the active byte.
     */
    protected Extra(Parcel in) {
        url = in.readString();
        rawJson = in.readString();
        price = in.readDouble();
        // Price modes are stored as ints: 0 is PER_DAY, 1 is PER_TRIP, 2 is CUSTOM_PER_TRIP and -1
        // is no mode, matching writeToParcel.
        switch (in.readInt()){
            // A code that matches no case, including -1, leaves priceMode at its null default.
            case 0:
                priceMode = PriceMode.PER_DAY;
                break;
            case 1:
                priceMode = PriceMode.PER_TRIP;
                break;
            case 2:
                priceMode = PriceMode.CUSTOM_PER_TRIP;
                break;
        }
        name = in.readString();
        description = in.readString();
        // A byte of 0 is false and anything else is true, mirroring the 1 or 0 written for active.
        active = in.readByte() != 0;
    }

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

    /**
     * Requires url, price, per_day, name, description and active; a missing key or wrong type
     * throws JSONException. per_day true gives PER_DAY and false gives PER_TRIP.
     */
    public static Extra parse(JSONObject obj) throws JSONException {
        Extra extra = new Extra();
        extra.setRawJson(obj.toString());
        extra.setUrl(obj.getString("url"));
        extra.setPrice(obj.getDouble("price"));

        if(obj.getBoolean("per_day")){
            extra.setPriceMode(PriceMode.PER_DAY);
        }
        else{
            extra.setPriceMode(PriceMode.PER_TRIP);
        }

        extra.setName(obj.getString("name"));
        extra.setDescription(obj.getString("description"));
        extra.setActive(obj.getBoolean("active"));
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public PriceMode getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(PriceMode priceMode) {
        this.priceMode = priceMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(rawJson);
        parcel.writeDouble(price);

        // A null mode is still written, as -1, so the slot is always present and later fields stay
        // aligned.
        if (priceMode == null) parcel.writeInt(-1);
        else switch (priceMode){
            case PER_DAY:
                parcel.writeInt(0);
                break;
            case PER_TRIP:
                parcel.writeInt(1);
                break;
            case CUSTOM_PER_TRIP:
                parcel.writeInt(2);
                break;
        }

        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeByte((byte) (active ? 1 : 0));
    }
}
