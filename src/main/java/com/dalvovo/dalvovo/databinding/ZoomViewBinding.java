/*
 * Binds the zoom_view layout, a LinearLayout root holding one required EditText, so callers can
 * reach that input field directly. inflate builds the view tree and hands its root to bind, which
 * checks that the EditText is present and then builds the binding.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class ZoomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText zoomMinLvl;

  private ZoomViewBinding(@NonNull LinearLayout rootView, @NonNull EditText zoomMinLvl) {
    this.rootView = rootView;
    this.zoomMinLvl = zoomMinLvl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value for bind; attaching happens afterwards
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.zoom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A null result breaks out of the block with id still holding R.id.zoom_min_lvl, which the
      // exception below reports by name.
      id = R.id.zoom_min_lvl;
      EditText zoomMinLvl = ViewBindings.findChildViewById(rootView, id);
      if (zoomMinLvl == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other type throws ClassCastException.
      return new ZoomViewBinding((LinearLayout) rootView, zoomMinLvl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
