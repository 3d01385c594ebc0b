/*
 * Holds one tip of a trip, built from a JSON object by parse and carried between Android
 * components as a Parcelable. The Parcel constructor reads back what writeToParcel wrote in the
 * same sequence, since a Parcel has no field names. The voucher is the only nested Parcelable and
 * stays null when the JSON has none.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tip of a trip: a title, an HTML text and an optional voucher.
 */
public class Advice implements Parcelable {

    private String title;
    private String text;
    private Voucher voucher;

    public Advice(){

    }

    /**
     * Field order must match writeToParcel: title, text, voucher.
     */
    protected Advice(Parcel in) {
        title = in.readString();
        text = in.readString();
        // Voucher's class loader lets readParcelable rebuild the nested object; a null voucher
        // written by writeParcelable reads back as null.
        voucher = in.readParcelable(Voucher.class.getClassLoader());
    }

    public static final Creator<Advice> CREATOR = new Creator<Advice>() {
        @Override
        public Advice createFromParcel(Parcel in) {
            return new Advice(in);
        }

        @Override
        public Advice[] newArray(int size) {
            return new Advice[size];
        }
    };

    /**
     * "title" and "text" are required. Once "voucher" is present, "voucher_title" is required
     * too, as in Step and Transport.
     */
    public static Advice parse(JSONObject obj) throws JSONException {
        Advice advice = new Advice();
        advice.setTitle(obj.getString("title"));
        advice.setText(obj.getString("text"));
        // isNull also turns away an explicit JSON null, which has alone accepts, so no empty
        // Voucher is created for it.
        if(obj.has("voucher") && !obj.isNull("voucher")){
            Voucher voucher = new Voucher();
            // If voucher_title is missing, getString throws and the whole parse fails, not just
            // the voucher.
            voucher.setName(obj.getString("voucher_title"));
            voucher.setUri(obj.getString("voucher"));
            advice.setVoucher(voucher);
        }
        return advice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(text);
        parcel.writeParcelable(voucher, i);
    }
}
