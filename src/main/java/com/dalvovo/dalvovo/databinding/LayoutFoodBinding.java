/*
 * Binds the food layout's root LinearLayout and four LinearLayout and RadioButton pairs to final
 * fields. The inflate overloads produce the view tree and delegate to bind. bind looks up the
 * children in order and returns a binding only when all eight are found. The first missing ID ends
 * the lookup with an exception naming it, so fields on a returned instance are never null.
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

public final class LayoutFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout foodConservative;

  @NonNull
  public final RadioButton foodConservativeRadio;

  /**
   * Holds the root view itself, the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout foodContainer;

  @NonNull
  public final LinearLayout foodDontCare;

  @NonNull
  public final RadioButton foodDontCareRadio;

  @NonNull
  public final LinearLayout foodLoveNew;

  @NonNull
  public final RadioButton foodLoveNewRadio;

  @NonNull
  public final LinearLayout foodVeryImportant;

  @NonNull
  public final RadioButton foodVeryImportantRadio;

  private LayoutFoodBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout foodConservative,
      @NonNull RadioButton foodConservativeRadio, @NonNull LinearLayout foodContainer,
      @NonNull LinearLayout foodDontCare, @NonNull RadioButton foodDontCareRadio,
      @NonNull LinearLayout foodLoveNew, @NonNull RadioButton foodLoveNewRadio,
      @NonNull LinearLayout foodVeryImportant, @NonNull RadioButton foodVeryImportantRadio) {
    this.rootView = rootView;
    this.foodConservative = foodConservative;
    this.foodConservativeRadio = foodConservativeRadio;
    this.foodContainer = foodContainer;
    this.foodDontCare = foodDontCare;
    this.foodDontCareRadio = foodDontCareRadio;
    this.foodLoveNew = foodLoveNew;
    this.foodLoveNewRadio = foodLoveNewRadio;
    this.foodVeryImportant = foodVeryImportant;
    this.foodVeryImportantRadio = foodVeryImportantRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by addView below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFoodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.food_conservative;
      // Searches the views below rootView for this ID and yields null if none has it. A found view
      // of another class throws ClassCastException at the assignment.
      LinearLayout foodConservative = ViewBindings.findChildViewById(rootView, id);
      if (foodConservative == null) {
        // Exits the labeled block, skipping the constructor, while id keeps the ID just searched
        // for.
        break missingId;
      }

      id = R.id.food_conservative_radio;
      RadioButton foodConservativeRadio = ViewBindings.findChildViewById(rootView, id);
      if (foodConservativeRadio == null) {
        break missingId;
      }

      // The cast comes after two lookups, so a missing food_conservative or
      // food_conservative_radio is reported before a non-LinearLayout root would throw
      // ClassCastException here.
      LinearLayout foodContainer = (LinearLayout) rootView;

      id = R.id.food_dont_care;
      LinearLayout foodDontCare = ViewBindings.findChildViewById(rootView, id);
      if (foodDontCare == null) {
        break missingId;
      }

      id = R.id.food_dont_care_radio;
      RadioButton foodDontCareRadio = ViewBindings.findChildViewById(rootView, id);
      if (foodDontCareRadio == null) {
        break missingId;
      }

      id = R.id.food_love_new;
      LinearLayout foodLoveNew = ViewBindings.findChildViewById(rootView, id);
      if (foodLoveNew == null) {
        break missingId;
      }

      id = R.id.food_love_new_radio;
      RadioButton foodLoveNewRadio = ViewBindings.findChildViewById(rootView, id);
      if (foodLoveNewRadio == null) {
        break missingId;
      }

      id = R.id.food_very_important;
      LinearLayout foodVeryImportant = ViewBindings.findChildViewById(rootView, id);
      if (foodVeryImportant == null) {
        break missingId;
      }

      id = R.id.food_very_important_radio;
      RadioButton foodVeryImportantRadio = ViewBindings.findChildViewById(rootView, id);
      if (foodVeryImportantRadio == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The arguments must stay in constructor order,
      // because same-typed parameters could be swapped without a compile error.
      return new LayoutFoodBinding((LinearLayout) rootView, foodConservative,
          foodConservativeRadio, foodContainer, foodDontCare, foodDontCareRadio, foodLoveNew,
          foodLoveNewRadio, foodVeryImportant, foodVeryImportantRadio);
    }
    // Example: with the first four lookups succeeding and food_dont_care_radio missing, id equals
    // R.id.food_dont_care_radio. The message ends with that resource's full name, and later views
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
