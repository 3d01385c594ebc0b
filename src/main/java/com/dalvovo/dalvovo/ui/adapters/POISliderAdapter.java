package com.dalvovo.dalvovo.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.POIImage;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class POISliderAdapter extends SliderViewAdapter<POISliderAdapter.POISliderViewHolder> {

    /**
     * Kept by reference, and a null list counts as no slides. Entries must be non-null, because
     * render calls getSrc on them directly.
     */
    private ArrayList<POIImage> images;

    protected String tripId;

    public POISliderAdapter(ArrayList<POIImage> images, String tripId){
        this.images = images;
        this.tripId = tripId;
    }

    @Override
    public POISliderViewHolder onCreateViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_item, parent, false);
        return new POISliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(POISliderViewHolder viewHolder, int position){
        // Every slide is resolved against the trip id given to the constructor.
        viewHolder.render(this.images.get(position), this.tripId);
    }

    @Override
    public int getCount(){
        return (this.images == null) ? 0 : this.images.size();
    }

    public class POISliderViewHolder extends SliderViewAdapter.ViewHolder{

        public POISliderViewHolder(View itemView){
            super(itemView);
        }

        public void render(POIImage image, String tripId){
            ImageView imageView = itemView.findViewById(R.id.item_img);

            if(image.getSrc() != null && !image.getSrc().equals("")) {

                String imageUrl = UIUtils.getImageUrl(image.getSrc(), UIUtils.CACHE_TYPE_TRIP, tripId, this.itemView.getResources());

                // Both Glide caches are off, so each bind reloads the picture. centerCrop fills
                // the slide and trims whatever overflows.
                Glide.with(this.itemView.getContext()).load(imageUrl).
                        apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                                skipMemoryCache(true).
                                centerCrop())
                        .into(imageView);

                // The caption is the image's copyright, and empty when it has none.
                if(image.getCopyright() != null && !image.getCopyright().equals("")) {
                    TextView txt = itemView.findViewById(R.id.item_img_copyright);
                    txt.setText(image.getCopyright());
                } else {
                    ((TextView) itemView.findViewById(R.id.item_img_copyright)).setText("");
                }
            } else {
                // A recycled view drops the previous image and its caption.
                Glide.with(this.itemView.getContext()).clear(imageView);
                ((TextView) itemView.findViewById(R.id.item_img_copyright)).setText("");
            }
        }
    }
}
