/*
 * Binds the row_extra layout: a LinearLayout root with a CheckBox and three TextViews for a
 * service's name, description and price. inflate creates the views and delegates to bind. bind
 * resolves the four children in order and returns a binding only when none is missing.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

/**
 * RowExtraBinding.java
 * View binding class for the "row_extra.xml" layout resource file.
 */
public final class RowExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only holds this reference; it sets no checked state or listener on it.
   */
  @NonNull
  public final CheckBox serviceCheckbox;

  @NonNull
  public final TextView serviceDescription;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView servicePrice;

  private RowExtraBinding(@NonNull LinearLayout rootView, @NonNull CheckBox serviceCheckbox,
      @NonNull TextView serviceDescription, @NonNull TextView serviceName,
      @NonNull TextView servicePrice) {
    this.rootView = rootView;
    this.serviceCheckbox = serviceCheckbox;
    this.serviceDescription = serviceDescription;
    this.serviceName = serviceName;
    this.servicePrice = servicePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_extra, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExtraBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.service_checkbox;
      CheckBox serviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckbox == null) {
        // A miss breaks to the code after the block, where id still names service_checkbox.
        break missingId;
      }

      id = R.id.service_description;
      TextView serviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (serviceDescription == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_price;
      TextView servicePrice = ViewBindings.findChildViewById(rootView, id);
      if (servicePrice == null) {
        // Example: a row lacking only service_price passes the first three lookups, then breaks
        // here, and the exception names service_price.
        break missingId;
      }

      return new RowExtraBinding((LinearLayout) rootView, serviceCheckbox, serviceDescription,
          serviceName, servicePrice);
    }
    // getResourceName turns the numeric ID into its full package-qualified name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
