package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A language an expert speaks, as listed in the expert's profile.
 */
public class Language implements Parcelable {

    private String name;

    public Language(){

    }

    protected Language(Parcel in) {
        name = in.readString();
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * "name" is required; a missing key throws and Expert.parse then drops just this language.
     */
    public static Language parse(JSONObject obj) throws JSONException {
        Language language = new Language();
        language.setName(obj.getString("name"));
        return language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }
}
