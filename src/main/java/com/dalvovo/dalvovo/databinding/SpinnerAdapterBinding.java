/*
 * Binds the spinner_adapter layout, whose root is itself a TextView with no child views to look
 * up. inflate builds the layout and passes the root to bind, which only rejects null and casts it.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvovo.dalvovo.R;

public final class SpinnerAdapterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerAdapterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the TextView itself rather than the parent, and a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.spinner_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerAdapterBinding bind(@NonNull View rootView) {
    // There are no child lookups, so null is the only input bind checks; a root that is not a
    // TextView fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerAdapterBinding((TextView) rootView);
  }
}
