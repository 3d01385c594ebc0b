/*
 * Binds the slider_view_item layout: a FrameLayout root holding an ImageView and a TextView, both
 * required. Either inflate overload inflates the layout and passes the root to bind. bind looks up
 * the two children in order and builds the binding only when both are present; otherwise it throws
 * with the missing id's name.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class SliderViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView itemImgCopyright;

  private SliderViewItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemImg,
      @NonNull TextView itemImgCopyright) {
    this.rootView = rootView;
    this.itemImg = itemImg;
    this.itemImgCopyright = itemImgCopyright;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the FrameLayout root that bind expects; a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.slider_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderViewItemBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked first, so when both children are missing the error reports item_img.
    missingId: {
      id = R.id.item_img;
      ImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.item_img_copyright;
      TextView itemImgCopyright = ViewBindings.findChildViewById(rootView, id);
      if (itemImgCopyright == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new SliderViewItemBinding((FrameLayout) rootView, itemImg, itemImgCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
