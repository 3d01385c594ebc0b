/*
 * Models an event of a trip, filled from a JSON object by parse and sent between screens as a
 * Parcelable. After parse the name, location name and description are non-null strings, while the
 * date and location may stay null. The Parcel constructor and writeToParcel share a strict field
 * order and encode a null date as the long -1, so a change to one must be mirrored in the other.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event taking place during a trip, with its place, date, images and an optional location.
 */
public class Event implements Parcelable {

    private String name;
    private String locationName;
    private String description;
    private Date date;
    /**
     * Starts as an empty list so parse can append image paths straight through getImages without
     * creating one.
     */
    private ArrayList<String> images = new ArrayList<>();
    private LatLng location;

    public Event(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Event(Parcel in) {
        name = in.readString();
        locationName = in.readString();
        description = in.readString();
        // -1 stands for a null date.
        long time = in.readLong();
        date = time == -1 ? null : new Date(time);
        // createStringArrayList rebuilds what writeStringList wrote, keeping the order in which
        // parse added the images.
        images = in.createStringArrayList();
        // LatLng's class loader is needed to rebuild the nested point; a null location reads back
        // as null.
        location = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * "name" is required. A missing or null location name or description becomes "". An absent or
     * unparsable date (yyyy-MM-ddTHH:mm:ss) and an absent location stay null.
     */
    public static Event parse(JSONObject obj) throws JSONException {
        Event event = new Event();
        event.setName(obj.getString("name"));
        if(obj.has("location_name") && !obj.isNull("location_name"))
            event.setLocationName(obj.getString("location_name"));
        else
            event.setLocationName("");
        if(obj.has("description") && !obj.isNull("description"))
            event.setDescription(obj.getString("description"));
        else
            event.setDescription("");
        if(obj.has("date") && !obj.isNull("date")){
            // The pattern carries no zone, so the text is read in the device's default time zone:
            // a time of 18:30 in the JSON means 18:30 local time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                event.setDate(format.parse(obj.getString("date")));
            } catch (ParseException e) {
                // A malformed date is only logged; the event is still returned, with its date left
                // null.
                e.printStackTrace();
            }
        }
        if(obj.has("images") && !obj.isNull("images")){
            JSONArray images = obj.getJSONArray("images");
            // Images are appended in array order to the list the event already holds.
            for(int i = 0; i < images.length(); i++)
                event.getImages().add(images.getString(i));
        }
        // Coordinates are [longitude, latitude], so index 1 is the latitude.
        if(obj.has("location") && !obj.isNull("location")){
            JSONArray coordinates = obj.getJSONObject("location").getJSONArray("coordinates");
            // For coordinates [12.5, 41.9] this gives latitude 41.9 and longitude 12.5.
            event.setLocation(new LatLng(coordinates.getDouble(1), coordinates.getDouble(0)));
        }
        return event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(locationName);
        parcel.writeString(description);
        // getTime is milliseconds since the epoch, which the Parcel constructor turns back into
        // the same instant.
        parcel.writeLong(date == null ? -1 : date.getTime());
        parcel.writeStringList(images);
        parcel.writeParcelable(location, i);
    }
}
