/*
 * Binds the budget layout's root LinearLayout and eight child views, four LinearLayout and
 * RadioButton pairs, to final fields so callers reach them without further lookups. Both inflate
 * overloads build the view tree and pass it to bind. bind finds each child by ID and creates the
 * instance through the private constructor. An instance exists only when every child was found
 * with the expected type; otherwise bind throws and no binding is returned.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class LayoutBudgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout budgetContainer;

  @NonNull
  public final LinearLayout budgetHighLayout;

  @NonNull
  public final RadioButton budgetHighRadio;

  @NonNull
  public final LinearLayout budgetLowLayout;

  @NonNull
  public final RadioButton budgetLowRadio;

  @NonNull
  public final LinearLayout budgetMidLayout;

  @NonNull
  public final RadioButton budgetMidRadio;

  @NonNull
  public final LinearLayout budgetVeryLowLayout;

  @NonNull
  public final RadioButton budgetVeryLowRadio;

  private LayoutBudgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout budgetContainer, @NonNull LinearLayout budgetHighLayout,
      @NonNull RadioButton budgetHighRadio, @NonNull LinearLayout budgetLowLayout,
      @NonNull RadioButton budgetLowRadio, @NonNull LinearLayout budgetMidLayout,
      @NonNull RadioButton budgetMidRadio, @NonNull LinearLayout budgetVeryLowLayout,
      @NonNull RadioButton budgetVeryLowRadio) {
    this.rootView = rootView;
    this.budgetContainer = budgetContainer;
    this.budgetHighLayout = budgetHighLayout;
    this.budgetHighRadio = budgetHighRadio;
    this.budgetLowLayout = budgetLowLayout;
    this.budgetLowRadio = budgetLowRadio;
    this.budgetMidLayout = budgetMidLayout;
    this.budgetMidRadio = budgetMidRadio;
    this.budgetVeryLowLayout = budgetVeryLowLayout;
    this.budgetVeryLowRadio = budgetVeryLowRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBudgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root stays detached and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root, and
    // attachToRoot stays false. Attaching happens through the explicit addView below, so
    // attachToParent may be true only with a non-null parent.
    View root = inflater.inflate(R.layout.layout_budget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBudgetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root itself serves as the container, so rootView must be a LinearLayout or this cast
      // throws ClassCastException before any child lookup runs.
      LinearLayout budgetContainer = (LinearLayout) rootView;

      id = R.id.budget_high_layout;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID. A view that is found but is not a LinearLayout fails the inferred cast with
      // ClassCastException rather than reaching the null check.
      LinearLayout budgetHighLayout = ViewBindings.findChildViewById(rootView, id);
      if (budgetHighLayout == null) {
        // Leaves the labeled block and skips the constructor call, with id still holding the ID
        // that was not found.
        break missingId;
      }

      id = R.id.budget_high_radio;
      RadioButton budgetHighRadio = ViewBindings.findChildViewById(rootView, id);
      if (budgetHighRadio == null) {
        break missingId;
      }

      id = R.id.budget_low_layout;
      LinearLayout budgetLowLayout = ViewBindings.findChildViewById(rootView, id);
      if (budgetLowLayout == null) {
        break missingId;
      }

      id = R.id.budget_low_radio;
      RadioButton budgetLowRadio = ViewBindings.findChildViewById(rootView, id);
      if (budgetLowRadio == null) {
        break missingId;
      }

      id = R.id.budget_mid_layout;
      LinearLayout budgetMidLayout = ViewBindings.findChildViewById(rootView, id);
      if (budgetMidLayout == null) {
        break missingId;
      }

      id = R.id.budget_mid_radio;
      RadioButton budgetMidRadio = ViewBindings.findChildViewById(rootView, id);
      if (budgetMidRadio == null) {
        break missingId;
      }

      id = R.id.budget_very_low_layout;
      LinearLayout budgetVeryLowLayout = ViewBindings.findChildViewById(rootView, id);
      if (budgetVeryLowLayout == null) {
        break missingId;
      }

      id = R.id.budget_very_low_radio;
      RadioButton budgetVeryLowRadio = ViewBindings.findChildViewById(rootView, id);
      if (budgetVeryLowRadio == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The order of the arguments must follow the
      // constructor's parameters: several share a type, so a swap would still compile but bind the
      // wrong views.
      return new LayoutBudgetBinding((LinearLayout) rootView, budgetContainer, budgetHighLayout,
          budgetHighRadio, budgetLowLayout, budgetLowRadio, budgetMidLayout, budgetMidRadio,
          budgetVeryLowLayout, budgetVeryLowRadio);
    }
    // Example: if budget_high_layout is found but budget_high_radio is not, id holds
    // R.id.budget_high_radio here and the message ends with that resource's full name. Only the
    // first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
