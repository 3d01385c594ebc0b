/*
 * Wraps the row_transport layout so its eight required child views are available as typed final
 * fields. Inflation goes through inflate, which always hands the new root to bind. bind checks the
 * children one by one and either builds the binding through the private constructor or throws,
 * naming the first missing id. Afterwards the views are read straight from the fields, and getRoot
 * returns the outer LinearLayout.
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

public final class RowTransportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final ImageView iconPlegado;

  @NonNull
  public final TextView rowOrder;

  @NonNull
  public final ImageView stepImg;

  @NonNull
  public final TextView stepName;

  @NonNull
  public final LinearLayout voucherLayout;

  @NonNull
  public final TextView voucherName;

  private RowTransportBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull LinearLayout descriptionLayout, @NonNull ImageView iconPlegado,
      @NonNull TextView rowOrder, @NonNull ImageView stepImg, @NonNull TextView stepName,
      @NonNull LinearLayout voucherLayout, @NonNull TextView voucherName) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.iconPlegado = iconPlegado;
    this.rowOrder = rowOrder;
    this.stepImg = stepImg;
    this.stepName = stepName;
    this.voucherLayout = voucherLayout;
    this.voucherName = voucherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is involved, so the root gets no parent layout params and is not attached anywhere.
   */
  @NonNull
  public static RowTransportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTransportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind requires; a
    // supplied parent only provides layout params at this point.
    View root = inflater.inflate(R.layout.row_transport, parent, false);
    // Attaching is a separate step; when it is requested, parent must not be null or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null, which breaks out of this block with
    // id still holding that view's id.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.icon_plegado;
      ImageView iconPlegado = ViewBindings.findChildViewById(rootView, id);
      if (iconPlegado == null) {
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
        break missingId;
      }

      id = R.id.step_name;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      id = R.id.voucher_layout;
      LinearLayout voucherLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherLayout == null) {
        break missingId;
      }

      id = R.id.voucher_name;
      TextView voucherName = ViewBindings.findChildViewById(rootView, id);
      if (voucherName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new RowTransportBinding((LinearLayout) rootView, description, descriptionLayout,
          iconPlegado, rowOrder, stepImg, stepName, voucherLayout, voucherName);
    }
    // For instance, a layout lacking voucher_layout fails at that step, so the exception message
    // carries the resource name of R.id.voucher_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
