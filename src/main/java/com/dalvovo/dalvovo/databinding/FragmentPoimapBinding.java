/*
 * Binds the fragment_poimap layout: a LinearLayout root containing a FrameLayout, a
 * FloatingActionButton and a MyMapView. The inflate overloads produce the view tree and pass its
 * root to bind. bind finds the three children by id and constructs the binding only when all of
 * them exist; otherwise it throws with the missing id's resource name.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.custom_views.MyMapView;

public final class FragmentPoimapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frRoot;

  @NonNull
  public final FloatingActionButton locBtn;

  @NonNull
  public final MyMapView mapview;

  private FragmentPoimapBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frRoot,
      @NonNull FloatingActionButton locBtn, @NonNull MyMapView mapview) {
    this.rootView = rootView;
    this.frRoot = frRoot;
    this.locBtn = locBtn;
    this.mapview = mapview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoimapBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent, so it receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoimapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_poimap, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoimapBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      id = R.id.fr_root;
      FrameLayout frRoot = ViewBindings.findChildViewById(rootView, id);
      if (frRoot == null) {
        break missingId;
      }

      id = R.id.loc_btn;
      FloatingActionButton locBtn = ViewBindings.findChildViewById(rootView, id);
      if (locBtn == null) {
        break missingId;
      }

      id = R.id.mapview;
      // The result is assigned to MyMapView, so the view with id mapview must be a MyMapView, or
      // this line throws ClassCastException.
      MyMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentPoimapBinding((LinearLayout) rootView, frRoot, locBtn, mapview);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
