/*
 * Binds the fragment_register layout, whose root is a RelativeLayout rather than a LinearLayout,
 * to nine typed fields. These are a CheckBox, an AutoCompleteTextView, two EditTexts, two Buttons,
 * a ScrollView, a LinearLayout and a ProgressBar. The inflate overloads inflate the layout
 * detached, optionally add it to a parent, and pass the root to bind. bind resolves each child by
 * id in sequence and constructs the binding only when none is missing; otherwise it throws with
 * the first missing id's resource name.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvovo.dalvovo.R;

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox acceptConditions;

  @NonNull
  public final AutoCompleteTextView email;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final Button emailRegisterButton;

  @NonNull
  public final Button emailSignInButton;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText password;

  private FragmentRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox acceptConditions, @NonNull AutoCompleteTextView email,
      @NonNull LinearLayout emailLoginForm, @NonNull Button emailRegisterButton,
      @NonNull Button emailSignInButton, @NonNull ScrollView loginForm,
      @NonNull ProgressBar loginProgress, @NonNull EditText name, @NonNull EditText password) {
    this.rootView = rootView;
    this.acceptConditions = acceptConditions;
    this.email = email;
    this.emailLoginForm = emailLoginForm;
    this.emailRegisterButton = emailRegisterButton;
    this.emailSignInButton = emailSignInButton;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.name = name;
    this.password = password;
  }

  /**
   * Narrows getRoot to RelativeLayout, so callers can use RelativeLayout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's RelativeLayout root instead of parent, and
    // bind then casts that root.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // This path requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go in alphabetical order of id name, from accept_conditions to password, and ids such
   * as email, name and password are matched only beneath rootView.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      id = R.id.accept_conditions;
      CheckBox acceptConditions = ViewBindings.findChildViewById(rootView, id);
      if (acceptConditions == null) {
        break missingId;
      }

      id = R.id.email;
      AutoCompleteTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.email_register_button;
      Button emailRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRegisterButton == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      Button emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a LinearLayout root, as in the other fragment layouts
      // here, would throw ClassCastException at this cast.
      return new FragmentRegisterBinding((RelativeLayout) rootView, acceptConditions, email,
          emailLoginForm, emailRegisterButton, emailSignInButton, loginForm, loginProgress, name,
          password);
    }
    // The failing id is reported by resource name, e.g. a missing login_progress ends the message
    // with id/login_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
