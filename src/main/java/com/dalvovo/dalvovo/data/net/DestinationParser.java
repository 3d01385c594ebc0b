package com.dalvovo.dalvovo.data.net;

import android.content.Context;

import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.storage.DestinationDBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads destinations with an unauthenticated GET to "destination/". It parses each element of the
 * array response with Destination.parse and saves the list through DestinationDBHelper. The
 * listener then receives the list on the main thread.
 */
public class DestinationParser extends ApiParser {
    private Context context;

    public DestinationParser(DestinationParserListener listener, Context context) {
        super("destination/", context);
        // Stored in the inherited field, so the base class's 401 handling also calls unlogged() on
        // this listener.
        this.listener = listener;
        type = "get";
        auth = false;
        this.context = context;
    }

    public interface DestinationParserListener extends NetWorkInterface {
        void onDestinationsLoaded(ArrayList<Destination> destinations);
    }

    private ArrayList<Destination> destinations = new ArrayList<>();

    @Override
    protected String doInBackground(String... params) {
        super.doInBackground(params);
        if (jsonDoc != null) {
            try {
                // Only an array body yields "root"; an object body throws here and leaves the list
                // empty.
                JSONArray jsonArray = jsonDoc.getJSONArray("root");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        destinations.add(Destination.parse(jsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        // Skip entries that fail to parse
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Also called after a failed request, with whatever entries were parsed.
        DestinationDBHelper.saveDestinations(context, destinations);

        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // The cast relies on the constructor having stored a DestinationParserListener.
        if (listener != null) {
            ((DestinationParserListener) listener).onDestinationsLoaded(destinations);
        }
    }
}
