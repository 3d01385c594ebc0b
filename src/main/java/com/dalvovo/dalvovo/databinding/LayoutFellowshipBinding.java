/*
 * Binds the fellowship layout to final fields: a root LinearLayout and five groups, each made of a
 * LinearLayout row, an ImageView and a RadioButton. The inflate overloads build the tree and
 * delegate to bind. bind looks up the fifteen child views one after another and constructs a
 * binding only when every one is present. The first missing ID aborts with an exception that names
 * it, so a returned instance never has a null field. Callers then read the fields or getRoot()
 * directly.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class LayoutFellowshipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fellowshipAlone;

  @NonNull
  public final ImageView fellowshipAloneImg;

  @NonNull
  public final RadioButton fellowshipAloneRadio;

  /**
   * Refers to the root view itself, so this field and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout fellowshipContainer;

  @NonNull
  public final LinearLayout fellowshipFamilyWK;

  @NonNull
  public final ImageView fellowshipFamilyWKImg;

  @NonNull
  public final RadioButton fellowshipFamilyWKRadio;

  @NonNull
  public final LinearLayout fellowshipFamilyWT;

  @NonNull
  public final ImageView fellowshipFamilyWTImg;

  @NonNull
  public final RadioButton fellowshipFamilyWTRadio;

  @NonNull
  public final LinearLayout fellowshipWcouple;

  @NonNull
  public final ImageView fellowshipWcoupleImg;

  @NonNull
  public final RadioButton fellowshipWcoupleRadio;

  @NonNull
  public final LinearLayout fellowshipWfriends;

  @NonNull
  public final ImageView fellowshipWfriendsImg;

  @NonNull
  public final RadioButton fellowshipWfriendsRadio;

  private LayoutFellowshipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fellowshipAlone, @NonNull ImageView fellowshipAloneImg,
      @NonNull RadioButton fellowshipAloneRadio, @NonNull LinearLayout fellowshipContainer,
      @NonNull LinearLayout fellowshipFamilyWK, @NonNull ImageView fellowshipFamilyWKImg,
      @NonNull RadioButton fellowshipFamilyWKRadio, @NonNull LinearLayout fellowshipFamilyWT,
      @NonNull ImageView fellowshipFamilyWTImg, @NonNull RadioButton fellowshipFamilyWTRadio,
      @NonNull LinearLayout fellowshipWcouple, @NonNull ImageView fellowshipWcoupleImg,
      @NonNull RadioButton fellowshipWcoupleRadio, @NonNull LinearLayout fellowshipWfriends,
      @NonNull ImageView fellowshipWfriendsImg, @NonNull RadioButton fellowshipWfriendsRadio) {
    this.rootView = rootView;
    this.fellowshipAlone = fellowshipAlone;
    this.fellowshipAloneImg = fellowshipAloneImg;
    this.fellowshipAloneRadio = fellowshipAloneRadio;
    this.fellowshipContainer = fellowshipContainer;
    this.fellowshipFamilyWK = fellowshipFamilyWK;
    this.fellowshipFamilyWKImg = fellowshipFamilyWKImg;
    this.fellowshipFamilyWKRadio = fellowshipFamilyWKRadio;
    this.fellowshipFamilyWT = fellowshipFamilyWT;
    this.fellowshipFamilyWTImg = fellowshipFamilyWTImg;
    this.fellowshipFamilyWTRadio = fellowshipFamilyWTRadio;
    this.fellowshipWcouple = fellowshipWcouple;
    this.fellowshipWcoupleImg = fellowshipWcoupleImg;
    this.fellowshipWcoupleRadio = fellowshipWcoupleRadio;
    this.fellowshipWfriends = fellowshipWfriends;
    this.fellowshipWfriendsImg = fellowshipWfriendsImg;
    this.fellowshipWfriendsRadio = fellowshipWfriendsRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, which is the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static LayoutFellowshipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller is responsible for placing getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFellowshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attaching is left to the
    // addView call below, so the view is added once.
    View root = inflater.inflate(R.layout.layout_fellowship, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent may be true only when parent is non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFellowshipBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fellowship_alone;
      // Every lookup searches the whole subtree below rootView, not only its direct children, and
      // returns null on a miss. A view with this ID but the wrong class throws ClassCastException
      // at the assignment instead.
      LinearLayout fellowshipAlone = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipAlone == null) {
        // Jumps past the return to the throw below, keeping this lookup's ID in id.
        break missingId;
      }

      id = R.id.fellowship_alone_img;
      ImageView fellowshipAloneImg = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipAloneImg == null) {
        break missingId;
      }

      id = R.id.fellowship_alone_radio;
      RadioButton fellowshipAloneRadio = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipAloneRadio == null) {
        break missingId;
      }

      // The root is cast only after the first three lookups. A miss among those is therefore
      // reported as a missing ID even when the root is not a LinearLayout. Past that point, a root
      // of another type throws ClassCastException here.
      LinearLayout fellowshipContainer = (LinearLayout) rootView;

      id = R.id.fellowship_familyWK;
      LinearLayout fellowshipFamilyWK = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipFamilyWK == null) {
        break missingId;
      }

      // Each group's image and radio are found directly under rootView rather than inside their
      // row. Moving them to another container in the layout therefore still binds, as long as they
      // stay below the root.
      id = R.id.fellowship_familyWK_img;
      ImageView fellowshipFamilyWKImg = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipFamilyWKImg == null) {
        break missingId;
      }

      id = R.id.fellowship_familyWK_radio;
      RadioButton fellowshipFamilyWKRadio = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipFamilyWKRadio == null) {
        break missingId;
      }

      id = R.id.fellowship_familyWT;
      LinearLayout fellowshipFamilyWT = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipFamilyWT == null) {
        break missingId;
      }

      id = R.id.fellowship_familyWT_img;
      ImageView fellowshipFamilyWTImg = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipFamilyWTImg == null) {
        break missingId;
      }

      id = R.id.fellowship_familyWT_radio;
      RadioButton fellowshipFamilyWTRadio = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipFamilyWTRadio == null) {
        break missingId;
      }

      id = R.id.fellowship_wcouple;
      LinearLayout fellowshipWcouple = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipWcouple == null) {
        break missingId;
      }

      id = R.id.fellowship_wcouple_img;
      ImageView fellowshipWcoupleImg = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipWcoupleImg == null) {
        break missingId;
      }

      id = R.id.fellowship_wcouple_radio;
      RadioButton fellowshipWcoupleRadio = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipWcoupleRadio == null) {
        break missingId;
      }

      id = R.id.fellowship_Wfriends;
      LinearLayout fellowshipWfriends = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipWfriends == null) {
        break missingId;
      }

      id = R.id.fellowship_Wfriends_img;
      ImageView fellowshipWfriendsImg = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipWfriendsImg == null) {
        break missingId;
      }

      id = R.id.fellowship_Wfriends_radio;
      RadioButton fellowshipWfriendsRadio = ViewBindings.findChildViewById(rootView, id);
      if (fellowshipWfriendsRadio == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Many parameters share a
      // type, so a swapped pair would compile and silently bind the wrong views.
      return new LayoutFellowshipBinding((LinearLayout) rootView, fellowshipAlone,
          fellowshipAloneImg, fellowshipAloneRadio, fellowshipContainer, fellowshipFamilyWK,
          fellowshipFamilyWKImg, fellowshipFamilyWKRadio, fellowshipFamilyWT, fellowshipFamilyWTImg,
          fellowshipFamilyWTRadio, fellowshipWcouple, fellowshipWcoupleImg, fellowshipWcoupleRadio,
          fellowshipWfriends, fellowshipWfriendsImg, fellowshipWfriendsRadio);
    }
    // Example: if fellowship_familyWT and its image are found but fellowship_familyWT_radio is
    // not, id holds that radio's ID. getResourceName turns it into the full resource name placed
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
