/*
 * Shows the full details of one point of interest (a Step) inside a trip, and lets the user mark
 * it as visited or not visited. The owner must call setStep, and optionally setExpert, setTripId
 * and setPreviousStepName, before the view is created, because onCreateView and
 * onCreateOptionsMenu read step without a null check. onCreateView first restores step, expert and
 * tripId from saved state, then fills each section and hides the ones whose data is missing. The
 * options menu writes the visited flag through MapPointDBHelper and then rebuilds itself, so the
 * visible item always offers the opposite state.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.data.storage.MapPointDBHelper;
import com.dalvovo.dalvovo.ui.activities.VoucherActivity;
import com.dalvovo.dalvovo.ui.adapters.POISliderAdapter;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

public class POIDetailFragment extends Fragment {

    /**
     * POI to display.
     */
    private Step step;

    /**
     * POI's expert.
     */
    private User expert;

    /**
     * Trip's id.
     */
    private String tripId;

    /**
     * The view which will be inflated and returned.
     */
    private View mainView;

    /**
     * Name of the step before the current one.
     */
    private String previousStepName = "";

    /**
     * Public constructor.
     */
    public POIDetailFragment() {
        // Without this, the host never calls onCreateOptionsMenu or onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The code relies on the inflated menu having at least two items, at positions 0 and 1;
        // exactly one of them is shown at a time.
        inflater.inflate(R.menu.poi_details, menu);
        //Show item to allow user mark current step as visited/not visited.
        if (step.isVisited()) {
            // A visited step hides item 0 and shows item 1, and an unvisited step does the
            // reverse.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Each branch returns true so the event counts as handled and is not passed on.
            case R.id.mark_as_unvisited:
                setVisited(false);
                return true;
            case R.id.mark_as_visited:
                setVisited(true);
                return true;
        }
        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Defines from the UI if this step is visited or not.
     *
     * @param visited Whether the step is visited.
     */
    private void setVisited(boolean visited) {
        // The flag is stored by step URL, so it survives this fragment; it needs mainView, so it
        // only works after onCreateView has run.
        MapPointDBHelper.setVisited(mainView.getContext(), step.getUrl(), visited);
        // The in-memory step is also updated because onCreateOptionsMenu reads step.isVisited()
        // when it rebuilds the menu.
        step.setVisited(visited);
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which swaps the visible item.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu(); //Ask menu to refresh.
    }

    public Step getStep() {
        return step;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView. previousStepName is not part of the
        // saved state, so after recreation it keeps its default "" and the distance line stays
        // hidden.
        outState.putParcelable("step", step);
        outState.putParcelable("expert", expert);
        outState.putString("tripId", tripId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_step_detail, null, false);

        if (savedInstanceState != null) {
            // Saved values replace a field only when they are non-null, so values passed to the
            // setters are kept when the bundle lacks them.
            if (savedInstanceState.getParcelable("step") != null)
                step = savedInstanceState.getParcelable("step");
            if (savedInstanceState.getParcelable("expert") != null)
                expert = savedInstanceState.getParcelable("expert");
            // If the bundle has no tripId entry, tripId becomes "" instead of null.
            tripId = savedInstanceState.getString("tripId", "");
        }

        //Hide or display layers.
        ((TextView) mainView.findViewById(R.id.title)).setText(step.getName());
        ((TextView) mainView.findViewById(R.id.type)).setText(step.getCategory().getName());
        //Show tip if available.
        if (step.getTips() != null && !step.getTips().equals("")) {
            ((TextView) mainView.findViewById(R.id.tip)).setText(Html.fromHtml(step.getTips()));
            ((TextView) mainView.findViewById(R.id.tip)).setMovementMethod(LinkMovementMethod.getInstance());
            mainView.findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
        } else
            mainView.findViewById(R.id.tip_layout).setVisibility(View.GONE);
        //Set address if there is one.
        if (step.getAddress() != null && !step.getAddress().equals("")) {
            ((TextView) mainView.findViewById(R.id.address)).setText(step.getAddress());
            mainView.findViewById(R.id.address).setVisibility(View.VISIBLE);
        } else {
            mainView.findViewById(R.id.address).setVisibility(View.GONE);
        }
        //Show distance if this information is available.
        if (step.getDistance() >= 0 && !previousStepName.equals("")) {
            //We generate the duration.
            String duration = "";
            // A negative duration leaves duration as "", which selects the format without a
            // duration below.
            if (step.getDuration() >= 0) {
                if (step.getDuration() < 60) //Less than one minute
                    duration = mainView.getResources().getString(R.string.less_than_minute);
                else {
                    // Integer division drops the leftover seconds, so a duration of 150 gives 2
                    // minutes; under 60, for example 45, the less-than-a-minute text is used
                    // instead.
                    int minutes = step.getDuration() / 60;
                    duration = mainView.getResources().getString(R.string.minutes, minutes);
                }
            }

            //Then formatting the entire string with duration if it's available.
            String distanceStr;
            if (!duration.equals("")) {
                //When there is a duration.
                distanceStr = mainView.getResources().getString(R.string.distance_from_with_duration,
                        step.getDistance(), previousStepName, duration);
            } else {
                //No duration available.
                distanceStr = mainView.getResources().getString(R.string.distance_from_without_duration,
                        step.getDistance(), previousStepName);
            }

            mainView.findViewById(R.id.distance).setVisibility(View.VISIBLE);
            ((TextView) mainView.findViewById(R.id.distance)).setText(distanceStr);
        } else {
            mainView.findViewById(R.id.distance).setVisibility(View.GONE);
        }
        //Set schedule if available.
        if (step.getSchedule() != null && !step.getSchedule().equals("")) {
            ((TextView) mainView.findViewById(R.id.schedule)).setText(step.getSchedule());
            mainView.findViewById(R.id.schedule).setVisibility(View.VISIBLE);
        } else {
            mainView.findViewById(R.id.schedule).setVisibility(View.GONE);
        }
        //Set description if available.
        if (step.getDescription() != null && !step.getDescription().equals("")) {
            ((TextView) mainView.findViewById(R.id.description)).setText(Html.fromHtml(step.getDescription()));
            ((TextView) mainView.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
            mainView.findViewById(R.id.description).setVisibility(View.VISIBLE);
        } else {
            mainView.findViewById(R.id.description).setVisibility(View.GONE);
        }
        //Show expert's tip if available.
        if (expert != null) {
            //Set the expert's name in the description.
            ((TextView) mainView.findViewById(R.id.tip_title))
                    .setText(getResources().getString(R.string.expert_says, expert.getName()));
            //Set his image.
            if (expert.getPicture() != null && !expert.getPicture().equals("")) {
                // getDimension returns pixels as a float; the values are cut to int for Glide's
                // override size.
                float width = mainView.getContext().getResources().getDimension(R.dimen.round_img_poi_width);
                float height = mainView.getContext().getResources().getDimension(R.dimen.round_img_poi_height);
                // The expert picture is cropped to a circle and is not cached on disk.
                Glide
                        //Fetch the expert's image.
                        .with(mainView)
                        .load(UIUtils.getImageUrl(expert.getPicture(), UIUtils.CACHE_TYPE_USER, expert.getId(), mainView.getResources()))
                        .apply(new RequestOptions()
                                .override((int) width, (int) height)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .circleCrop())
                        .into((ImageView) mainView.findViewById(R.id.expert_img));
            }
        }
        //Set source of POI if there is one.
        if (step.getAttributionSrc() != null && !step.getAttributionSrc().equals("")) {
            mainView.findViewById(R.id.attr_src).setVisibility(View.VISIBLE);
            // The attribution URL is wrapped in an anchor tag so LinkMovementMethod can make the
            // word "source" clickable.
            String link = "<a href='" + step.getAttributionSrc() + "'>source</a>";
            // From API 24 (N) the flag-taking form of Html.fromHtml is used; older versions only
            // have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView) mainView.findViewById(R.id.attr_src))
                        .setText(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY));
            } else {
                ((TextView) mainView.findViewById(R.id.attr_src))
                        .setText(Html.fromHtml(link));
            }
            ((TextView) mainView.findViewById(R.id.attr_src)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mainView.findViewById(R.id.attr_src).setVisibility(View.GONE);
        }
        //Set pictures if there are some. One of the two image views will be shown.
        if (step.getPictures().size() > 1) {
            //Show slider with multiple images.
            SliderView sliderView = mainView.findViewById(R.id.my_images_slider);
            sliderView.setIndicatorAnimation(IndicatorAnimationType.FILL); //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
            // Exactly one of the slider and the fallback image is visible: the slider is used only
            // for two or more pictures.
            sliderView.setSliderAdapter(new POISliderAdapter(step.getPictures(), tripId), true);
            sliderView.setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.fallback).setVisibility(View.GONE);
        } else {
            //At most one image available. We will use default image view to show it.
            mainView.findViewById(R.id.my_images_slider).setVisibility(View.GONE);
            mainView.findViewById(R.id.fallback).setVisibility(View.VISIBLE);
            //If there is no picture, we fall back on the category picture.
            RequestBuilder<Drawable> builder;
            // With zero pictures, or a first picture whose src is null or empty, the category
            // picture is loaded instead.
            if (step.getPictures().size() > 0 && step.getPictures().get(0).getSrc() != null
                    && !step.getPictures().get(0).getSrc().equals(""))
                builder = Glide
                        .with(mainView)
                        .load(UIUtils.getImageUrl(step.getPictures().get(0).getSrc(), UIUtils.CACHE_TYPE_TRIP, tripId, mainView.getResources()));
            else
                builder = Glide
                        .with(mainView)
                        .load(step.getCategory().getPicture());
            //Then handling resize without caching.
            builder.apply(new RequestOptions()
                            .override(UIUtils.getScreenMeasures(mainView.getContext())[0], (int) getResources().getDimension(R.dimen.trip_poi_img_height))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerInside())
                    .into((ImageView) mainView.findViewById(R.id.fallback));
        }
        //Show voucher if available.
        if (step.getVoucher() != null) {
            mainView.findViewById(R.id.voucher_layout).setVisibility(View.VISIBLE);
            ((TextView) mainView.findViewById(R.id.voucher_name)).setText(step.getVoucher().getName());
            //Add click listener to show the voucher to the user.
            mainView.findViewById(R.id.voucher_layout).setOnClickListener(view -> {
                // The listener reads step and tripId when it is clicked, not when it is attached,
                // so later changes to those fields are picked up.
                Intent i = new Intent(getContext(), VoucherActivity.class);
                i.putExtra("voucher", step.getVoucher());
                i.putExtra("tripId", tripId);
                startActivity(i);
            });
        }
        return mainView;
    }

    public User getExpert() {
        return expert;
    }

    public void setExpert(User expert) {
        this.expert = expert;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setPreviousStepName(String previousStepName) {
        this.previousStepName = previousStepName;
    }
}
