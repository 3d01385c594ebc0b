/*
 * Binds the row_step layout, a LinearLayout root with two ImageViews and two TextViews: flexa,
 * rowOrder, stepImg and stepName. inflate builds the views and hands the root to bind. bind
 * resolves the four children in that order and constructs the binding only when all are present;
 * otherwise it throws naming the first missing ID.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

/**
 * RowStepBinding.java
 * View binding class for the "row_step.xml" layout resource file.
 */
public final class RowStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flexa;

  @NonNull
  public final TextView rowOrder;

  @NonNull
  public final ImageView stepImg;

  @NonNull
  public final TextView stepName;

  private RowStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView flexa,
      @NonNull TextView rowOrder, @NonNull ImageView stepImg, @NonNull TextView stepName) {
    this.rootView = rootView;
    this.flexa = flexa;
    this.rowOrder = rowOrder;
    this.stepImg = stepImg;
    this.stepName = stepName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, so bind receives the row root itself.
    View root = inflater.inflate(R.layout.row_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStepBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.flexa;
      ImageView flexa = ViewBindings.findChildViewById(rootView, id);
      if (flexa == null) {
        // Breaking out skips the remaining lookups and the return, and id still holds flexa for
        // the error message.
        break missingId;
      }

      id = R.id.row_order;
      TextView rowOrder = ViewBindings.findChildViewById(rootView, id);
      if (rowOrder == null) {
        break missingId;
      }

      id = R.id.step_img;
      ImageView stepImg = ViewBindings.findChildViewById(rootView, id);
      if (stepImg == null) {
        // Example: if only step_img is missing, flexa and row_order are found, the block exits
        // here and the exception names step_img.
        break missingId;
      }

      id = R.id.step_name;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      return new RowStepBinding((LinearLayout) rootView, flexa, rowOrder, stepImg, stepName);
    }
    // Resolves id to its resource name; this line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
