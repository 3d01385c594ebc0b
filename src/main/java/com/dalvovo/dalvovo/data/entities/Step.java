/*
 * Represents one map stop of an itinerary and converts it between a GeoJSON-style feature object
 * and an Android Parcel. parse reads the geometry coordinates and the properties object into a new
 * Step. It fills missing optional text with empty strings and skips pictures or a category that
 * fail to parse. The private Parcel constructor reads values in exactly the order writeToParcel
 * writes them, including the distance, duration, url, raw data and voucher kept by MapPoint.
 * CREATOR is the hook Android uses to rebuild a Step from a Parcel.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Step extends MapPoint implements Parcelable{

    private LatLng point;
    private String name, description, tips;
    private ArrayList<POIImage> pictures = new ArrayList<>();
    private POICategory category;
    /**
     * parse never sets this flag; it changes only through setVisited or a Parcel round trip, where
     * it travels as 1 or 0.
     */
    private boolean visited = false;
    private ActivityType activity = null;
    /**
     * address keeps its empty default when the JSON has no address, while schedule stays null in
     * that case.
     */
    private String address = "", attributionSrc = "";
    private String schedule;

    /**
     * parse maps the strings "freestyle", "acquired-tour" and "optional-activity" to these
     * constants, and the Parcel form stores them as 0, 1 and 2.
     */
    public enum ActivityType {FREESTYLE, ADQUIRED_TOUR, OPTIONAL_ACTIVITY}

    public Step(){
        super();
    }

    /**
     * Reads must follow the same sequence and types as writeToParcel; adding or moving a value on
     * one side only shifts every later read.
     */
    private Step(Parcel in) {
        super();
        // The point was written latitude first, and Java evaluates constructor arguments left to
        // right, so the first readDouble becomes the latitude.
        point = new LatLng(in.readDouble(), in.readDouble());
        name = in.readString();
        description = in.readString();
        tips = in.readString();
        order = in.readInt();
        address = in.readString();
        schedule = in.readString();
        // The count precedes the images; writeToParcel writes 0 for a null list, so a null
        // pictures list comes back empty.
        int listSize = in.readInt();
        pictures = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            pictures.add(in.readParcelable(POIImage.class.getClassLoader()));
        }
        category = in.readParcelable(POICategory.class.getClassLoader());
        attributionSrc = in.readString();
        setDistance(in.readInt());
        setDuration(in.readInt());
        setUrl(in.readString());
        setRawData(in.readString());
        visited = in.readInt() == 1;
        // Decodes the activity code written by writeToParcel; -1, or any code outside 0 to 2,
        // gives null.
        switch (in.readInt()){
            case 0:
                activity = ActivityType.FREESTYLE;
                break;
            case 1:
                activity = ActivityType.ADQUIRED_TOUR;
                break;
            case 2:
                activity = ActivityType.OPTIONAL_ACTIVITY;
                break;
            default:
                activity = null;
                break;
        }
        // Voucher comes last on both sides and may be null, since parse sets it only when the JSON
        // carries one.
        setVoucher(in.readParcelable(Voucher.class.getClassLoader()));
    }
    /**
     * Throws JSONException when geometry, properties, name, description, step or activity is
     * missing, or when voucher is present without voucher_title. The full JSON text is kept as raw
     * data so it survives a Parcel round trip.
     */
    public static Step parse(JSONObject obj) throws JSONException {
        Step ret = new Step();
        ret.setRawData(obj.toString());
        // GeoJSON lists coordinates as longitude then latitude, so index 1 is passed as the
        // latitude and index 0 as the longitude.
        ret.setPoint(new LatLng(obj.getJSONObject("geometry").getJSONArray("coordinates").getDouble(1), obj.getJSONObject("geometry").getJSONArray("coordinates").getDouble(0)));
        JSONObject props = obj.getJSONObject("properties");
        ret.setName(props.getString("name"));
        ret.setDescription(props.getString("description"));
        if(props.has("tips") && !props.isNull("tips"))
            ret.setTips(props.getString("tips"));
        else
            ret.setTips("");
        if(props.has("url") && !props.isNull("url"))
            ret.setUrl(props.getString("url"));
        else
            ret.setUrl("");
        ret.setOrder(props.getInt("step"));
        if(props.has("address") && !props.isNull("address"))
            ret.setAddress(props.getString("address"));
        if(props.has("schedule") && !props.isNull("schedule"))
            ret.setSchedule(props.getString("schedule"));
        // Each picture is parsed on its own: one that throws JSONException or parses to null is
        // dropped, and the others are still added.
        if(props.has("pictures") && props.getJSONArray("pictures").length() > 0)
            for(int i = 0; i < props.getJSONArray("pictures").length(); i++){
                try {
                    POIImage image = POIImage.parse(props.getJSONArray("pictures").getJSONObject(i));
                    if(image != null)
                        ret.getPictures().add(image);
                }catch(JSONException e){
                    //Do nothing
                }
            }
        if(props.has("source") && !props.isNull("source"))
            ret.setAttributionSrc(props.getString("source"));
        else
            ret.setAttributionSrc("");
        // distance and duration come from the top-level object, not from properties, and keep the
        // MapPoint values when absent or null.
        if(obj.has("distance") && !obj.isNull("distance")){
            ret.setDistance(obj.getInt("distance"));
        }
        if(obj.has("duration") && !obj.isNull("duration")){
            ret.setDuration(obj.getInt("duration"));
        }
        // A missing category key throws inside this try and leaves category null instead of
        // failing the whole parse.
        try {
            ret.setCategory(new POICategory(props.getString("category")));
        }catch (JSONException e){
            //Do nothing
        }
        if(props.has("voucher") && !props.isNull("voucher")){
            Voucher voucher = new Voucher();
            voucher.setName(props.getString("voucher_title"));
            voucher.setUri(props.getString("voucher"));
            ret.setVoucher(voucher);
        }
        // Any other activity string leaves activity null, which writeToParcel then stores as -1.
        String activity = props.getString("activity");
        if(activity.equals("freestyle"))
            ret.setActivity(ActivityType.FREESTYLE);
        else if(activity.equals("acquired-tour"))
            ret.setActivity(ActivityType.ADQUIRED_TOUR);
        else if(activity.equals("optional-activity"))
            ret.setActivity(ActivityType.OPTIONAL_ACTIVITY);
        return ret;
    }

    public String getAttributionSrc() {
        return attributionSrc;
    }

    public void setAttributionSrc(String attributionSrc) {
        this.attributionSrc = attributionSrc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // point is written as two raw doubles, unlike Transport, which writes its coordinates as
        // LatLng Parcelables.
        dest.writeDouble(point.getLatitude());
        dest.writeDouble(point.getLongitude());
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(tips);
        dest.writeInt(order);
        dest.writeString(address);
        dest.writeString(schedule);
        if(pictures != null){
            dest.writeInt(pictures.size());
            for (POIImage image : pictures) {
                dest.writeParcelable(image, flags);
            }
        }else {
            dest.writeInt(0);
        }
        dest.writeParcelable(category, flags);
        dest.writeString(attributionSrc);
        dest.writeInt(getDistance());
        dest.writeInt(getDuration());
        dest.writeString(getUrl());
        dest.writeString(getRawData());
        dest.writeInt(visited ? 1 : 0);
        // A new ActivityType constant needs its own code here and a case in the Parcel
        // constructor; otherwise it is written as -1 and read back as null.
        if(activity == null){
            dest.writeInt(-1);
        }else {
            switch (activity){
                case FREESTYLE:
                    dest.writeInt(0);
                    break;
                case ADQUIRED_TOUR:
                    dest.writeInt(1);
                    break;
                case OPTIONAL_ACTIVITY:
                    dest.writeInt(2);
                    break;
                default:
                    dest.writeInt(-1);
            }
        }
        dest.writeParcelable(getVoucher(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel in) {
            return new Step(in);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };

    public POICategory getCategory() {
        return category;
    }

    public void setCategory(POICategory category) {
        this.category = category;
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<POIImage> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<POIImage> pictures) {
        this.pictures = pictures;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public ActivityType getActivity() {
        return activity;
    }

    public void setActivity(ActivityType activity) {
        this.activity = activity;
    }
}
