/*
 * Holds one point of an itinerary's route: a map position, a way label and the number of the step
 * it belongs to, all parsed from JSON.
 */
package com.dalvovo.dalvovo.data.entities;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class RoutePoint {

    private LatLng point;
    private String way;
    private int itinerary_step;

    public RoutePoint(){

    }

    public static RoutePoint parse(JSONObject obj) throws JSONException{
        RoutePoint point = new RoutePoint();
        // The coordinates array is read as longitude first and latitude second, so [12.5, 41.9]
        // becomes LatLng(41.9, 12.5).
        point.setPoint(new LatLng(obj.getJSONObject("location").getJSONArray("coordinates").getDouble(1), obj.getJSONObject("location").getJSONArray("coordinates").getDouble(0)));
        point.setWay(obj.getString("way"));

        // isNull is true both for a missing key and for a JSON null, so either case stores -1 as
        // the step number.
        if (obj.isNull("itinerary_step_number")) {
            point.setItinerary_step(-1);
        } else {
            point.setItinerary_step(obj.getInt("itinerary_step_number"));
        }
        return point;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public int getItinerary_step() {
        return itinerary_step;
    }

    public void setItinerary_step(int itinerary_step) {
        this.itinerary_step = itinerary_step;
    }
}
