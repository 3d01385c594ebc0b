/*
 * Binds the fragment_web_buy layout: a LinearLayout root holding a WebView with id buy_page and a
 * ProgressBar with id loading. Both inflate overloads call bind, which returns a binding only when
 * both views are found and otherwise throws naming the first missing id. Fields are final and set
 * only through the private constructor.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class FragmentWebBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView buyPage;

  /**
   * Typed ProgressBar, as in the upgrade binding, while the trip details layout gives the same id
   * a RelativeLayout.
   */
  @NonNull
  public final ProgressBar loading;

  /**
   * Private; bind calls it only after both lookups return non-null views.
   */
  private FragmentWebBuyBinding(@NonNull LinearLayout rootView, @NonNull WebView buyPage,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.buyPage = buyPage;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached; the caller must add getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true the inflater returns parent, and bind would cast and
    // search the wrong view; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBuyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // buy_page is checked before loading, the reverse of the upgrade binding's order, so if both
      // are absent buy_page is reported.
      id = R.id.buy_page;
      WebView buyPage = ViewBindings.findChildViewById(rootView, id);
      if (buyPage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentWebBuyBinding((LinearLayout) rootView, buyPage, loading);
    }
    // For example, "com.dalvovo.dalvovo:id/buy_page" is reported when the WebView is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
