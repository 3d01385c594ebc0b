/*
 * Fetches trip categories with an unauthenticated GET to "interest_category/". In the background
 * it runs the base request, turns the array response into TripCategory objects and saves them
 * through CategoryDBHelper. onPostExecute then passes the same list to the listener.
 */
package com.dalvovo.dalvovo.data.net;

import android.content.Context;

import com.dalvovo.dalvovo.data.entities.TripCategory;
import com.dalvovo.dalvovo.data.storage.CategoryDBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoriesParser extends ApiParser {

    private final CategoriesParserListener listener;
    private ArrayList<TripCategory> categories = new ArrayList<>();
    private final Context context;

    public interface CategoriesParserListener {
        void onCategoriesLoadComplete(ArrayList<TripCategory> categories);
    }

    public CategoriesParser(CategoriesParserListener listener, Context context) {
        super("interest_category/", context);
        this.listener = listener;
        auth = false;
        type = "GET";
        this.context = context;
    }


    @Override
    protected String doInBackground(String... params) {
        super.doInBackground(params);
        if (jsonDoc != null) {
            try {
                // ApiParser stores an array response under "root"; an object response makes this
                // throw, and the list stays empty.
                JSONArray jsonArray = jsonDoc.getJSONArray("root");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // A malformed entry is dropped while the rest are kept.
                        categories.add(TripCategory.parse(jsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        // Skip entries that fail to parse
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even when the request failed, passing an empty list.
        CategoryDBHelper.saveCategories(context, categories);

        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        if (listener != null) listener.onCategoriesLoadComplete(categories);
    }
}
