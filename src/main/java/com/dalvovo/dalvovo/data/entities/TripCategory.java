/*
 * Holds one category read from the API: its url, slug, sort order, icon, per-language name and
 * description maps, and the source JSON as text. parse builds an instance from one JSON object,
 * and Parcelable support lets it be passed through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.dalvovo.dalvovo.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TripCategory implements Parcelable {
    private String url;
    private String slug;
    private int order;
    private String icon;
    /**
     * Keyed by the names inside the "translations" object; description uses the same keys.
     */
    private HashMap<String, String> name;
    private HashMap<String, String> description;
    /**
     * Set by parse to doc.toString() of the whole source object, and carried through the Parcel
     * with the other fields.
     */
    private String rawJSON;

    /**
     * Reads url, slug, order, icon, rawJSON, name, description in exactly the order writeToParcel
     * writes them; reordering one side alone shifts every later value.
     */
    protected TripCategory(Parcel in) {
        url = in.readString();
        slug = in.readString();
        order = in.readInt();
        icon = in.readString();
        rawJSON = in.readString();
        //noinspection unchecked
        name = (HashMap<String, String>) in.readSerializable();
        //noinspection unchecked
        description = (HashMap<String, String>) in.readSerializable();
    }

    public TripCategory() {}

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public HashMap<String, String> getName() {
        return name;
    }

    public void setName(HashMap<String, String> name) {
        this.name = name;
    }

    public HashMap<String, String> getDescription() {
        return description;
    }

    public void setDescription(HashMap<String, String> description) {
        this.description = description;
    }

    public String getRawJSON() {
        return rawJSON;
    }

    public void setRawJSON(String rawJSON) {
        this.rawJSON = rawJSON;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(slug);
        dest.writeInt(order);
        dest.writeString(icon);
        dest.writeString(rawJSON);
        dest.writeSerializable(name);
        dest.writeSerializable(description);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<TripCategory> CREATOR = new Parcelable.Creator<TripCategory>() {
        @Override
        public TripCategory createFromParcel(Parcel in) {
            return new TripCategory(in);
        }

        @Override
        public TripCategory[] newArray(int size) {
            return new TripCategory[size];
        }
    };

    /**
     * @param doc a JSONObject that stores the serialized TripCategory
     * @return a fully parsed TripCategory
     * @throws JSONException Thrown if a JSON parsing error occurs
     */
    public static TripCategory parse(JSONObject doc) throws JSONException {
        TripCategory tripCategory = new TripCategory();

        // url, slug and order are required, so a missing key throws JSONException out of parse.
        tripCategory.setUrl(doc.getString("url"));
        tripCategory.setSlug(doc.getString("slug"));
        tripCategory.setOrder(doc.getInt("order"));

        // An absent or JSON-null icon becomes "", so after parse getIcon does not return null; for
        // example {"icon": null} gives "".
        if (!doc.has("icon") || doc.isNull("icon")) tripCategory.setIcon("");
        else tripCategory.setIcon(doc.getString("icon"));

        // Fresh maps are set before filling, so the loop below writes into this instance's maps.
        tripCategory.setName(new HashMap<String, String>());
        tripCategory.setDescription(new HashMap<String, String>());

        JSONObject translations = doc.getJSONObject("translations");
        // Each translation must hold string "name" and "description" values, or the whole parse
        // fails; {"en":{"name":"Beach","description":"Sea"}} gives name {"en":"Beach"}. An empty
        // translations object skips the loop.
        for (int i = 0; i < translations.length(); i++) {
            String key = translations.names().getString(i);
            tripCategory.getName().put(key, translations.getJSONObject(key).getString("name"));
            tripCategory.getDescription().put(key, translations.getJSONObject(key)
                    .getString("description"));
        }

        tripCategory.setRawJSON(doc.toString());
        return tripCategory;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
