/*
 * Holds typed references to the walk-choice views of the layout_walk layout: four LinearLayout
 * rows, each paired with a RadioButton, plus the outer LinearLayout. Callers either inflate, which
 * builds the view tree and passes its root to bind, or call bind on a tree they already have. bind
 * looks up every required child and only then calls the private constructor, so a binding object
 * exists only when all eight children were found. Each binding just keeps the references it was
 * given and shares no state with other instances.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

/**
 * LayoutWalkBinding.java
 * View binding class for the "layout_walk.xml" layout resource file.
 */
public final class LayoutWalkBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as walkContainer, because bind passes the root view
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout walkContainer;

  @NonNull
  public final LinearLayout walkLessThan10;

  @NonNull
  public final RadioButton walkLessThan10Radio;

  @NonNull
  public final LinearLayout walkLessThan20;

  @NonNull
  public final RadioButton walkLessThan20Radio;

  @NonNull
  public final LinearLayout walkLoveWalking;

  @NonNull
  public final RadioButton walkLoveWalkingRadio;

  @NonNull
  public final LinearLayout walkNoWalking;

  @NonNull
  public final RadioButton walkNoWalkingRadio;

  private LayoutWalkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout walkContainer,
      @NonNull LinearLayout walkLessThan10, @NonNull RadioButton walkLessThan10Radio,
      @NonNull LinearLayout walkLessThan20, @NonNull RadioButton walkLessThan20Radio,
      @NonNull LinearLayout walkLoveWalking, @NonNull RadioButton walkLoveWalkingRadio,
      @NonNull LinearLayout walkNoWalking, @NonNull RadioButton walkNoWalkingRadio) {
    this.rootView = rootView;
    this.walkContainer = walkContainer;
    this.walkLessThan10 = walkLessThan10;
    this.walkLessThan10Radio = walkLessThan10Radio;
    this.walkLessThan20 = walkLessThan20;
    this.walkLessThan20Radio = walkLessThan20Radio;
    this.walkLoveWalking = walkLoveWalking;
    this.walkLoveWalkingRadio = walkLoveWalkingRadio;
    this.walkNoWalking = walkNoWalking;
    this.walkNoWalkingRadio = walkNoWalkingRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWalkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the new root rather than the parent; parent only
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_walk, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWalkBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // The root itself serves as the container and is cast directly, so a root that is not a
      // LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout walkContainer = (LinearLayout) rootView;

      id = R.id.walk_less_than_10;
      // findChildViewById returns null when no view with this ID is found, which sends control out
      // of the labeled block.
      LinearLayout walkLessThan10 = ViewBindings.findChildViewById(rootView, id);
      if (walkLessThan10 == null) {
        // break leaves the labeled block and skips the return, so id still holds the ID that was
        // not found. Example: if walk_less_than_20 is missing, the two earlier lookups succeed, id
        // is left at walk_less_than_20 and none of the later lookups run.
        break missingId;
      }

      id = R.id.walk_less_than_10_radio;
      RadioButton walkLessThan10Radio = ViewBindings.findChildViewById(rootView, id);
      if (walkLessThan10Radio == null) {
        break missingId;
      }

      id = R.id.walk_less_than_20;
      LinearLayout walkLessThan20 = ViewBindings.findChildViewById(rootView, id);
      if (walkLessThan20 == null) {
        break missingId;
      }

      id = R.id.walk_less_than_20_radio;
      RadioButton walkLessThan20Radio = ViewBindings.findChildViewById(rootView, id);
      if (walkLessThan20Radio == null) {
        break missingId;
      }

      id = R.id.walk_love_walking;
      LinearLayout walkLoveWalking = ViewBindings.findChildViewById(rootView, id);
      if (walkLoveWalking == null) {
        break missingId;
      }

      id = R.id.walk_love_walking_radio;
      RadioButton walkLoveWalkingRadio = ViewBindings.findChildViewById(rootView, id);
      if (walkLoveWalkingRadio == null) {
        break missingId;
      }

      id = R.id.walk_no_walking;
      LinearLayout walkNoWalking = ViewBindings.findChildViewById(rootView, id);
      if (walkNoWalking == null) {
        break missingId;
      }

      id = R.id.walk_no_walking_radio;
      RadioButton walkNoWalkingRadio = ViewBindings.findChildViewById(rootView, id);
      if (walkNoWalkingRadio == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new LayoutWalkBinding((LinearLayout) rootView, walkContainer, walkLessThan10,
          walkLessThan10Radio, walkLessThan20, walkLessThan20Radio, walkLoveWalking,
          walkLoveWalkingRadio, walkNoWalking, walkNoWalkingRadio);
    }
    // getResourceName turns the integer ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
