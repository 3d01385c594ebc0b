/*
 * Gives typed access to the LinearLayout root and twenty-five child views of the
 * fragment_trip_details layout. These include the download controls, progress widgets, content
 * rows and expert image. Both inflate overloads inflate the layout detached and pass the result to
 * bind. bind looks up every child by id, in the same order as the constructor's parameters, and
 * creates the binding only when none is missing; otherwise it throws and names the first absent
 * id. The constructor is private and all fields are final, so an instance can only come from a
 * fully resolved view tree.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

/**
 * Implements ViewBinding, so generic code can get the root through getRoot without knowing the
 * layout's fields.
 */
public final class FragmentTripDetailsBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout anotherDownloadLayout;

  @NonNull
  public final ImageButton cancelDownloadButton;

  @NonNull
  public final LinearLayout downloadLayout;

  /**
   * Typed as LinearLayout, not as a button class, so any click handling attaches to it as a plain
   * View.
   */
  @NonNull
  public final LinearLayout downloadTripButton;

  @NonNull
  public final LinearLayout downloadedTripLayout;

  @NonNull
  public final LinearLayout eventRow;

  /**
   * Uses the same R.id.expert_img as the step detail binding. Each lookup is limited to its own
   * root, so the two layouts do not clash.
   */
  @NonNull
  public final ImageView expertImg;

  @NonNull
  public final ImageView flexa;

  @NonNull
  public final LinearLayout foodRow;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout intinerariesLayout;

  @NonNull
  public final LinearLayout itinerariesCollapse;

  /**
   * Here R.id.loading resolves to a RelativeLayout, while the upgrade and web-buy bindings type
   * the same id as ProgressBar; the declared class depends on each layout.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final LinearLayout poiRow;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout removeTripLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout tipsRow;

  @NonNull
  public final LinearLayout tripContent;

  @NonNull
  public final TextView tripExpert;

  @NonNull
  public final LinearLayout tripTitleRow;

  @NonNull
  public final LinearLayout voucherRow;

  /**
   * The argument order must match the call at the end of bind. Many parameters share the type
   * LinearLayout, so swapping two of them would still compile but bind the wrong views.
   */
  private FragmentTripDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout anotherDownloadLayout, @NonNull ImageButton cancelDownloadButton,
      @NonNull LinearLayout downloadLayout, @NonNull LinearLayout downloadTripButton,
      @NonNull LinearLayout downloadedTripLayout, @NonNull LinearLayout eventRow,
      @NonNull ImageView expertImg, @NonNull ImageView flexa, @NonNull LinearLayout foodRow,
      @NonNull ImageView imageView, @NonNull ImageView img,
      @NonNull LinearLayout intinerariesLayout, @NonNull LinearLayout itinerariesCollapse,
      @NonNull RelativeLayout loading, @NonNull LinearLayout poiRow, @NonNull ProgressBar progress,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressText,
      @NonNull LinearLayout removeTripLayout, @NonNull TextView textView,
      @NonNull LinearLayout tipsRow, @NonNull LinearLayout tripContent,
      @NonNull TextView tripExpert, @NonNull LinearLayout tripTitleRow,
      @NonNull LinearLayout voucherRow) {
    this.rootView = rootView;
    this.anotherDownloadLayout = anotherDownloadLayout;
    this.cancelDownloadButton = cancelDownloadButton;
    this.downloadLayout = downloadLayout;
    this.downloadTripButton = downloadTripButton;
    this.downloadedTripLayout = downloadedTripLayout;
    this.eventRow = eventRow;
    this.expertImg = expertImg;
    this.flexa = flexa;
    this.foodRow = foodRow;
    this.imageView = imageView;
    this.img = img;
    this.intinerariesLayout = intinerariesLayout;
    this.itinerariesCollapse = itinerariesCollapse;
    this.loading = loading;
    this.poiRow = poiRow;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.removeTripLayout = removeTripLayout;
    this.textView = textView;
    this.tipsRow = tipsRow;
    this.tripContent = tripContent;
    this.tripExpert = tripExpert;
    this.tripTitleRow = tripTitleRow;
    this.voucherRow = voucherRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind cast, so repeated calls give the same instance.
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are ignored and the root stays
    // detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return parent and
    // bind would search and cast the wrong view; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_trip_details, parent, false);
    // Attaching after inflation keeps the inflated root as the value passed to bind;
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.another_download_layout;
      // findChildViewById returns null when no descendant of rootView carries the id, and the
      // typed assignment relies on the layout declaring that widget class for the id.
      LinearLayout anotherDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (anotherDownloadLayout == null) {
        break missingId;
      }

      id = R.id.cancel_download_button;
      ImageButton cancelDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownloadButton == null) {
        break missingId;
      }

      id = R.id.download_layout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.download_trip_button;
      LinearLayout downloadTripButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadTripButton == null) {
        break missingId;
      }

      id = R.id.downloaded_trip_layout;
      LinearLayout downloadedTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadedTripLayout == null) {
        break missingId;
      }

      id = R.id.event_row;
      LinearLayout eventRow = ViewBindings.findChildViewById(rootView, id);
      if (eventRow == null) {
        break missingId;
      }

      id = R.id.expert_img;
      ImageView expertImg = ViewBindings.findChildViewById(rootView, id);
      if (expertImg == null) {
        break missingId;
      }

      id = R.id.flexa;
      ImageView flexa = ViewBindings.findChildViewById(rootView, id);
      if (flexa == null) {
        break missingId;
      }

      id = R.id.food_row;
      LinearLayout foodRow = ViewBindings.findChildViewById(rootView, id);
      if (foodRow == null) {
        break missingId;
      }

      // imageView and textView are ids taken straight from the layout and looked up like every
      // other id.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.intineraries_layout;
      LinearLayout intinerariesLayout = ViewBindings.findChildViewById(rootView, id);
      if (intinerariesLayout == null) {
        break missingId;
      }

      id = R.id.itineraries_collapse;
      LinearLayout itinerariesCollapse = ViewBindings.findChildViewById(rootView, id);
      if (itinerariesCollapse == null) {
        break missingId;
      }

      id = R.id.loading;
      // Assigning to RelativeLayout throws ClassCastException if this layout's loading view is of
      // another class.
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.poi_row;
      LinearLayout poiRow = ViewBindings.findChildViewById(rootView, id);
      if (poiRow == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.remove_trip_layout;
      LinearLayout removeTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeTripLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tips_row;
      LinearLayout tipsRow = ViewBindings.findChildViewById(rootView, id);
      if (tipsRow == null) {
        break missingId;
      }

      id = R.id.trip_content;
      LinearLayout tripContent = ViewBindings.findChildViewById(rootView, id);
      if (tripContent == null) {
        break missingId;
      }

      id = R.id.trip_expert;
      TextView tripExpert = ViewBindings.findChildViewById(rootView, id);
      if (tripExpert == null) {
        break missingId;
      }

      id = R.id.trip_title_row;
      LinearLayout tripTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (tripTitleRow == null) {
        break missingId;
      }

      id = R.id.voucher_row;
      LinearLayout voucherRow = ViewBindings.findChildViewById(rootView, id);
      if (voucherRow == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast requires the layout's root
      // element to be a LinearLayout, or it throws ClassCastException.
      return new FragmentTripDetailsBinding((LinearLayout) rootView, anotherDownloadLayout,
          cancelDownloadButton, downloadLayout, downloadTripButton, downloadedTripLayout, eventRow,
          expertImg, flexa, foodRow, imageView, img, intinerariesLayout, itinerariesCollapse,
          loading, poiRow, progress, progressLayout, progressText, removeTripLayout, textView,
          tipsRow, tripContent, tripExpert, tripTitleRow, voucherRow);
    }
    // If voucher_row is absent, for example, the message ends in
    // "com.dalvovo.dalvovo:id/voucher_row".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resource name, so a binding is either
    // complete or not returned at all. If both loading and voucher_row were missing, only loading
    // would be named, since it is checked earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
