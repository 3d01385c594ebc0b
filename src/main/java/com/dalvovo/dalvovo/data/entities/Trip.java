/*
 * Holds one trip read from a JSON object, with its destination, itineraries, advices, events,
 * suggested foods, expert and personalization choices, and defines a display order for trips.
 * parse returns null for a cancelled trip and skips bad entries inside the nested lists. It
 * gathers each voucher found in advices and itinerary steps into the vouchers list the constructor
 * creates. equals and hashCode depend only on url. compareTo also asks the trips database, through
 * TripsDBHelper, which trips are downloaded, and puts those first.
 */
package com.dalvovo.dalvovo.data.entities;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.presenters.PersonalizeTripPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable is used as a raw type, so compareTo casts its argument to Trip and throws
 * ClassCastException for any other type.
 */
public class Trip implements Comparable {

    /**
     * parse never stores "cancelled" as state, because it returns null before setState is reached.
     */
    private String url, state;
    private Date arrival, departure;
    private Destination destination;
    /**
     * Stays null unless the JSON has an itineraries key; advices behaves the same, while events
     * and suggestedFoods also need a non-null value.
     */
    private ArrayList<Itinerary> intineraries;
    private ArrayList<Advice> advices;
    /**
     * The only list the constructor creates, so it is non-null on a new Trip; parse appends to it
     * instead of replacing it.
     */
    private ArrayList<Voucher> vouchers;
    private ArrayList<Event> events;
    private ArrayList<Food> suggestedFoods;
    private String travel_description;
    /**
     * These options, together with budget, come from the wake_up, walk, food and budget keys and
     * stay null when a key is missing or its value is not recognised.
     */
    private PersonalizeTripPresenter.WakeUpOptions wake_up;
    private PersonalizeTripPresenter.WalkOptions walk;
    private PersonalizeTripPresenter.FoodOptions food;
    private String fellowship = "";
    private String share_url;
    private PersonalizeTripPresenter.BudgetOptions budget;
    private String destinationName;
    private String client;
    /**
     * Left null when extras_url is absent, unlike share_url and destinationName, which parse sets
     * to an empty string.
     */
    private String extrasUrl = null;
    private String title = "";

    private User expert;

    public Trip(){
        vouchers = new ArrayList<>();
    }

