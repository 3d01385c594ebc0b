/*
 * Binds the row_voucher layout, whose only required child is a TextView, to a typed field
 * alongside its LinearLayout root. inflate builds the tree and passes the root to bind, which
 * checks for the child and then constructs the binding.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class RowVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView voucherName;

  private RowVoucherBinding(@NonNull LinearLayout rootView, @NonNull TextView voucherName) {
    this.rootView = rootView;
    this.voucherName = voucherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated root rather than the parent is returned for bind;
    // attaching happens next only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.row_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVoucherBinding bind(@NonNull View rootView) {
    int id;
    // A missing voucher_name breaks out with id still set, which leads to the exception below.
    missingId: {
      id = R.id.voucher_name;
      TextView voucherName = ViewBindings.findChildViewById(rootView, id);
      if (voucherName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RowVoucherBinding((LinearLayout) rootView, voucherName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
