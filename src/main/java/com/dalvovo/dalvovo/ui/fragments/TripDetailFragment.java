package com.dalvovo.dalvovo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.databinding.FragmentTripDetailsBinding;
import com.dalvovo.dalvovo.databinding.RowItineraryBinding;
import com.dalvovo.dalvovo.ui.presenters.TripDetailPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.TripDetailView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Trip detail: header, the trip's sections, its itineraries and the offline download controls.
 * setTripId, setTitle and setExpert must be called before the view is created.
 */
public class TripDetailFragment extends BaseFragment<TripDetailPresenter> implements TripDetailView {

    private FragmentTripDetailsBinding binding;
    // True between the presenter's showDownloading(true) and the end of that download. The menu
    // then offers neither download nor delete, and progress updates are shown.
    private boolean downloading = false;

    @Override
    protected TripDetailPresenter getPresenter() {
        return new TripDetailPresenter(this);
    }

    public void setTripId(String tripId) {
        presenter.setTripId(tripId);
    }

    public void setTitle(String title) {
        presenter.setTitle(title);
    }

    public void setExpert(User expert) {
        presenter.setExpert(expert);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTripDetailsBinding.inflate(inflater, container, false);
        mainView = binding.getRoot();

        // The content and the download controls stay hidden until the presenter has the trip.
        binding.loading.setVisibility(View.VISIBLE);
        binding.tripContent.setVisibility(View.GONE);
        showOnly(null);

        binding.poiRow.setOnClickListener(v -> presenter.showPois());
        binding.tipsRow.setOnClickListener(v -> presenter.showTips());
        binding.foodRow.setOnClickListener(v -> presenter.showFoodTips());
        binding.eventRow.setOnClickListener(v -> presenter.showEventTips());
        binding.voucherRow.setOnClickListener(v -> presenter.showVouchers());
        binding.itinerariesCollapse.setOnClickListener(v -> presenter.toggleItineraries());
        binding.downloadTripButton.setOnClickListener(v -> presenter.downloadTrip());
        binding.cancelDownloadButton.setOnClickListener(v -> presenter.cancelDownloadTrip());

        presenter.onCreateView(savedInstanceState);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    /**
     * Called by the host activity with the storage permission answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        presenter.onCreateOptionsMenu(menu, inflater);
        // Items 1 and 2 are download_btn and delete_btn.
        if (downloading && menu.size() > 2) {
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    //--- Overrides from TripDetailView
    @Override
    public void setupView(Trip trip) {
        if (!isAdded())
            return;
        binding.loading.setVisibility(View.GONE);
        binding.tripContent.setVisibility(View.VISIBLE);

        // Sections without content get no row, since their screens need a list to show.
        binding.tipsRow.setVisibility(hasItems(trip.getAdvices()) ? View.VISIBLE : View.GONE);
        binding.foodRow.setVisibility(hasItems(trip.getSuggestedFoods()) ? View.VISIBLE : View.GONE);
        binding.eventRow.setVisibility(hasItems(trip.getEvents()) ? View.VISIBLE : View.GONE);
        binding.voucherRow.setVisibility(hasItems(trip.getVouchers()) ? View.VISIBLE : View.GONE);

        // Rebuilt on every call, because the stored trip and then the fetched one both come here.
        // Each row reads "date - name", or just one of the two.
        binding.intinerariesLayout.removeAllViews();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        for (Itinerary itinerary : trip.getIntineraries()) {
            RowItineraryBinding row = RowItineraryBinding.inflate(getLayoutInflater(), binding.intinerariesLayout, false);
            String text = (itinerary.getDay() != null) ? df.format(itinerary.getDay()) : "";
            if (itinerary.getName() != null && !itinerary.getName().equals("")) {
                if (!text.equals("")) text += " - ";
                text += itinerary.getName();
            }
            row.intineraryText.setText(text);
            final int itineraryId = itinerary.getId();
            row.getRoot().setOnClickListener(v -> presenter.goToItinerary(itineraryId));
            binding.intinerariesLayout.addView(row.getRoot());
        }
    }

    /**
     * The title goes to the action bar. The header images load like the trip list's: the expert's
     * picture and background, or the bundled defaults without an expert.
     */
    @Override
    public void setupHeader(User expert, String title) {
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null
                && title != null && !title.equals("")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }

        float width = getResources().getDimension(R.dimen.round_img_width);
        float height = getResources().getDimension(R.dimen.round_img_height);
        RequestOptions round = new RequestOptions().override((int) width, (int) height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .circleCrop()
                .placeholder(R.drawable.default_expert);
        RequestOptions background = new RequestOptions()
                .override(UIUtils.getScreenMeasures(mainView.getContext())[0], (int) getResources().getDimension(R.dimen.trip_details_title_img_height))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop();

        if (expert != null) {
            binding.tripExpert.setText(expert.getName());
            (expert.getPicture().equals("") ? Glide.with(this).load(R.drawable.default_expert) :
                    Glide.with(this).load(UIUtils.getImageUrl(expert.getPicture(), UIUtils.CACHE_TYPE_USER, expert.getId(), getResources())))
                    .apply(round).into(binding.expertImg);
            (expert.getFavPicture().equals("") ? Glide.with(this).load(R.drawable.bg_expert_default) :
                    Glide.with(this).load(UIUtils.getImageUrl(expert.getFavPicture(), UIUtils.CACHE_TYPE_USER, expert.getId(), getResources())))
                    .apply(background).into(binding.img);
        } else {
            binding.tripExpert.setText("");
            Glide.with(this).load(R.drawable.default_expert).apply(round).into(binding.expertImg);
            Glide.with(this).load(R.drawable.bg_expert_default).apply(background).into(binding.img);
        }
    }

    /**
     * May be called from the download service's timer thread.
     */
    @Override
    public void refreshMenu() {
        runOnUi(() -> {
            if (getActivity() != null) getActivity().invalidateOptionsMenu();
        });
    }

    /**
     * Comes from the download service's timer thread. Progress is shown as a share of the total,
     * indeterminate while the total is unknown; "finished" ends the download.
     */
    @Override
    public void updateDownload(double downloadProgressMb, double totalDownloadSizeMb, String finalNameDir) {
        runOnUi(() -> {
            if (binding == null || !downloading)
                return;
            if (finalNameDir.equals("finished")) {
                showDownloadedUI();
                return;
            }
            showOnly(binding.progressLayout);
            binding.progress.setIndeterminate(totalDownloadSizeMb <= 0);
            if (totalDownloadSizeMb > 0) {
                binding.progress.setMax(100);
                binding.progress.setProgress((int) (100 * downloadProgressMb / totalDownloadSizeMb));
            }
            binding.progressText.setText(finalNameDir);
        });
    }

    @Override
    public void showDownloadedUI() {
        downloading = false;
        showOnly(binding.downloadedTripLayout);
    }

    @Override
    public void showDownloading(boolean downloading) {
        this.downloading = downloading;
        if (downloading) {
            runOnUi(() -> {
                binding.progress.setIndeterminate(true);
                binding.progressText.setText(R.string.downloading);
            });
            showOnly(binding.progressLayout);
        } else {
            showOnly(binding.downloadTripButton);
        }
    }

    @Override
    public void showDownloadUI() {
        showOnly(binding.downloadTripButton);
    }

    @Override
    public void showAnotherDownloadInProgress() {
        showOnly(binding.anotherDownloadLayout);
    }

    @Override
    public void showWifiRequired() {
        showMessage(getString(R.string.wifi_required));
    }

    /**
     * The trip can be downloaded again, so the menu is rebuilt to offer it.
     */
    @Override
    public void showRemovedUI() {
        downloading = false;
        showOnly(binding.downloadTripButton);
        refreshMenu();
    }

    @Override
    public void showRemovingUI() {
        showOnly(binding.removeTripLayout);
    }

    @Override
    public void toggleItineraries() {
        boolean show = binding.intinerariesLayout.getVisibility() != View.VISIBLE;
        binding.intinerariesLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.flexa.setImageResource(show ? R.drawable.iconos_mobile_plegar : R.drawable.iconos_mobile_desplegar);
    }

    /**
     * Shows one of the download states and hides the others; null hides them all.
     */
    private void showOnly(View visible) {
        runOnUi(() -> {
            View[] states = {binding.downloadTripButton, binding.progressLayout, binding.downloadedTripLayout,
                    binding.removeTripLayout, binding.anotherDownloadLayout};
            for (View state : states) {
                state.setVisibility(state == visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Runs at once on the main thread, otherwise posts there. Does nothing once detached.
     */
    private void runOnUi(Runnable runnable) {
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
    }

    private static boolean hasItems(ArrayList<?> list) {
        return list != null && list.size() > 0;
    }
}
