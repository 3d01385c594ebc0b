/*
 * Holds a destination's map settings and localized names, built from API JSON by parse and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must write and read the fields in the same order, so a field added to one must be added to the
 * other at the same position. Identity rests on the slug: equals compares slugs, and getId takes
 * the last segment of the url.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Destination implements Parcelable {
    /**
     * Rebuilds instances through the private Parcel constructor; newArray serves typed array
     * creation.
     */
    public static final Creator<Destination> CREATOR = new Creator<Destination>() {
        @Override
        public Destination createFromParcel(Parcel in) {
            return new Destination(in);
        }

        @Override
        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };
    HashMap<String, String> name = new HashMap<>();
    String slug = "";
    private LatLng center;
    private String url = "";
    private String rawJSON = "";
    private LatLngBounds box;
    /**
     * These defaults hold whenever the JSON omits or nulls max_zoom and min_zoom; parse never sets
     * zoomDefault, so it stays 14.
     */
    private int zoomDefault = 14;
    private int maxZoom = 18;
    private int minZoom = 1;
    private String appIcon;


    private Destination(Parcel in) {
        url = in.readString();
        rawJSON = in.readString();
        center = in.readParcelable(LatLng.class.getClassLoader());
        box = in.readParcelable(LatLngBounds.class.getClassLoader());
        zoomDefault = in.readInt();
        minZoom = in.readInt();
        maxZoom = in.readInt();
        // The name map travels as a Serializable, so it comes back as a new HashMap that has to be
        // cast.
        name = (HashMap<String, String>) in.readSerializable();
        slug = in.readString();
        appIcon = in.readString();
    }

    public Destination() {
    }

    public static Destination parse(JSONObject json) throws JSONException {
        Destination destination = new Destination();


        // Coordinates are read as [longitude, latitude], so index 1 becomes the LatLng latitude.
        JSONArray latlng = json.getJSONObject("location").getJSONArray("coordinates");
        destination.setCenter(new LatLng(latlng.getDouble(1), latlng.getDouble(0)));

        latlng = json.getJSONObject("bbox_ne").getJSONArray("coordinates");
        LatLng northEast = new LatLng(latlng.getDouble(1), latlng.getDouble(0));
        latlng = json.getJSONObject("bbox_sw").getJSONArray("coordinates");
        LatLng southWest = new LatLng(latlng.getDouble(1), latlng.getDouble(0));

        // The bounds are given north-east first, then south-west.
        destination.setBox(new LatLngBounds(northEast, southWest));
        if (json.has("max_zoom") && !json.isNull("max_zoom"))
            destination.setMaxZoom(json.getInt("max_zoom"));
        if (json.has("min_zoom") && !json.isNull("min_zoom"))
            destination.setMinZoom(json.getInt("min_zoom"));

        HashMap<String, String> translations = new HashMap<String, String>();
        JSONObject translationsJSON = json.getJSONObject("translations");
        // Each key of translations is taken as a language whose object must carry a name, so a
        // language without one throws JSONException and fails the whole parse.
        for (int i = 0; i < translationsJSON.length(); i++) {
            String lang = translationsJSON.names().getString(i);
            translations.put(lang, translationsJSON.getJSONObject(lang).getString("name"));
        }

        destination.setName(translations);
        destination.setSlug(json.getString("slug"));
        destination.setUrl(json.getString("url"));
        destination.setRawJSON(json.toString());
        // A missing key, a JSON null and the literal text "null" all end up as an empty appIcon,
        // so a parsed destination never holds null here.
        if (json.has("app_icon") && !json.isNull("app_icon") && !json.getString("app_icon").equals("null")) {
            destination.setAppIcon(json.getString("app_icon"));
        } else {
            destination.setAppIcon("");
        }


        return destination;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public HashMap<String, String> getName() {
        return name;
    }

    public void setName(HashMap<String, String> name) {
        this.name = name;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLngBounds getBox() {
        return box;
    }

    public void setBox(LatLngBounds box) {
        this.box = box;
    }

    public int getZoomDefault() {
        return zoomDefault;
    }

    public void setZoomDefault(int zoomDefault) {
        this.zoomDefault = zoomDefault;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRawJSON() {
        return rawJSON;
    }

    public void setRawJSON(String rawJSON) {
        this.rawJSON = rawJSON;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(rawJSON);
        dest.writeParcelable(center, flags);
        dest.writeParcelable(box, flags);
        dest.writeInt(zoomDefault);
        dest.writeInt(minZoom);
        dest.writeInt(maxZoom);
        dest.writeSerializable(name);
        dest.writeString(slug);
        dest.writeString(appIcon);
    }

    @Override
    public boolean equals(Object obj) {
        // The slug alone decides equality; coordinates, zoom and names are not compared.
        return this.getSlug().equals(((Destination) obj).getSlug());
    }

    public String getId() {
        // String.split drops trailing empty parts, so a url ending in destinations/42/ still gives
        // 42, and an empty url gives an empty id.
        String[] split = url.split("/");
        return split[split.length - 1];
    }
}
