/*
 * Gives direct, typed access to the root and the sixteen child views of the fragment_step_detail
 * layout, so callers use fields instead of repeated id lookups. Both inflate overloads end in
 * bind, and a caller that already has an inflated tree can call bind itself. bind looks up each
 * view by id in a fixed order and builds the object only when all of them are found. If one is
 * absent, it throws and names the first missing id. The private constructor sets every field once,
 * and all of them are final, so a binding always matches the tree it was built from.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;
import com.smarteist.autoimageslider.SliderView;

/**
 * Implements ViewBinding so code that works with any binding can reach the root through getRoot
 * without knowing this layout's fields.
 */
public final class FragmentStepDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView attrSrc;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView expertImg;

  @NonNull
  public final ImageView fallback;

  @NonNull
  public final TextView imgCopy;

  /**
   * A slider widget from the autoimageslider library, looked up the same way as the platform
   * widgets below.
   */
  @NonNull
  public final SliderView myImagesSlider;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final TextView tip;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout voucherLayout;

  @NonNull
  public final TextView voucherName;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned a non-null view.
   */
  private FragmentStepDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView attrSrc, @NonNull TextView description, @NonNull TextView distance,
      @NonNull ImageView expertImg, @NonNull ImageView fallback, @NonNull TextView imgCopy,
      @NonNull SliderView myImagesSlider, @NonNull TextView schedule, @NonNull TextView tip,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipTitle, @NonNull TextView title,
      @NonNull TextView type, @NonNull LinearLayout voucherLayout, @NonNull TextView voucherName) {
    this.rootView = rootView;
    this.address = address;
    this.attrSrc = attrSrc;
    this.description = description;
    this.distance = distance;
    this.expertImg = expertImg;
    this.fallback = fallback;
    this.imgCopy = imgCopy;
    this.myImagesSlider = myImagesSlider;
    this.schedule = schedule;
    this.tip = tip;
    this.tipLayout = tipLayout;
    this.tipTitle = tipTitle;
    this.title = title;
    this.type = type;
    this.voucherLayout = voucherLayout;
    this.voucherName = voucherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received and cast, so repeated calls give the same instance.
    return rootView;
  }

  @NonNull
  public static FragmentStepDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and leaves it detached;
    // the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false because with true, inflate would return parent instead of the layout root, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_step_detail, parent, false);
    // Attaching by hand keeps root, not parent, as the view that reaches bind; attachToParent true
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.address;
      // findChildViewById searches below rootView and returns null when nothing carries the id.
      // Assigning the result to TextView relies on the layout giving this id that widget class.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.attr_src;
      TextView attrSrc = ViewBindings.findChildViewById(rootView, id);
      if (attrSrc == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.expert_img;
      ImageView expertImg = ViewBindings.findChildViewById(rootView, id);
      if (expertImg == null) {
        break missingId;
      }

      id = R.id.fallback;
      ImageView fallback = ViewBindings.findChildViewById(rootView, id);
      if (fallback == null) {
        break missingId;
      }

      id = R.id.img_copy;
      TextView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.my_images_slider;
      SliderView myImagesSlider = ViewBindings.findChildViewById(rootView, id);
      if (myImagesSlider == null) {
        break missingId;
      }

      id = R.id.schedule;
      TextView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.voucher_layout;
      LinearLayout voucherLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherLayout == null) {
        break missingId;
      }

      id = R.id.voucher_name;
      TextView voucherName = ViewBindings.findChildViewById(rootView, id);
      if (voucherName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast requires the layout's root element
      // to be a LinearLayout; any other root type throws ClassCastException here.
      return new FragmentStepDetailBinding((LinearLayout) rootView, address, attrSrc, description,
          distance, expertImg, fallback, imgCopy, myImagesSlider, schedule, tip, tipLayout, tipTitle,
          title, type, voucherLayout, voucherName);
    }
    // getResourceName gives the package-qualified name, e.g.
    // "com.dalvovo.dalvovo:id/tip_title", so the message names the view instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract, so callers never get a
    // partly filled binding. If both tip and tip_title were absent, only tip would be named,
    // because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
