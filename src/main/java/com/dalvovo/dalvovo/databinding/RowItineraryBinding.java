/*
 * Binds the row_itinerary layout: a LinearLayout root with one ImageView and one TextView, exposed
 * under the field names intineraryIcon and intineraryText. inflate creates the tree and delegates
 * to bind. bind finds both children and builds the binding, or throws naming the first ID it could
 * not find.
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
 * RowItineraryBinding.java
 * View binding class for the "row_itinerary.xml" layout resource file.
 */
public final class RowItineraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView intineraryIcon;

  @NonNull
  public final TextView intineraryText;

  private RowItineraryBinding(@NonNull LinearLayout rootView, @NonNull ImageView intineraryIcon,
      @NonNull TextView intineraryText) {
    this.rootView = rootView;
    this.intineraryIcon = intineraryIcon;
    this.intineraryText = intineraryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_itinerary, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItineraryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.intinerary_icon;
      ImageView intineraryIcon = ViewBindings.findChildViewById(rootView, id);
      if (intineraryIcon == null) {
        // id is left at intinerary_icon, so the message after the block names it and the text
        // lookup is skipped.
        break missingId;
      }

      id = R.id.intinerary_text;
      TextView intineraryText = ViewBindings.findChildViewById(rootView, id);
      if (intineraryText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views.
      return new RowItineraryBinding((LinearLayout) rootView, intineraryIcon, intineraryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
