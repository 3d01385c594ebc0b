/*
 * Exposes the five required child views of the row_trip layout as typed fields beside the
 * LinearLayout root. These include two ImageViews and a RelativeLayout header. The inflate
 * overloads inflate the layout and delegate to bind, which verifies that each child exists before
 * constructing the object. Since the constructor is private and called only after every check
 * passes, a binding is never built with a missing view.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class RowTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expertImg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tripDestinationName;

  @NonNull
  public final RelativeLayout tripHeader;

  @NonNull
  public final FrameLayout workingOnIt;

  private RowTripBinding(@NonNull LinearLayout rootView, @NonNull ImageView expertImg,
      @NonNull ImageView img, @NonNull TextView tripDestinationName,
      @NonNull RelativeLayout tripHeader, @NonNull FrameLayout workingOnIt) {
    this.rootView = rootView;
    this.expertImg = expertImg;
    this.img = img;
    this.tripDestinationName = tripDestinationName;
    this.tripHeader = tripHeader;
    this.workingOnIt = workingOnIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the row root itself; the parent,
    // when present, only lends its layout params.
    View root = inflater.inflate(R.layout.row_trip, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTripBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so breaking out on a null leaves id naming the
    // missing view; with img absent, for example, expert_img passes, id becomes R.id.img and the
    // block exits there.
    missingId: {
      id = R.id.expert_img;
      ImageView expertImg = ViewBindings.findChildViewById(rootView, id);
      if (expertImg == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.trip_destination_name;
      TextView tripDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (tripDestinationName == null) {
        break missingId;
      }

      id = R.id.trip_header;
      RelativeLayout tripHeader = ViewBindings.findChildViewById(rootView, id);
      if (tripHeader == null) {
        break missingId;
      }

      id = R.id.working_on_it;
      FrameLayout workingOnIt = ViewBindings.findChildViewById(rootView, id);
      if (workingOnIt == null) {
        break missingId;
      }

      return new RowTripBinding((LinearLayout) rootView, expertImg, img, tripDestinationName,
          tripHeader, workingOnIt);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
