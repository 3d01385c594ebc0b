/*
 * Gives typed access to the views of the row_tip_title layout. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up eight required children by id in a fixed
 * order and throws on the first one it cannot find. Only when all eight are present does it call
 * the private constructor, which stores the root and the views in final fields, so each view is
 * looked up once and then read directly.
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

public final class RowTipTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout desplegado;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconPlegado;

  @NonNull
  public final LinearLayout plegado;

  @NonNull
  public final FrameLayout rightLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titlePlegado;

  private RowTipTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull RelativeLayout desplegado, @NonNull ImageView icon, @NonNull ImageView iconPlegado,
      @NonNull LinearLayout plegado, @NonNull FrameLayout rightLine, @NonNull TextView title,
      @NonNull TextView titlePlegado) {
    this.rootView = rootView;
    this.description = description;
    this.desplegado = desplegado;
    this.icon = icon;
    this.iconPlegado = iconPlegado;
    this.plegado = plegado;
    this.rightLine = rightLine;
    this.title = title;
    this.titlePlegado = titlePlegado;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated without parent layout params and is left
   * detached, for the caller to add wherever it needs.
   */
  @NonNull
  public static RowTipTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTipTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, which bind
    // needs; a given parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.row_tip_title, parent, false);
    // A true attachToParent needs a non-null parent, otherwise the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTipTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this labeled block leaves id
    // set to the first view that was not found and skips the constructor.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.desplegado;
      RelativeLayout desplegado = ViewBindings.findChildViewById(rootView, id);
      if (desplegado == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_plegado;
      ImageView iconPlegado = ViewBindings.findChildViewById(rootView, id);
      if (iconPlegado == null) {
        break missingId;
      }

      id = R.id.plegado;
      LinearLayout plegado = ViewBindings.findChildViewById(rootView, id);
      if (plegado == null) {
        break missingId;
      }

      id = R.id.rightLine;
      FrameLayout rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_plegado;
      TextView titlePlegado = ViewBindings.findChildViewById(rootView, id);
      if (titlePlegado == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new RowTipTitleBinding((RelativeLayout) rootView, description, desplegado, icon,
          iconPlegado, plegado, rightLine, title, titlePlegado);
    }
    // Turns the failing id into its resource name for the message; for example, if the icon view
    // is absent, id is R.id.icon and the error names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
