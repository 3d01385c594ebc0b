/*
 * Binds the fragment_voucher layout: a LinearLayout root with a PDFView from the barteksc
 * pdfviewer library and a PhotoView from the chrisbanes photoview library. Both inflate overloads
 * call bind, which looks up pdfView and then voucher_img and returns a binding only when both
 * exist. Otherwise it throws and names the first missing id.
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

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalvovo.dalvovo.R;

public final class FragmentVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Library views are found with the same id lookup as platform widgets; the typed assignment
   * relies on the layout declaring this class.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final PhotoView voucherImg;

  /**
   * Private; bind calls it only once both views are found.
   */
  private FragmentVoucherBinding(@NonNull LinearLayout rootView, @NonNull PDFView pdfView,
      @NonNull PhotoView voucherImg) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.voucherImg = voucherImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and the caller must attach getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root, not parent, is returned and bound; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // pdfView is checked first, so if both views are missing the message names pdfView.
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.voucher_img;
      PhotoView voucherImg = ViewBindings.findChildViewById(rootView, id);
      if (voucherImg == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new FragmentVoucherBinding((LinearLayout) rootView, pdfView, voucherImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package-qualified resource name for id, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
