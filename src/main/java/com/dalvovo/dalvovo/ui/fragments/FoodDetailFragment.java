/*
 * Shows the details of one food item: its name, highlight and description rendered as HTML with
 * clickable links, and an optional image. The item and trip id must be given through the setters
 * before the view is created, since onCreateView reads them only once.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Food;

public class FoodDetailFragment extends Fragment {

    /**
     * Set through setFood; if it is still null when the view is created, the layout stays empty.
     */
    private Food food;
    private View mainView;
    /**
     * Used to build the image URL, so it has to be set before onCreateView.
     */
    private String tripId;
    private boolean downloaded;

    /**
     * Must be called before onCreateView, because the view is filled only there.
     */
    public void setFood(Food food){
        this.food = food;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_food_detail, null, false);


        // With no food set, the inflated layout is returned without any content.
        if(food != null) {

            ((TextView) mainView.findViewById(R.id.food_name)).setText(food.getName());
            ((TextView) mainView.findViewById(R.id.food_highlight)).setText(Html.fromHtml(food.getHighlight()));
            ((TextView) mainView.findViewById(R.id.food_highlight)).setMovementMethod(LinkMovementMethod.getInstance());

            ((TextView) mainView.findViewById(R.id.description)).setText(Html.fromHtml(food.getDescription()));
            ((TextView) mainView.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());

            // A null or empty image name skips loading, so the ImageView keeps whatever the layout
            // gives it.
            if (food.getImage() != null && !food.getImage().equals("")) {
                // The first value from getScreenMeasures and the trip image height dimension bound
                // the decoded size. Both caches are skipped, so each time the view is created the
                // image is fetched again.
                RequestOptions options = new RequestOptions()
                        .override(UIUtils.getScreenMeasures(mainView.getContext())[0], (int) getResources().getDimension(R.dimen.trip_poi_img_height))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerInside();

                // The URL comes from the image name, the trip cache type and tripId; a null tripId
                // is passed through as it is.
                Glide.with(this)
                        .load(UIUtils.getImageUrl(food.getImage(), UIUtils.CACHE_TYPE_TRIP, tripId, mainView.getResources()))
                        .apply(options)
                        .into((ImageView) mainView.findViewById(R.id.img));
            }

        }

        return mainView;
    }


    ///////////////////////////////// SETTERS ///////////////////////////////////////////////

    public void setTripId(String tripId){
        this.tripId = tripId;
    }

    public void setDownloaded(boolean downloaded){ this.downloaded = downloaded;}

}
