/*
 * Holds an expert's public profile on top of the inherited User fields, builds it from a server
 * JSON object, and carries it between Android components as a Parcelable. parse fills the User
 * part from the top-level object. Only when a "profile" object exists does it go on to fill the
 * languages, favourite places, picture, extras and text fields, resolving the destination and
 * categories through local database helpers with the given Context. Optional entries fall back to
 * defaults and malformed list items are skipped, while missing required profile keys make parse
 * throw. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * each after the User part.
 */
package com.dalvovo.dalvovo.data.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvovo.dalvovo.data.storage.CategoryDBHelper;
import com.dalvovo.dalvovo.data.storage.DestinationDBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Expert extends User implements Parcelable {

    private String slug;
    private String url;
    private Date birthDate;
    private String birth_place;
    /**
     * Number of delivery days, read from the profile's delivery_days integer; stays 0 when there
     * is no profile section.
     */
    private int deliveryDays;
    /**
     * Resolved from the local destination store by the profile's expert_in key; null when no
     * profile was parsed or the lookup finds nothing.
     */
    private Destination expertDestination;
    /**
     * These lists start empty so parse can append to them through the getters without null checks,
     * and they stay empty for JSON without a profile section.
     */
    private ArrayList<Language> languages = new ArrayList<>();
    private ArrayList<TripCategory> expertCategories = new ArrayList<>();
    private ArrayList<Extra> extraServices = new ArrayList<>();
    private String briefPresentation;
    private String howArePlans;
    private String serviceDescription;
    private ArrayList<FavPlace> favPlaces = new ArrayList<>();

    public Expert(){

    }

    /**
     * Rebuilds an expert written by writeToParcel. The superclass reads the User part first, then
     * each field is read in exactly the order it was written, since Parcel reads are positional
     * and one mismatch shifts every later value.
     */
    protected Expert(Parcel in) {
        super(in);
        slug = in.readString();
        url = in.readString();
        // -1 stands for a null birth date.
        long birth = in.readLong();
        birthDate = birth == -1 ? null : new Date(birth);
        birth_place = in.readString();
        deliveryDays = in.readInt();
        expertDestination = in.readParcelable(Destination.class.getClassLoader());
        expertCategories = in.createTypedArrayList(TripCategory.CREATOR);
        extraServices = in.createTypedArrayList(Extra.CREATOR);
        briefPresentation = in.readString();
        howArePlans = in.readString();
        serviceDescription = in.readString();
        favPlaces = in.createTypedArrayList(FavPlace.CREATOR);
        languages = in.createTypedArrayList(Language.CREATOR);
    }

    public static final Creator<Expert> CREATOR = new Creator<Expert>() {
        @Override
        public Expert createFromParcel(Parcel in) {
            return new Expert(in);
        }

        @Override
        public Expert[] newArray(int size) {
            return new Expert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(slug);
        parcel.writeString(url);
        // Stores epoch milliseconds, or the sentinel that the constructor maps back to a null
        // date.
        parcel.writeLong(birthDate == null ? -1 : birthDate.getTime());
        parcel.writeString(birth_place);
        parcel.writeInt(deliveryDays);
        // Written as a nested Parcelable, which the constructor reads back with Destination's
        // class loader.
        parcel.writeParcelable(expertDestination, i);
        parcel.writeTypedList(expertCategories);
        parcel.writeTypedList(extraServices);
        parcel.writeString(briefPresentation);
        parcel.writeString(howArePlans);
        parcel.writeString(serviceDescription);
        parcel.writeTypedList(favPlaces);
        parcel.writeTypedList(languages);
    }

    /**
     * Builds an expert from a server JSON object; the Context is only passed on to the database
     * helpers that resolve the destination and categories. Throws JSONException when url or
     * first_name is missing, or when a profile is present but lacks a required key such as slug,
     * birth_place, delivery_days, expert_in, knowledge_domain or one of the three text fields.
     */
    public static Expert parse(JSONObject expertObject, Context context) throws JSONException {
        Expert expert = new Expert();
        // The id is the last path segment of url: both "a/b/42" and "a/b/42/" give "42", because
        // String.split drops trailing empty strings.
        String[] parts = expertObject.getString("url").split("/");

        /**
         * User specific
         */
        expert.setId(parts[parts.length - 1]);
        expert.setUrl(expertObject.getString("url"));
        expert.setName(expertObject.getString("first_name"));

        // A missing or JSON-null last name becomes an empty string, so surname is never left null
        // after parse.
        if(expertObject.has("last_name") && !expertObject.isNull("last_name")){
            expert.setSurname(expertObject.getString("last_name"));
        }
        else{
            expert.setSurname("");
        }

        /**
         * Expert's child specific
         */
        if(expertObject.has("profile")){
            // Everything below runs only when a profile object exists; without one, the expert
            // keeps empty lists, a null destination and default field values.
            JSONObject profileSection = expertObject.getJSONObject("profile");

            if(profileSection.has("languages") && !profileSection.isNull("languages")){
                JSONArray languages = profileSection.getJSONArray("languages");
                for(int i = 0; i< languages.length(); i++) {
                    // Each language is parsed on its own, so a malformed entry is dropped without
                    // losing the rest.
                    try{
                        expert.getLanguages().add(Language.parse(languages.getJSONObject(i)));
                    }
                    catch (JSONException e){

                    }
                }
            }

            if(profileSection.has("favorite_places") && !profileSection.isNull("favorite_places")){
                JSONArray profileSubsection = profileSection.getJSONArray("favorite_places");
                for(int i = 0; i< profileSubsection.length(); i++) {
                    try{
                        expert.getFavPlaces().add(FavPlace.parse(profileSubsection.getJSONObject(i)));
                    }
                    catch (JSONException e){

                    }
                }
            }

            // The picture is read from the top-level object, not the profile, yet it is only set
            // when a profile is present; the 320x320 variant is the one stored.
            if(expertObject.has("picture") && !expertObject.isNull("picture")){
                JSONObject pictureSection = expertObject.getJSONObject("picture");
                expert.setPicture(pictureSection.getString("image_320x320"));
            }

            expert.setSlug(profileSection.getString("slug"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A birth date that is missing or not in yyyy-MM-dd form is logged and leaves
            // birthDate null instead of failing the whole parse.
            try {
                expert.setBirthDate(sdf.parse(profileSection.getString("birth_date")));
            } catch (ParseException | JSONException e) {
                e.printStackTrace();
            }
            expert.setBirth_place(profileSection.getString("birth_place"));
            expert.setDeliveryDays(profileSection.getInt("delivery_days"));

            // A missing or null mental_age is stored as 0.
            if(profileSection.has("mental_age") && !profileSection.isNull("mental_age")){
                expert.setAge(profileSection.getInt("mental_age"));
            }
            else{
                expert.setAge(0);
            }
            // Only the exact strings "male" and "female" map to their genders; a missing key, an
            // empty string or any other value, such as "Male", gives OTHER.
            if(profileSection.has("gender") && !profileSection.getString("gender").equals("")){
                String genderString = profileSection.getString("gender");
                if(genderString.equals("male")){
                    expert.setGender(Gender.MALE);
                }
                else if(genderString.equals("female")){
                    expert.setGender(Gender.FEMALE);
                }
                else{
                    expert.setGender(Gender.OTHER);
                }
            }
            else{
                expert.setGender(Gender.OTHER);
            }

            // Looks up the destination by the expert_in key in the local store; when nothing is
            // found, the destination is set to null explicitly.
            Destination fetchedDestination = DestinationDBHelper.readDestination(profileSection.getString("expert_in"), context);
            if (fetchedDestination != null) {
                expert.setExpertDestination(fetchedDestination);
            } else {
                expert.setExpertDestination(null);
            }

            // knowledge_domain is required. Each entry is a key looked up in the local category
            // store, and keys the store does not know are left out, so the category list can be
            // shorter than the array.
            JSONArray knowledge_domain = profileSection.getJSONArray("knowledge_domain");
            for(int i = 0; i< knowledge_domain.length(); i++) {
                try{
                    TripCategory fetchedCategory = CategoryDBHelper.readCategory(knowledge_domain.getString(i), context);
                    if(fetchedCategory != null) {
                        expert.getExpertCategories().add(fetchedCategory);
                    }
                }
                catch (JSONException e){

                }
            }

            // Each extra goes through Extra.parse; an entry missing any key that Extra requires
            // throws and is skipped, and null results are never added.
            if(profileSection.has("extra_services") && !profileSection.isNull("extra_services")){
                JSONArray profileSubsection = profileSection.getJSONArray("extra_services");
                for(int i = 0; i< profileSubsection.length(); i++) {
                    try{
                        JSONObject extraJSON = profileSubsection.getJSONObject(i);
                        Extra parsedExtra = Extra.parse(extraJSON);
                        if (parsedExtra != null) {
                            if(parsedExtra.getPriceMode() == Extra.PriceMode.CUSTOM_PER_TRIP && !extraJSON.isNull("price") &&extraJSON.getDouble("price") > 0){
                                parsedExtra.setPrice(extraJSON.getDouble("price"));
                            }
                            expert.getExtraServices().add(parsedExtra);
                        }
                    }
                    catch (JSONException e) {}
                }
            }

            expert.setBriefPresentation(profileSection.getString("brief_presentation"));
            expert.setHowArePlans(profileSection.getString("how_are_plans"));
            expert.setServiceDescription(profileSection.getString("service_description"));
        }

        return expert;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public int getDeliveryDays() {
        return deliveryDays;
    }

    public void setDeliveryDays(int deliveryDays) {
        this.deliveryDays = deliveryDays;
    }

    public Destination getExpertDestination() {
        return expertDestination;
    }

    public void setExpertDestination(Destination expertDestination) {
        this.expertDestination = expertDestination;
    }

    public ArrayList<TripCategory> getExpertCategories() {
        return expertCategories;
    }

    public void setExpertCategories(ArrayList<TripCategory> expertCategories) {
        this.expertCategories = expertCategories;
    }

    public ArrayList<Extra> getExtraServices() {
        return extraServices;
    }

    public void setExtraServices(ArrayList<Extra> extraServices) {
        this.extraServices = extraServices;
    }

    public String getBriefPresentation() {
        return briefPresentation;
    }

    public void setBriefPresentation(String briefPresentation) {
        this.briefPresentation = briefPresentation;
    }

    public String getHowArePlans() {
        return howArePlans;
    }

    public void setHowArePlans(String howArePlans) {
        this.howArePlans = howArePlans;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public ArrayList<FavPlace> getFavPlaces() {
        return favPlaces;
    }

    public void setFavPlaces(ArrayList<FavPlace> favPlaces) {
        this.favPlaces = favPlaces;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
