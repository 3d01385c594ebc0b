/*
 * Builds marker icons and info-window bitmaps for a list of steps in the background and hands the
 * whole map to a LoadMapImagesListener.
 */
package com.dalvovo.dalvovo.services.jobs;

import android.graphics.Bitmap;

import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.services.managers.interfaces.LoadMapImagesListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadPoiImagesJob extends LoadImagesAbstractJob {

    private ArrayList<Step> points;
    private final LoadMapImagesListener listener;

    public LoadPoiImagesJob(String tripId, ArrayList<Step> points, LoadMapImagesListener listener) {
        super(tripId);
        this.listener = listener;
        this.points = points;
    }

    @Override
    protected HashMap<String, Bitmap> doInBackground(Void... params) {
        HashMap<String, Bitmap> map = new HashMap<>();
        // iterate all step
        for (Step step : points) {
            // Icons are shared per category: only the first step of each slug generates one, so
            // three steps with distinct URLs in two categories yield two icon entries plus three
            // info-window entries.
            if (map.get(step.getCategory().getSlug()) == null) {
                //create icon
                map.put(step.getCategory().getSlug(), UIUtils.generatePoimapIcon(step));
            }
            //create info view
            map.put(step.getUrl() + "-infowindow", createInfoView(step));
        }
        return map;
    }

    @Override
    protected void onPostExecute(HashMap<String, Bitmap> bitmaps) {
        listener.onLoadImages(bitmaps);
    }
}
