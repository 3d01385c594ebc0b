/*
 * Binds a list of events to list rows, each with a circular thumbnail of the event's first image,
 * the event's name and its date. The list is handed in through setEvents after construction and is
 * kept by reference, so the widget sees changes to it when it reads the adapter again. The trip id
 * and downloaded flag set at construction decide where a thumbnail comes from: a URL built by
 * UIUtils.getImageUrl, or a file in app storage named after the trip id and the image path. Row
 * padding depends on position, giving the first and last rows the full margin on their outer edge.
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
import com.dalvovo.dalvovo.data.entities.Event;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {

    private final String tripId;

    private final boolean downloaded;

    /**
     * Null until setEvents runs, and getCount then reports no rows.
     */
    ArrayList<Event> events = null;

    public EventAdapter(String tripId, boolean downloaded){
        this.tripId = tripId;
        this.downloaded = downloaded;
    }

    public void setEvents(ArrayList<Event> events){
        this.events = events;
    }

    @Override
    public int getCount() {
        return (this.events == null) ? 0 : this.events.size();
    }

    @Override
    public Object getItem(int position) {
        return this.events == null ? null : this.events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated with no parent, so the root layout params of row_event are not resolved
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, null, false);
        }

        // Both dimensions are read in pixels, and the (int) cast drops any fraction.
        int verticalPadding = (int)convertView.getResources().getDimension(R.dimen.text_margin_half);
        int horizontalPadding = (int)convertView.getResources().getDimension(R.dimen.text_margin);

        // In a list of three, row 0 gets the full margin on top, row 2 gets it at the bottom, and
        // row 1 gets half margins on both. A one-row list takes this first branch, so its bottom
        // edge gets only the half margin.
        if(position == 0){
            convertView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, verticalPadding);
        }

        else if(position == (getCount() - 1)){
            convertView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
        }
        else
        {
            convertView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        // A thumbnail is loaded only when the image list exists, is not empty, and its first entry
        // is a non-empty string. Any later images are not used in the row.
        if(this.events.get(position).getImages() != null && this.events.get(position).getImages().size() > 0
                && this.events.get(position).getImages().get(0) != null && !this.events.get(position).getImages().get(0).equals("")){

            float width = convertView.getContext().getResources().getDimension(R.dimen.round_img_width);
            float height = convertView.getContext().getResources().getDimension(R.dimen.round_img_height);

            // The remote URL is used whenever the network is up or the trip is not downloaded. The
            // local file is used only when the trip is downloaded and there is no network.
            if(UIUtils.isNetworkAvailable(convertView.getContext()) || this.downloaded == false) {

                String imageUrl = UIUtils.getImageUrl(this.events.get(position).getImages().get(0), UIUtils.CACHE_TYPE_TRIP, tripId, convertView.getResources());

                // The request is sized to the round_img dimensions, cropped to a circle, and skips
                // both Glide caches, so every bind fetches the image again.
                Glide.with(convertView).load(imageUrl)
                        .apply(new RequestOptions().override((int)width, (int)height).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).circleCrop())
                        .into((ImageView) convertView.findViewById(R.id.event_img));
            }
            else{
                // Offline with a downloaded trip: use the locally stored copy
                File img = new File(convertView.getContext().getFilesDir() + "/" + this.tripId + "_" + this.events.get(position).getImages().get(0).replace("/", "_"));

                // For trip "12" and image path "a/b.jpg" the file is filesDir + "/12_a_b.jpg", so
                // the stored copy must have been saved under exactly that name.
                Glide.with(convertView).load(img)
                        .apply(new RequestOptions().override((int)width, (int)height).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).circleCrop())
                        .into((ImageView) convertView.findViewById(R.id.event_img));
            }
        }
        else{
            // A recycled row drops the previous event's image and shows the layout's own.
            ImageView imageView = convertView.findViewById(R.id.event_img);
            // Clearing first cancels any request still pending for this view, so a late result for
            // the earlier event cannot replace ic_dot.
            Glide.with(convertView).clear(imageView);
            imageView.setImageResource(R.drawable.ic_dot);
        }

        TextView title = convertView.findViewById(R.id.event_name);
        // The name is set on every bind, so a recycled row never keeps the previous event's title.
        title.setText(this.events.get(position).getName());

        // The date text uses the dd/MM/yyyy pattern, and is empty when the event has no date.
        if(this.events.get(position).getDate() != null) {
            // A new formatter is built for each bound row and uses the default locale and time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            TextView date = convertView.findViewById(R.id.event_date);
            date.setText(formatter.format(this.events.get(position).getDate()));
        }
        else{
            ((TextView) convertView.findViewById(R.id.event_date)).setText("");
        }

        return convertView;
    }
}
