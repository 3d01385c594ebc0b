/*
 * Collects the views of the fragment_myaccount layout under a LinearLayout root: a save button and
 * four EditText fields, each paired with a TextInputLayout, for email, old password, new password
 * and its repeat. inflate produces the view tree and hands its root to bind. bind resolves all
 * nine children by id and only then calls the private constructor. When any child is absent, bind
 * throws a NullPointerException carrying that child's resource name, so any binding that exists
 * has every field filled.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvovo.dalvovo.R;

public final class FragmentMyaccountBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accountSaveButton;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextInputLayout emailTextinput;

  @NonNull
  public final EditText newpassEdittext;

  @NonNull
  public final TextInputLayout newpassTextinput;

  @NonNull
  public final EditText newpassrepeatEdittext;

  @NonNull
  public final TextInputLayout newpassrepeatTextinput;

  @NonNull
  public final EditText oldpassEdittext;

  @NonNull
  public final TextInputLayout oldpassTextinput;

  private FragmentMyaccountBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountSaveButton, @NonNull EditText emailEdittext,
      @NonNull TextInputLayout emailTextinput, @NonNull EditText newpassEdittext,
      @NonNull TextInputLayout newpassTextinput, @NonNull EditText newpassrepeatEdittext,
      @NonNull TextInputLayout newpassrepeatTextinput, @NonNull EditText oldpassEdittext,
      @NonNull TextInputLayout oldpassTextinput) {
    this.rootView = rootView;
    this.accountSaveButton = accountSaveButton;
    this.emailEdittext = emailEdittext;
    this.emailTextinput = emailTextinput;
    this.newpassEdittext = newpassEdittext;
    this.newpassTextinput = newpassTextinput;
    this.newpassrepeatEdittext = newpassrepeatEdittext;
    this.newpassrepeatTextinput = newpassrepeatTextinput;
    this.oldpassEdittext = oldpassEdittext;
    this.oldpassTextinput = oldpassTextinput;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, so callers get the root's concrete type without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params; the three-argument form
   * supplies them when a parent is passed.
   */
  @NonNull
  public static FragmentMyaccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root of fragment_myaccount itself; with true
    // it would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_myaccount, parent, false);
    // Adding the view by hand after inflation keeps root as the value passed to bind; parent must
    // be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name, from account_save_button to oldpass_textinput,
   * so when several views are missing only the first in that order is reported.
   */
  @NonNull
  public static FragmentMyaccountBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      id = R.id.account_save_button;
      Button accountSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (accountSaveButton == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      EditText emailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.email_textinput;
      TextInputLayout emailTextinput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextinput == null) {
        break missingId;
      }

      id = R.id.newpass_edittext;
      EditText newpassEdittext = ViewBindings.findChildViewById(rootView, id);
      if (newpassEdittext == null) {
        break missingId;
      }

      id = R.id.newpass_textinput;
      TextInputLayout newpassTextinput = ViewBindings.findChildViewById(rootView, id);
      if (newpassTextinput == null) {
        break missingId;
      }

      id = R.id.newpassrepeat_edittext;
      EditText newpassrepeatEdittext = ViewBindings.findChildViewById(rootView, id);
      if (newpassrepeatEdittext == null) {
        break missingId;
      }

      id = R.id.newpassrepeat_textinput;
      TextInputLayout newpassrepeatTextinput = ViewBindings.findChildViewById(rootView, id);
      if (newpassrepeatTextinput == null) {
        break missingId;
      }

      id = R.id.oldpass_edittext;
      EditText oldpassEdittext = ViewBindings.findChildViewById(rootView, id);
      if (oldpassEdittext == null) {
        break missingId;
      }

      id = R.id.oldpass_textinput;
      TextInputLayout oldpassTextinput = ViewBindings.findChildViewById(rootView, id);
      if (oldpassTextinput == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type makes this line
      // throw ClassCastException instead of the missing-view error.
      return new FragmentMyaccountBinding((LinearLayout) rootView, accountSaveButton, emailEdittext,
          emailTextinput, newpassEdittext, newpassTextinput, newpassrepeatEdittext,
          newpassrepeatTextinput, oldpassEdittext, oldpassTextinput);
    }
    // getResourceName turns the numeric id back into package:id/name form, e.g. a missing
    // newpass_edittext gives a message ending in id/newpass_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
