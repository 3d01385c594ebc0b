/*
 * Binds the wake-up layout's root LinearLayout and four LinearLayout and RadioButton pairs to
 * final fields. Both inflate overloads produce the view tree and hand it to bind. bind looks up
 * each child by ID in a fixed order and builds the instance only when all eight exist with the
 * expected types. Otherwise it throws, naming the first missing ID, so a returned binding never
 * has a null field.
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

public final class LayoutWakeUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wakeNotTooLate;

  @NonNull
  public final RadioButton wakeNotTooLateRadio;

  /**
   * Refers to the root view itself, so it is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout wakeUpContainer;

  @NonNull
  public final LinearLayout wakeUpEarly;

  @NonNull
  public final RadioButton wakeUpEarlyRadio;

  @NonNull
  public final LinearLayout wakeUpVeryEarly;

  @NonNull
  public final RadioButton wakeUpVeryEarlyRadio;

  @NonNull
  public final LinearLayout wakeUpVeryLate;

  @NonNull
  public final RadioButton wakeUpVeryLateRadio;

  private LayoutWakeUpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout wakeNotTooLate,
      @NonNull RadioButton wakeNotTooLateRadio, @NonNull LinearLayout wakeUpContainer,
      @NonNull LinearLayout wakeUpEarly, @NonNull RadioButton wakeUpEarlyRadio,
      @NonNull LinearLayout wakeUpVeryEarly, @NonNull RadioButton wakeUpVeryEarlyRadio,
      @NonNull LinearLayout wakeUpVeryLate, @NonNull RadioButton wakeUpVeryLateRadio) {
    this.rootView = rootView;
    this.wakeNotTooLate = wakeNotTooLate;
    this.wakeNotTooLateRadio = wakeNotTooLateRadio;
    this.wakeUpContainer = wakeUpContainer;
    this.wakeUpEarly = wakeUpEarly;
    this.wakeUpEarlyRadio = wakeUpEarlyRadio;
    this.wakeUpVeryEarly = wakeUpVeryEarly;
    this.wakeUpVeryEarlyRadio = wakeUpVeryEarlyRadio;
    this.wakeUpVeryLate = wakeUpVeryLate;
    this.wakeUpVeryLateRadio = wakeUpVeryLateRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWakeUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching; the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWakeUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create the root's layout parameters during inflation. Attaching
    // waits for addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_wake_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWakeUpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.wake_not_too_late;
      // findChildViewById searches the subtree below rootView and returns null when nothing has
      // this ID. A match of another class throws ClassCastException at the assignment.
      LinearLayout wakeNotTooLate = ViewBindings.findChildViewById(rootView, id);
      if (wakeNotTooLate == null) {
        // Breaks out of the labeled block with id still set to this ID, skipping straight to the
        // throw.
        break missingId;
      }

      id = R.id.wake_not_too_late_radio;
      RadioButton wakeNotTooLateRadio = ViewBindings.findChildViewById(rootView, id);
      if (wakeNotTooLateRadio == null) {
        break missingId;
      }

      // The root is cast after two lookups. A missing wake_not_too_late or its radio is therefore
      // reported first, and only after that does a non-LinearLayout root throw ClassCastException
      // here.
      LinearLayout wakeUpContainer = (LinearLayout) rootView;

      id = R.id.wake_up_early;
      LinearLayout wakeUpEarly = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpEarly == null) {
        break missingId;
      }

      id = R.id.wake_up_early_radio;
      RadioButton wakeUpEarlyRadio = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpEarlyRadio == null) {
        break missingId;
      }

      id = R.id.wake_up_very_early;
      LinearLayout wakeUpVeryEarly = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpVeryEarly == null) {
        break missingId;
      }

      id = R.id.wake_up_very_early_radio;
      RadioButton wakeUpVeryEarlyRadio = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpVeryEarlyRadio == null) {
        break missingId;
      }

      id = R.id.wake_up_very_late;
      LinearLayout wakeUpVeryLate = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpVeryLate == null) {
        break missingId;
      }

      id = R.id.wake_up_very_late_radio;
      RadioButton wakeUpVeryLateRadio = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpVeryLateRadio == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must follow the constructor,
      // since swapping two same-typed arguments would compile but bind the wrong views.
      return new LayoutWakeUpBinding((LinearLayout) rootView, wakeNotTooLate, wakeNotTooLateRadio,
          wakeUpContainer, wakeUpEarly, wakeUpEarlyRadio, wakeUpVeryEarly, wakeUpVeryEarlyRadio,
          wakeUpVeryLate, wakeUpVeryLateRadio);
    }
    // Example: if wake_up_very_late is present but wake_up_very_late_radio is not, id holds the
    // radio's ID. getResourceName resolves it to the full name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
