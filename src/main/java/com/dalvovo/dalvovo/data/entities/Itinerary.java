/*
 * Holds one day of a trip: an id, a date, tips, a name, a destination, an ordered list of map
 * points and a list of route points, all built from JSON by parse. Steps are split into transports
 * and ordinary steps by their step_type, and route points come from route_steps. The original JSON
 * text is kept in rawData.
 */
package com.dalvovo.dalvovo.data.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Itinerary {

    private int id;
    private Date day;
    private String tips;
    private Destination destination;
    private ArrayList<MapPoint> steps;
    private ArrayList<RoutePoint> route;
    private String name;
    private String rawData;

    public Itinerary(){

    }

    /**
     * Throws when id, tips or steps is missing. Returns null instead of an itinerary when
     * route_steps is missing or null, even after the steps have been parsed.
     */
    public static Itinerary parse(JSONObject obj) throws JSONException {
        Itinerary itinerary = new Itinerary();
        itinerary.setRawData(obj.toString());
        itinerary.setId(obj.getInt("id"));
        itinerary.setTips(obj.getString("tips"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // A missing, null or badly formatted day (expected as yyyy-MM-dd) leaves day null instead
        // of failing.
        if (obj.has("day") && !obj.isNull("day")) {
            try {
                itinerary.setDay(sdf.parse(obj.getString("day")));
            } catch (ParseException e) {
                itinerary.setDay(null);
            }
        } else {
            itinerary.setDay(null);
        }

        if (obj.has("name") && !obj.isNull("name")) {
            itinerary.setName(obj.getString("name"));
        }
        else{
            itinerary.setName("");
        }

        // A missing or malformed destination becomes null rather than aborting the parse.
        try{
            itinerary.setDestination(Destination.parse(obj.getJSONObject("destination")));
        }
        catch (JSONException e){
            itinerary.setDestination(null);
        }

        JSONArray stepObjects = obj.getJSONArray("steps");
        itinerary.setSteps(new ArrayList<>());
        for(int i = 0; i< stepObjects.length(); i++) {
            try{
                MapPoint record = null;
                // Only an explicit step_type of "transport" uses Transport.parse; objects without
                // the key, or with any other value, are parsed as Step. A step that fails to parse
                // is dropped, so later steps move up in the list.
                if(stepObjects.getJSONObject(i).has("step_type") && stepObjects.getJSONObject(i).getString("step_type").equals("transport")){
                    record = Transport.parse(stepObjects.getJSONObject(i));
                }
                else {
                    record = Step.parse(stepObjects.getJSONObject(i));
                }

                itinerary.getSteps().add(record);
            }
            catch (JSONException e){

            }
        }

        if(obj.has("route_steps") && !obj.isNull("route_steps")){
            JSONArray routeSteps = obj.getJSONArray("route_steps");
            // The route list is created only here, so an itinerary returned by parse never has a
            // null route.
            itinerary.setRoute(new ArrayList<>());
            for (int i=0; i< routeSteps.length(); i++) {
                try{
                    RoutePoint point = RoutePoint.parse(routeSteps.getJSONObject(i));
                    itinerary.getRoute().add(point);
                }
                catch (JSONException e){

                }
            }
        }
        else{
            return null;
        }

        return itinerary;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<MapPoint> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<MapPoint> steps) {
        this.steps = steps;
    }

    public ArrayList<RoutePoint> getRoute() {
        return route;
    }

    public void setRoute(ArrayList<RoutePoint> route) {
        this.route = route;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * Has the same effect as setSteps.
     */
    public void setPoints(ArrayList<MapPoint> steps) { this.steps = steps; }
}
