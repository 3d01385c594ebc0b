/*
 * Binds the row_expert layout, whose RelativeLayout root holds text, image and layout children
 * plus a SliderView from the autoimageslider library. inflate builds the tree and passes the root
 * to bind. bind looks up all seven children in a fixed order and constructs the binding only if
 * every one is present. Any miss ends the lookups and throws a NullPointerException naming that
 * ID.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;
import com.smarteist.autoimageslider.SliderView;

/**
 * RowExpertBinding.java
 * View binding class for the "row_expert.xml" layout resource file.
 */
public final class RowExpertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ageRow;

  @NonNull
  public final LinearLayout expertData;

  @NonNull
  public final ImageView expertImg;

  @NonNull
  public final TextView expertName;

  @NonNull
  public final FrameLayout imagesLayout;

  @NonNull
  public final ImageView img;

  /**
   * Typed as SliderView; findChildViewById returns whatever view has this ID, so a view of another
   * type fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SliderView myImagesSlider;

  private RowExpertBinding(@NonNull RelativeLayout rootView, @NonNull TextView ageRow,
      @NonNull LinearLayout expertData, @NonNull ImageView expertImg, @NonNull TextView expertName,
      @NonNull FrameLayout imagesLayout, @NonNull ImageView img,
      @NonNull SliderView myImagesSlider) {
    this.rootView = rootView;
    this.ageRow = ageRow;
    this.expertData = expertData;
    this.expertImg = expertImg;
    this.expertName = expertName;
    this.imagesLayout = imagesLayout;
    this.img = img;
    this.myImagesSlider = myImagesSlider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExpertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the inflated root, not parent, is returned and handed to
    // bind.
    View root = inflater.inflate(R.layout.row_expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExpertBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.age_row;
      TextView ageRow = ViewBindings.findChildViewById(rootView, id);
      if (ageRow == null) {
        // Exits the labeled block with id still holding age_row, and the six remaining lookups are
        // skipped.
        break missingId;
      }

      id = R.id.expert_data;
      LinearLayout expertData = ViewBindings.findChildViewById(rootView, id);
      if (expertData == null) {
        break missingId;
      }

      id = R.id.expert_img;
      ImageView expertImg = ViewBindings.findChildViewById(rootView, id);
      if (expertImg == null) {
        break missingId;
      }

      id = R.id.expert_name;
      TextView expertName = ViewBindings.findChildViewById(rootView, id);
      if (expertName == null) {
        break missingId;
      }

      id = R.id.images_layout;
      FrameLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.my_images_slider;
      // Last lookup; if it fails, the message names my_images_slider even though the other six
      // were found.
      SliderView myImagesSlider = ViewBindings.findChildViewById(rootView, id);
      if (myImagesSlider == null) {
        break missingId;
      }

      // Only here is the root cast to RelativeLayout; other root types throw ClassCastException.
      return new RowExpertBinding((RelativeLayout) rootView, ageRow, expertData, expertImg,
          expertName, imagesLayout, img, myImagesSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
