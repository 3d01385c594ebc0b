/*
 * Binds the row_event layout, giving typed access to a date TextView, an ImageView and a name
 * TextView under a LinearLayout root. The static inflate methods create the view tree and delegate
 * to bind, and bind can also be called directly on an existing tree.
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
 * RowEventBinding.java
 * View binding class for the "row_event.xml" layout resource file.
 */
public final class RowEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final ImageView eventImg;

  @NonNull
  public final TextView eventName;

  private RowEventBinding(@NonNull LinearLayout rootView, @NonNull TextView eventDate,
      @NonNull ImageView eventImg, @NonNull TextView eventName) {
    this.rootView = rootView;
    this.eventDate = eventDate;
    this.eventImg = eventImg;
    this.eventName = eventName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached separately below, so inflate
    // always returns the row view itself.
    View root = inflater.inflate(R.layout.row_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEventBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        // A miss stops the lookups early, and id keeps the failing ID for the message after the
        // block.
        break missingId;
      }

      id = R.id.event_img;
      ImageView eventImg = ViewBindings.findChildViewById(rootView, id);
      if (eventImg == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      // All three children were found, so every field of the binding is non-null.
      return new RowEventBinding((LinearLayout) rootView, eventDate, eventImg, eventName);
    }
    // Builds the message from the full resource name of the ID that failed, then throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
