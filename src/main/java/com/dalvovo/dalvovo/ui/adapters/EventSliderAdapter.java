/*
 * Drives an auto image slider in which each slide shows one image of an event. onCreateViewHolder
 * inflates slider_view_item. onBindViewHolder passes the path at that position, with the trip id,
 * to the holder's render method, which starts a Glide load into item_img. The slide count follows
 * the list given at construction, and a null list counts as empty.
 */
package com.dalvovo.dalvovo.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Slider of image paths for one event. Each path is resolved with UIUtils.getImageUrl using
 * CACHE_TYPE_TRIP and the trip id.
 */
public class EventSliderAdapter extends SliderViewAdapter<EventSliderAdapter.EventSliderViewHolder> {

    /**
     * Kept by reference. A null or empty entry shows as a cleared slide and does not start a load.
     */
    private ArrayList<String> images;

    protected String tripId;

    public EventSliderAdapter(ArrayList<String> images, String tripId){
        this.images = images;
        this.tripId = tripId;
    }

    @Override
    public EventSliderViewHolder onCreateViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_item, parent, false);
        return new EventSliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventSliderViewHolder viewHolder, int position){
        // Every slide is resolved against the same trip, the one given to the constructor.
        viewHolder.render(this.images.get(position), this.tripId);
    }

    @Override
    public int getCount(){
        return (this.images == null) ? 0 : this.images.size();
    }

    public class EventSliderViewHolder extends SliderViewAdapter.ViewHolder{

        public EventSliderViewHolder(View itemView){
            super(itemView);
        }

        public void render(String imageURL, String tripId){
            ImageView imageView = itemView.findViewById(R.id.item_img);

            // A null or empty path clears the ImageView, which a recycled view had filled.
            if(imageURL != null && !imageURL.equals("")) {

                String imageUrl = UIUtils.getImageUrl(imageURL, UIUtils.CACHE_TYPE_TRIP, tripId, this.itemView.getResources());

                // Both Glide caches are off, so each bind loads the image again. centerCrop fills
                // the slide and trims whatever overflows.
                Glide.with(this.itemView.getContext()).load(imageUrl).
                        apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                                skipMemoryCache(true)
                                .centerCrop())
                        .into(imageView);
            } else {
                // Besides emptying the view, clear cancels any request still pending for it, so a
                // late result for an earlier slide cannot appear.
                Glide.with(this.itemView.getContext()).clear(imageView);
            }
        }
    }
}
