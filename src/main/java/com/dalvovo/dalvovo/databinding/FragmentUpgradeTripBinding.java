/*
 * Binds the fragment_upgrade_trip layout: a LinearLayout root holding a ProgressBar with id
 * loading and a WebView with id upgrade_page. Both inflate overloads call bind, which returns a
 * binding only when both views are found and otherwise throws naming the first missing id. Fields
 * are final and set only by the private constructor.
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

public final class FragmentUpgradeTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ProgressBar here, although the trip details layout gives R.id.loading a RelativeLayout;
   * the class is fixed per layout.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final WebView upgradePage;

  /**
   * Private; bind calls it only after both lookups return non-null views.
   */
  private FragmentUpgradeTripBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading,
      @NonNull WebView upgradePage) {
    this.rootView = rootView;
    this.loading = loading;
    this.upgradePage = upgradePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeTripBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned and bound;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_upgrade_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeTripBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // loading is checked before upgrade_page, so if both are absent the message names loading.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.upgrade_page;
      WebView upgradePage = ViewBindings.findChildViewById(rootView, id);
      if (upgradePage == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new FragmentUpgradeTripBinding((LinearLayout) rootView, loading, upgradePage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the package-qualified resource name held in id, so callers
    // never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
