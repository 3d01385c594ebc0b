/*
 * Wraps the legend layout, whose root is a single GridLayout with no child views to look up;
 * inflate builds the tree and hands its root to bind, which wraps it.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvovo.dalvovo.R;

/**
 * LegendBinding.java
 * View binding class for the "legend.xml" layout resource file.
 */
public final class LegendBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final GridLayout legend;

  private LegendBinding(@NonNull GridLayout rootView, @NonNull GridLayout legend) {
    this.rootView = rootView;
    this.legend = legend;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegendBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods, this one checks for null explicitly, so a null root fails
    // here with the message rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // legend and rootView end up as the same GridLayout; a root of another type throws
    // ClassCastException.
    GridLayout legend = (GridLayout) rootView;

    return new LegendBinding((GridLayout) rootView, legend);
  }
}
