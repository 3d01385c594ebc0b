/*
 * Holds the id, image and names of a message participant, built only through parse from a JSON
 * object. Unlike the Parcelable entities it is a plain object, and after parse its strings are
 * non-null.
 */
package com.dalvovo.dalvovo.data.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The few user fields a message carries for its sender and receiver.
 */
public class UserLite {

    /**
     * The id is an int read with getInt, unlike User, whose id is a string taken from its url.
     */
    private int id;
    private String image;
    private String firstName, lastName;

    public UserLite(){

    }

    /**
     * "id" is required; a missing or null image or name becomes "".
     */
    public static UserLite parse(JSONObject obj) throws JSONException {
        UserLite user = new UserLite();
        // getInt throws when "id" is absent, so the participant fails to parse, and with it the
        // message being parsed.
        user.setId(obj.getInt("id"));
        if(obj.has("image") && !obj.isNull("image"))
            user.setImage(obj.getString("image"));
        else
            user.setImage("");
        if(obj.has("first_name") && !obj.isNull("first_name"))
            user.setFirstName(obj.getString("first_name"));
        else
            user.setFirstName("");
        if(obj.has("last_name") && !obj.isNull("last_name"))
            user.setLastName(obj.getString("last_name"));
        else
            user.setLastName("");
        return user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
