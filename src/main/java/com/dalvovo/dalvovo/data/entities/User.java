/*
 * Models a user received from the API and passed between screens as a Parcelable. parse starts
 * from defaults and overrides them from optional keys, so every string it sets is non-null
 * afterwards. The Parcel constructor and writeToParcel share one strict sequence, with the gender
 * turned into an int and the boolean into a byte, because a Parcel is a flat stream with no field
 * names.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the API sends it (the logged user, or a trip's expert), passed between screens as a
 * Parcelable. Expert adds its profile fields on top.
 */
public class User implements Parcelable {

    /**
     * The ordinal is what gets parcelled, so reordering these constants changes how parcelled
     * values read back.
     */
    public enum Gender {MALE, FEMALE, OTHER}

    private String id;
    private String name, surname, email;
    private int age;
    /**
     * Defaults of "" keep these strings non-null when parse finds no value for them.
     */
    private String authToken = "";
    private Gender gender;
    private String picture = "", favPicture = "";
    private boolean usablePassword;

    public User(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Expert reads its own fields
     * right after these.
     */
    protected User(Parcel in) {
        id = in.readString();
        name = in.readString();
        surname = in.readString();
        email = in.readString();
        age = in.readInt();
        authToken = in.readString();
        // The gender was written as its ordinal, or -1 for null.
        int genderIndex = in.readInt();
        // Gender.values() is indexed by the stored ordinal, so 1 gives FEMALE.
        gender = genderIndex == -1 ? null : Gender.values()[genderIndex];
        picture = in.readString();
        favPicture = in.readString();
        // The boolean was written as a byte, 1 for true, so any non-zero byte reads as true.
        usablePassword = in.readByte() != 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * "url" and "first_name" are required. The id is the last path segment of the url, as in
     * Expert.parse. Strings that are missing or null become "", a missing mental age 0 and a
     * missing gender OTHER.
     */
    public static User parse(JSONObject obj) throws JSONException {
        User user = new User();
        // split drops trailing empty strings, so a url ending in "/" still yields its last
        // non-empty segment: for "users/42/" the id is "42".
        String[] parts = obj.getString("url").split("/");
        user.setId(parts[parts.length - 1]);
        user.setName(obj.getString("first_name"));
        if(obj.has("last_name") && !obj.isNull("last_name"))
            user.setSurname(obj.getString("last_name"));
        else
            user.setSurname("");
        if(obj.has("email") && !obj.isNull("email"))
            user.setEmail(obj.getString("email"));
        else
            user.setEmail("");
        if(obj.has("auth_token") && !obj.isNull("auth_token"))
            user.setAuthToken(obj.getString("auth_token"));
        // The picture is a nested object; only its image_320x320 entry is kept, and a picture
        // object without it makes parse throw.
        if(obj.has("picture") && !obj.isNull("picture"))
            user.setPicture(obj.getJSONObject("picture").getString("image_320x320"));
        if(obj.has("fav_picture") && !obj.isNull("fav_picture"))
            user.setFavPicture(obj.getString("fav_picture"));
        if(obj.has("usable_password") && !obj.isNull("usable_password"))
            user.setUsablePassword(obj.getBoolean("usable_password"));

        // Set before the profile is read, so that branch only overwrites them; a profile without
        // these keys, or with an unrecognised gender, keeps these values.
        user.setAge(0);
        user.setGender(Gender.OTHER);
        if(obj.has("profile") && !obj.isNull("profile")){
            JSONObject profileSection = obj.getJSONObject("profile");
            if(profileSection.has("mental_age") && !profileSection.isNull("mental_age"))
                user.setAge(profileSection.getInt("mental_age"));
            // Only the exact strings "male" and "female" map to their values, as in Expert.parse.
            if(profileSection.has("gender") && !profileSection.isNull("gender")){
                String genderString = profileSection.getString("gender");
                // equals is case-sensitive, so "Male" falls through and keeps OTHER.
                if(genderString.equals("male"))
                    user.setGender(Gender.MALE);
                else if(genderString.equals("female"))
                    user.setGender(Gender.FEMALE);
            }
        }
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getFavPicture() {
        return favPicture;
    }

    public void setFavPicture(String favPicture) {
        this.favPicture = favPicture;
    }

    public boolean isUsablePassword() {
        return usablePassword;
    }

    public void setUsablePassword(boolean usablePassword) {
        this.usablePassword = usablePassword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(surname);
        parcel.writeString(email);
        parcel.writeInt(age);
        parcel.writeString(authToken);
        // Null is written as -1, which the Parcel constructor maps back to null; any other value
        // is the ordinal.
        parcel.writeInt(gender == null ? -1 : gender.ordinal());
        parcel.writeString(picture);
        parcel.writeString(favPicture);
        parcel.writeByte((byte) (usablePassword ? 1 : 0));
    }
}
