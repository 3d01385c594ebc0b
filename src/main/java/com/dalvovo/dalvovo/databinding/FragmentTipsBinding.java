/*
 * Binds the fragment_tips layout, whose LinearLayout root must contain the child tips_layout;
 * inflate and bind create the binding, and bind throws if that child is missing.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class FragmentTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tipsLayout;

  private FragmentTipsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tipsLayout) {
    this.rootView = rootView;
    this.tipsLayout = tipsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root, not parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.fragment_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTipsBinding bind(@NonNull View rootView) {
    // With only one view to find, the id is used directly instead of being tracked in a variable
    // for the error message.
    LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, R.id.tips_layout);
    if (tipsLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tips_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root element to be a LinearLayout.
    return new FragmentTipsBinding((LinearLayout) rootView, tipsLayout);
  }
}