    /**
     * Requires url, state and client; a missing one throws JSONException. Returns null for a trip
     * whose state is cancelled, so callers must check the result before using it.
     */
    public static Trip parse(JSONObject obj) throws JSONException{
        Trip ret = new Trip();
        ret.setUrl(obj.getString("url"));
        // Dates are read as a day with no time of day; an arrival or departure that cannot be
        // parsed is printed and left null rather than failing the trip.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if(obj.has("arrival") && !obj.isNull("arrival")){
            try {
                ret.setArrival(format.parse(obj.getString("arrival")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // url and arrival are already read by this point, but the partly filled object is
        // discarded when the trip is cancelled.
        if(obj.getString("state").equals("cancelled"))
            return null;
        ret.setState(obj.getString("state"));
        if(obj.has("title") && !obj.isNull("title")){
            ret.setTitle(obj.getString("title"));
        }
        if(obj.has("departure") && !obj.isNull("departure")){
            try {
                ret.setDeparture(format.parse(obj.getString("departure")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(obj.has("extras_url") && !obj.isNull("extras_url"))
            ret.setExtrasUrl(obj.getString("extras_url"));
        ret.setClient(obj.getString("client"));
        // JSONObject.isNull is also true for a missing key, so no has check is needed; a
        // destination that fails to parse leaves the field null.
        if(!obj.isNull("destination")){
            try{
                ret.setDestination(Destination.parse(obj.getJSONObject("destination")));
            }catch(JSONException e){
                //Do nothing
            }
        }
        if(obj.has("destination_name") && !obj.isNull("destination_name")){
            ret.setDestinationName(obj.getString("destination_name"));
        }else{
            ret.setDestinationName("");
        }
        // Entries that throw JSONException are skipped one at a time, so one bad food or event
        // does not drop the rest of the list.
        if(obj.has("suggested_food") && !obj.isNull("suggested_food")){
            ret.setSuggestedFoods(new ArrayList<Food>());
            JSONArray array = obj.getJSONArray("suggested_food");
            for(int i = 0; i < array.length(); i++){
                try{
                    Food food = Food.parse(array.getJSONObject(i));
                    ret.getSuggestedFoods().add(food);
                }catch(JSONException e){
                    //Do nothing
                }
            }
        }
        if(obj.has("events") && !obj.isNull("events")){
            ret.setEvents(new ArrayList<Event>());
            JSONArray array = obj.getJSONArray("events");
            for(int i = 0; i < array.length(); i++){
                try{
                    Event event = Event.parse(array.getJSONObject(i));
                    ret.getEvents().add(event);
                }catch(JSONException e){
                    //Do nothing
                }
            }
        }
        // Only presence is checked, so the value must be an array. Each advice's voucher is added
        // to vouchers as soon as that advice parses.
        if(obj.has("advices")){
            JSONArray array = obj.getJSONArray("advices");
            ret.setAdvices(new ArrayList<Advice>());
            for(int i = 0; i < array.length(); i++){
                try{
                    Advice advice = Advice.parse(array.getJSONObject(i));
                    ret.getAdvices().add(advice);
                    if(advice.getVoucher() != null)
                        ret.getVouchers().add(advice.getVoucher());
                }catch(JSONException e){
                    //Do nothing
                }
            }
        }
        // Itinerary step vouchers are appended after the advice vouchers, in itinerary order and
        // then step order. An itinerary that parses to null adds nothing, and the same voucher
        // found twice is added twice.
        if(obj.has("itineraries")){
            JSONArray array = obj.getJSONArray("itineraries");
            ret.setIntineraries(new ArrayList<Itinerary>());
            for(int i = 0; i < array.length(); i++){
                try{
                    Itinerary itinerary = Itinerary.parse(array.getJSONObject(i));
                    if(itinerary != null){
                        ret.getIntineraries().add(itinerary);
                        for(MapPoint point : itinerary.getSteps())
                            if(point.getVoucher() != null)
                                ret.getVouchers().add(point.getVoucher());
                    }
                }catch(JSONException e){
                    //Do nothing
                }
            }
        }
        // An expert that fails to parse is printed and leaves expert null, without stopping the
        // rest of the parse.
        if(obj.has("expert") && !obj.isNull("expert")){
            try {
                ret.setExpert(User.parse(obj.getJSONObject("expert")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each known string maps to one constant; an unrecognised value leaves the field null, as
        // if the key were absent. wake_up, walk and food below follow the same pattern.
        if(obj.has("budget") && !obj.isNull("budget")){
            String budget = obj.getString("budget");
            if(budget.equals("very-low"))
                ret.setBudget(PersonalizeTripPresenter.BudgetOptions.VERY_LOW);
            else if(budget.equals("low"))
                ret.setBudget(PersonalizeTripPresenter.BudgetOptions.LOW);
            else if(budget.equals("mid"))
                ret.setBudget(PersonalizeTripPresenter.BudgetOptions.MID);
            else if(budget.equals("high"))
                ret.setBudget(PersonalizeTripPresenter.BudgetOptions.HIGH);
        }
        if(obj.has("wake_up") && !obj.isNull("wake_up")){
            String wakeUp = obj.getString("wake_up");
            if(wakeUp.equals("very_late"))
                ret.setWake_up(PersonalizeTripPresenter.WakeUpOptions.VERY_LATE);
            else if(wakeUp.equals("not_too_late"))
                ret.setWake_up(PersonalizeTripPresenter.WakeUpOptions.NOT_TOO_LATE);
            else if(wakeUp.equals("early"))
                ret.setWake_up(PersonalizeTripPresenter.WakeUpOptions.EARLY);
            else if(wakeUp.equals("very_early"))
                ret.setWake_up(PersonalizeTripPresenter.WakeUpOptions.VERY_EARLY);
        }
        if(obj.has("walk") && !obj.isNull("walk")){
            String walk = obj.getString("walk");
            if(walk.equals("no_walking"))
                ret.setWalk(PersonalizeTripPresenter.WalkOptions.NO_WALKING);
            else if(walk.equals("less_than_10"))
                ret.setWalk(PersonalizeTripPresenter.WalkOptions.LESS_THAN_10);
            else if(walk.equals("less_than_20"))
                ret.setWalk(PersonalizeTripPresenter.WalkOptions.LESS_THAN_20);
            else if(walk.equals("love_walking"))
                ret.setWalk(PersonalizeTripPresenter.WalkOptions.LOVE_WALKING);
        }
        if(obj.has("food") && !obj.isNull("food")){
            String food = obj.getString("food");
            if(food.equals("dont_care"))
                ret.setFood(PersonalizeTripPresenter.FoodOptions.DONT_CARE);
            else if(food.equals("conservative"))
                ret.setFood(PersonalizeTripPresenter.FoodOptions.CONSERVATIVE);
            else if(food.equals("love_new"))
                ret.setFood(PersonalizeTripPresenter.FoodOptions.LOVE_NEW);
            else if(food.equals("very_important"))
                ret.setFood(PersonalizeTripPresenter.FoodOptions.VERY_IMPORTANT);
        }
        if(obj.has("fellowship") && !obj.isNull("fellowship")){
            ret.setFellowship(obj.getString("fellowship"));
        }
        if(obj.has("travel_description") && !obj.isNull("travel_description")){
            ret.setTravel_description(obj.getString("travel_description"));
        }
        // share_url is never null after parse: a missing or null value becomes an empty string.
        if(obj.has("share_url") && !obj.isNull("share_url")){
            ret.setShare_url(obj.getString("share_url"));
        }else{
            ret.setShare_url("");
        }
        return ret;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public ArrayList<Advice> getAdvices() {
        return advices;
    }

    public void setAdvices(ArrayList<Advice> advices) {
        this.advices = advices;
    }

    public ArrayList<Food> getSuggestedFoods() {
        return suggestedFoods;
    }

    public void setSuggestedFoods(ArrayList<Food> suggestedFoods) {
        this.suggestedFoods = suggestedFoods;
    }

    public Date getArrival() {
        return arrival;
    }

    public void setArrival(Date arrival) {
        this.arrival = arrival;
    }

    public Date getDeparture() {
        return departure;
    }

    public void setDeparture(Date departure) {
        this.departure = departure;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<Itinerary> getIntineraries() {
        return intineraries;
    }

    public void setIntineraries(ArrayList<Itinerary> intineraries) {
        this.intineraries = intineraries;
    }

    public User getExpert() {
        return expert;
    }

    public void setExpert(User expert) {
        this.expert = expert;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTravel_description() {
        return travel_description;
    }

    public void setTravel_description(String travel_description) {
        this.travel_description = travel_description;
    }

    public PersonalizeTripPresenter.WakeUpOptions getWake_up() {
        return wake_up;
    }

    public void setWake_up(PersonalizeTripPresenter.WakeUpOptions wake_up) {
        this.wake_up = wake_up;
    }

    public PersonalizeTripPresenter.WalkOptions getWalk() {
        return walk;
    }

    public void setWalk(PersonalizeTripPresenter.WalkOptions walk) {
        this.walk = walk;
    }

    public PersonalizeTripPresenter.FoodOptions getFood() {
        return food;
    }

    public void setFood(PersonalizeTripPresenter.FoodOptions food) {
        this.food = food;
    }

    public String getFellowship() {
        return fellowship;
    }

    public void setFellowship(String fellowship) {
        this.fellowship = fellowship;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public PersonalizeTripPresenter.BudgetOptions getBudget() {
        return budget;
    }

    public void setBudget(PersonalizeTripPresenter.BudgetOptions budget) {
        this.budget = budget;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getExtrasUrl() {
        return extrasUrl;
    }

    public void setExtrasUrl(String extrasUrl) {
        this.extrasUrl = extrasUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(ArrayList<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Two trips are equal when their runtime class names match and their url strings are equal;
     * hashCode uses the same url, so both agree in hash-based collections.
     */
    @Override
    public boolean equals(Object obj){
        if(!obj.getClass().getName().equals(this.getClass().getName())){
            return false;
        }
        Trip trip = (Trip) obj;
        return trip.getUrl().equals(url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }

    /**
     * Orders downloaded trips first, then by arrival and departure, and finally by url in
     * ascending order. Each call makes two download checks through TripsDBHelper, so sorting a
     * list repeats those checks for every comparison.
     */
    @Override
    public int compareTo(Object o) {
        Trip trip = (Trip)o;
        // The trip id is the last path segment of the url; String.split drops trailing empty
        // strings, so "a/trips/42/" and "a/trips/42" both give "42".
        String myTripId = url.split("/")[url.split("/").length - 1];
        String otherTripId = trip.getUrl().split("/")[trip.getUrl().split("/").length - 1];

        boolean thisDownloaded = TripsDBHelper.checkTripDownloaded(TripApplication.getInstance(), myTripId);
        boolean otherDownloaded = TripsDBHelper.checkTripDownloaded(TripApplication.getInstance(), otherTripId);
        if(thisDownloaded && !otherDownloaded)
            return -1;
        if(!thisDownloaded && otherDownloaded)
            return 1;

        // The other trip's arrival is compared against this one's, so later arrivals sort first.
        // A trip with an arrival sorts before one without.
        if(arrival == null ^ trip.getArrival() == null)
            return arrival == null ? 1 : -1;
        if(arrival != null && trip.getArrival() != null){
            // If this trip arrives on day 10 and the other on day 12, the other's date compared to
            // this one gives a positive result, so this trip sorts after it.
            int arrivalComp = trip.getArrival().compareTo(arrival);
            if(arrivalComp != 0)
                return arrivalComp;
        }
        // Departure breaks ties the same way, later first, and a trip with a departure first.
        if(departure == null ^ trip.getDeparture() == null)
            return departure == null ? 1 : -1;
        if(departure != null && trip.getDeparture() != null){
            int departureComp = trip.getDeparture().compareTo(departure);
            if(departureComp != 0)
                return departureComp;
        }
        // When download state, arrival and departure all tie, url order decides, and the result is
        // 0 only when both urls are equal.
        return url.compareTo(trip.getUrl());
    }
}
