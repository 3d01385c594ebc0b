/*
 * Binds a list of foods to list rows, each with a circular thumbnail and the food's name. The list
 * is handed in through setFoods after construction and kept by reference, and until then the
 * adapter has no rows. Each thumbnail URL is built by UIUtils.getImageUrl with the trip cache type
 * and the trip id given at construction. Row padding depends on position, giving the first and
 * last rows the full margin on their outer edge.
 */
package com.dalvovo.dalvovo.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Food;

import java.util.ArrayList;

public class FoodAdapter extends BaseAdapter {

    private final String tripId;

    private final boolean downloaded;

    /**
     * Null until setFoods runs, and getCount then reports no rows.
     */
    ArrayList<Food> foods = null;

    public FoodAdapter(String tripId, boolean downloaded){
        this.tripId = tripId;
        this.downloaded = downloaded;
    }

    public void setFoods(ArrayList<Food> foods){
        this.foods = foods;
    }

    @Override
    public int getCount() {
        return (this.foods == null) ? 0 : this.foods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.foods == null ? null : this.foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated with no parent, so the root layout params of row_food are not resolved
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food, null, false);
        }

        int verticalPadding = (int)convertView.getResources().getDimension(R.dimen.text_margin_half);
        int horizontalPadding = (int)convertView.getResources().getDimension(R.dimen.text_margin);

        // With three foods, row 0 gets the full margin on top, row 2 gets it at the bottom, and
        // row 1 gets half margins on both. A single food takes this first branch.
        if(position == 0){
            convertView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, verticalPadding);
        }

        else if(position == (this.getCount() - 1)){
            convertView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
        }
        else
        {
            convertView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        // Only a non-null, non-empty image string starts a load. Anything else falls through to
        // the ic_dot placeholder.
        if(this.foods.get(position).getImage() != null && !this.foods.get(position).getImage().equals("")){

            float width = convertView.getContext().getResources().getDimension(R.dimen.round_img_width);
            float height = convertView.getContext().getResources().getDimension(R.dimen.round_img_height);

                String imageUrl = UIUtils.getImageUrl(this.foods.get(position).getImage(), UIUtils.CACHE_TYPE_TRIP, tripId, convertView.getResources());

                // The request is sized to the round_img dimensions, center-cropped, then cut to a
                // circle, and skips both Glide caches.
                Glide.with(convertView.getContext()).load(imageUrl)
                        .apply(new RequestOptions().override((int)width, (int)height).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().circleCrop())
                        .into((ImageView) convertView.findViewById(R.id.food_img));

        }
        else{
            // A recycled row drops the previous food's image and shows the layout's own.
            ImageView imageView = convertView.findViewById(R.id.food_img);
            // Clearing first cancels a request still pending for this view, so an earlier food's
            // image cannot land after ic_dot is set.
            Glide.with(convertView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.ic_dot);
        }

        TextView title = convertView.findViewById(R.id.food_name);
        // The name is set on every bind, so a recycled row never keeps the previous food's name.
        title.setText(this.foods.get(position).getName());

        return convertView;
    }
}
