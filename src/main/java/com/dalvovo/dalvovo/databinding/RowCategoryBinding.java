/*
 * Binds the row_category layout: a LinearLayout root holding an ImageView, a TextView and a
 * FrameLayout. inflate creates the tree and passes its root to bind, which finds each child by ID
 * and builds the binding only once all three are found. If any child is missing, bind throws an
 * exception naming the first missing ID.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

/**
 * RowCategoryBinding.java
 * View binding class for the "row_category.xml" layout resource file.
 */
public final class RowCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView catImg;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final FrameLayout selectedArrow;

  private RowCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView catImg,
      @NonNull TextView categoryName, @NonNull FrameLayout selectedArrow) {
    this.rootView = rootView;
    this.catImg = catImg;
    this.categoryName = categoryName;
    this.selectedArrow = selectedArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_category, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCategoryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.cat_img;
      ImageView catImg = ViewBindings.findChildViewById(rootView, id);
      if (catImg == null) {
        // Jumps past the return to the throw with id still set to cat_img, so category_name and
        // selected_arrow are never looked up.
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.selected_arrow;
      FrameLayout selectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectedArrow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a wrong root type
      // surfaces here as ClassCastException, not as a missing-ID error.
      return new RowCategoryBinding((LinearLayout) rootView, catImg, categoryName, selectedArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
