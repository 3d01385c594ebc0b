/*
 * Shows a list of Trip rows in a RecyclerView. Each row is inflated from row_trip and filled by
 * TripHolder.render with a display name, an in-progress marker and two images loaded through
 * Glide. The whole list is replaced with setTrips, which redraws every row. Taps go, together with
 * the tapped view, to the TripsListener given through setListener, if one is set. render also
 * reads the user id stored in the "user" preferences to decide whether the marker shows.
 */
package com.dalvovo.dalvovo.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Trip;

import java.util.ArrayList;

public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.TripHolder> {

    /**
     * Null until setTrips is called; getItemCount reports 0 items in that case.
     */
    private ArrayList<Trip> trips = null;
    private TripsListener listener = null;

    /**
     * Keeps the caller's list itself and calls notifyDataSetChanged, so every visible row is
     * rebound at once without per-item change animations.
     */
    public void setTrips(ArrayList<Trip> trips) {
        this.trips = trips;
        notifyDataSetChanged();
    }

    public void setListener(TripsListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trip, parent, false);
        return new TripHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TripHolder holder, int position) {
        holder.render(trips.get(position));
    }

    @Override
    public int getItemCount() {
        return (trips == null) ? 0 : trips.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class TripHolder extends RecyclerView.ViewHolder {

        public TripHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is attached once per holder and looks up the row's trip at tap time, so
            // a recycled holder reports the trip it is bound to now.
            itemView.setOnClickListener((View view)->{
                // getAdapterPosition returns -1 (NO_POSITION) while a data change is pending, and
                // it can exceed the size of a list just replaced by setTrips; the tap is dropped
                // in both cases.
                if(listener != null && (getAdapterPosition() < trips.size()) && getAdapterPosition() >= 0){
                    listener.onTripSelected(trips.get(getAdapterPosition()), view);
                }
            });
        }

        public void render(Trip trip){

            // An empty title falls back to the destination. The destination's name map is looked
            // up with the default_locale string as key and upper-cased; with no destination
            // object, the plain destination name is used as it is.
            String name = trip.getTitle();
            if(name.equals("")){
                if(trip.getDestination() != null) {
                    name = trip.getDestination().getName()
                            .get(itemView.getResources().getString(R.string.default_locale)).toUpperCase();
                }else{
                    name = trip.getDestinationName();
                }
            }

            SharedPreferences sharedPreferences = itemView.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString("id", "");
            // The marker shows while the trip is not "delivered" and either no expert is assigned
            // or the expert is not the stored user. For example, state "pending" with expert id
            // "7" and stored id "7" hides it. The stored id is "" when none was saved.
            if (!trip.getState().equals("delivered") && (trip.getExpert() == null || !trip.getExpert().getId().equals(userId))) {
                itemView.findViewById(R.id.working_on_it).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.working_on_it).setVisibility(View.GONE);
            }

            ((TextView) itemView.findViewById(R.id.trip_destination_name)).setText(name);

            // Pixel size for the round expert picture, as returned by getDimension; both floats
            // are truncated to int when passed to override.
            float width = itemView.getContext().getResources().getDimension(R.dimen.round_img_width);
            float height = itemView.getContext().getResources().getDimension(R.dimen.round_img_height);
            // With an expert, an empty picture or favourite-picture string loads the bundled
            // default drawable instead of a URL built by UIUtils. Every request skips Glide's
            // memory and disk caches, so each bind loads the image again. The background is sized
            // to the first value from getScreenMeasures by trip_details_title_img_height.
            if(trip.getExpert() != null) {
                (trip.getExpert().getPicture().equals("")?
                        Glide.with(itemView)
                                .load(R.drawable.default_expert): Glide.with(itemView)
                                .load(UIUtils.getImageUrl(trip.getExpert().getPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId(), itemView.getResources()))
                ).apply(new RequestOptions().override((int)width, (int)height)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.default_expert))
                        .into((ImageView) itemView.findViewById(R.id.expert_img));

                (trip.getExpert().getFavPicture().equals("") ?
                    Glide.with(itemView)
                            .load(R.drawable.bg_expert_default) : Glide.with(itemView)
                            .load(UIUtils.getImageUrl(trip.getExpert().getFavPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId(), itemView.getResources()))
                ).apply(new RequestOptions()
                        .override(UIUtils.getScreenMeasures(itemView.getContext())[0], (int) itemView.getResources().getDimension(R.dimen.trip_details_title_img_height))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop())
                        .into((ImageView) itemView.findViewById(R.id.img));

            }else{
                ((ImageView)itemView.findViewById(R.id.img)).setImageResource(R.drawable.bg_expert_default);


                // Loading the defaults through Glide, not only setting a resource, replaces any
                // request still pending on these ImageViews from an earlier binding of this
                // recycled row.
                Glide.with(itemView).load(R.drawable.default_expert).apply(
                        new RequestOptions().override((int)width, (int)height)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .circleCrop()).into((ImageView) itemView.findViewById(R.id.expert_img));

                Glide.with(itemView).load(R.drawable.bg_expert_default).apply(
                        new RequestOptions()
                        .override(UIUtils.getScreenMeasures(itemView.getContext())[0], (int)itemView.getResources().getDimension(R.dimen.trip_details_title_img_height))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true))
                        .into((ImageView) itemView.findViewById(R.id.img));
            }
        }
    }


    /**
     * Receives the tapped trip and the row view that was clicked.
     */
    public interface TripsListener{
        void onTripSelected(Trip trip, View view);
    }
}
