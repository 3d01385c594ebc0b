/*
 * Gives typed access to the fragment_personalize_trip layout under a LinearLayout root: a save
 * Button, two LinearLayouts, a ScrollView, a ProgressBar and an EditText. The inflate overloads
 * inflate the layout without attaching, optionally add it to a parent, then call bind. bind
 * resolves the six children by id one after another. It builds the binding only when all are
 * found, and otherwise throws with the name of the first missing id.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class FragmentPersonalizeTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout categoriesGrid;

  @NonNull
  public final LinearLayout fellowshipLayout;

  @NonNull
  public final ScrollView fragmentContent;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText travelDescription;

  /**
   * Receives views that bind has already found; nothing here checks them again.
   */
  private FragmentPersonalizeTripBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSave, @NonNull LinearLayout categoriesGrid,
      @NonNull LinearLayout fellowshipLayout, @NonNull ScrollView fragmentContent,
      @NonNull ProgressBar loading, @NonNull EditText travelDescription) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.categoriesGrid = categoriesGrid;
    this.fellowshipLayout = fellowshipLayout;
    this.fragmentContent = fragmentContent;
    this.loading = loading;
    this.travelDescription = travelDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalizeTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and attachToParent false, so the
    // returned root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalizeTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_personalize_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of fragment_personalize_trip; R.id.loading is the same
   * id name the fragment_my_trips binding uses, but here it is looked up only beneath this
   * rootView.
   */
  @NonNull
  public static FragmentPersonalizeTripBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.categories_grid;
      LinearLayout categoriesGrid = ViewBindings.findChildViewById(rootView, id);
      if (categoriesGrid == null) {
        break missingId;
      }

      id = R.id.fellowship_layout;
      LinearLayout fellowshipLayout = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipLayout == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      ScrollView fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.travel_description;
      EditText travelDescription = ViewBindings.findChildViewById(rootView, id);
      if (travelDescription == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after all six lookups have already
      // passed.
      return new FragmentPersonalizeTripBinding((LinearLayout) rootView, buttonSave, categoriesGrid,
          fellowshipLayout, fragmentContent, loading, travelDescription);
    }
    // The message names the failing id, e.g. a missing travel_description gives a message ending
    // in id/travel_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
