/*
 * Binds the row_summary layout, a TableRow root with three TextViews for a concept, a price and a
 * quantity. inflate creates the row and delegates to bind. bind finds the three cells by ID in
 * order and returns the binding only if each one is present.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

/**
 * View binding class for the "row_summary.xml" layout resource file.
 */
public final class RowSummaryBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView extraConcept;

  @NonNull
  public final TextView extraPrice;

  @NonNull
  public final TextView extraQty;

  private RowSummaryBinding(@NonNull TableRow rootView, @NonNull TextView extraConcept,
      @NonNull TextView extraPrice, @NonNull TextView extraQty) {
    this.rootView = rootView;
    this.extraConcept = extraConcept;
    this.extraPrice = extraPrice;
    this.extraQty = extraQty;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the row gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_summary, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the row is added as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSummaryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.extra_concept;
      TextView extraConcept = ViewBindings.findChildViewById(rootView, id);
      if (extraConcept == null) {
        // A miss breaks out with id at extra_concept, and the price and quantity lookups do not
        // run.
        break missingId;
      }

      id = R.id.extra_price;
      TextView extraPrice = ViewBindings.findChildViewById(rootView, id);
      if (extraPrice == null) {
        break missingId;
      }

      id = R.id.extra_qty;
      TextView extraQty = ViewBindings.findChildViewById(rootView, id);
      if (extraQty == null) {
        break missingId;
      }

      // The root is cast to TableRow here, so any other root type throws ClassCastException after
      // the lookups.
      return new RowSummaryBinding((TableRow) rootView, extraConcept, extraPrice, extraQty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
