/*
 * Wraps the fragment_profile layout, a LinearLayout root containing name, surname and age EditText
 * fields, each paired with a TextInputLayout. It also holds a RadioGroup with three RadioButtons,
 * an ImageView and a save Button. The inflate overloads inflate the layout detached, add it to a
 * parent if asked, and pass the root to bind. bind looks up all twelve children by id in a fixed
 * order and builds the binding only after every lookup succeeds. The first id that yields null
 * aborts with a NullPointerException naming it.
 */
package com.dalvovo.dalvovo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvovo.dalvovo.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ageEdittext;

  @NonNull
  public final TextInputLayout ageTextinput;

  /**
   * Each radio button is bound separately from genderRadioGroup; bind checks only that each id
   * exists under the root, not that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton femaleRadio;

  @NonNull
  public final RadioGroup genderRadioGroup;

  @NonNull
  public final RadioButton maleRadio;

  @NonNull
  public final EditText nameEdittext;

  @NonNull
  public final TextInputLayout nameTextinput;

  @NonNull
  public final RadioButton otherRadio;

  @NonNull
  public final ImageView profileImg;

  @NonNull
  public final Button profileSaveButton;

  @NonNull
  public final EditText surnameEdittext;

  @NonNull
  public final TextInputLayout surnameTextinput;

  /**
   * Takes the root first, then the twelve child views in the same alphabetical order in which bind
   * finds them.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull EditText ageEdittext,
      @NonNull TextInputLayout ageTextinput, @NonNull RadioButton femaleRadio,
      @NonNull RadioGroup genderRadioGroup, @NonNull RadioButton maleRadio,
      @NonNull EditText nameEdittext, @NonNull TextInputLayout nameTextinput,
      @NonNull RadioButton otherRadio, @NonNull ImageView profileImg,
      @NonNull Button profileSaveButton, @NonNull EditText surnameEdittext,
      @NonNull TextInputLayout surnameTextinput) {
    this.rootView = rootView;
    this.ageEdittext = ageEdittext;
    this.ageTextinput = ageTextinput;
    this.femaleRadio = femaleRadio;
    this.genderRadioGroup = genderRadioGroup;
    this.maleRadio = maleRadio;
    this.nameEdittext = nameEdittext;
    this.nameTextinput = nameTextinput;
    this.otherRadio = otherRadio;
    this.profileImg = profileImg;
    this.profileSaveButton = profileSaveButton;
    this.surnameEdittext = surnameEdittext;
    this.surnameTextinput = surnameTextinput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the fragment_profile root so bind can cast it;
    // layout params still come from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attachment happens only after inflation and requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of fragment_profile; id is overwritten before every
   * lookup, so the error path always sees the one that failed.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      id = R.id.age_edittext;
      EditText ageEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ageEdittext == null) {
        break missingId;
      }

      id = R.id.age_textinput;
      TextInputLayout ageTextinput = ViewBindings.findChildViewById(rootView, id);
      if (ageTextinput == null) {
        break missingId;
      }

      id = R.id.female_radio;
      RadioButton femaleRadio = ViewBindings.findChildViewById(rootView, id);
      if (femaleRadio == null) {
        break missingId;
      }

      // The group is found by its own id, so a missing group aborts the bind even if female_radio,
      // found earlier, was present.
      id = R.id.gender_radio_group;
      RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderRadioGroup == null) {
        break missingId;
      }

      id = R.id.male_radio;
      RadioButton maleRadio = ViewBindings.findChildViewById(rootView, id);
      if (maleRadio == null) {
        break missingId;
      }

      id = R.id.name_edittext;
      EditText nameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (nameEdittext == null) {
        break missingId;
      }

      id = R.id.name_textinput;
      TextInputLayout nameTextinput = ViewBindings.findChildViewById(rootView, id);
      if (nameTextinput == null) {
        break missingId;
      }

      id = R.id.other_radio;
      RadioButton otherRadio = ViewBindings.findChildViewById(rootView, id);
      if (otherRadio == null) {
        break missingId;
      }

      id = R.id.profile_img;
      ImageView profileImg = ViewBindings.findChildViewById(rootView, id);
      if (profileImg == null) {
        break missingId;
      }

      id = R.id.profile_save_button;
      Button profileSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (profileSaveButton == null) {
        break missingId;
      }

      id = R.id.surname_edittext;
      EditText surnameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (surnameEdittext == null) {
        break missingId;
      }

      id = R.id.surname_textinput;
      TextInputLayout surnameTextinput = ViewBindings.findChildViewById(rootView, id);
      if (surnameTextinput == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root has another type, bypassing
      // the missing-view message.
      return new FragmentProfileBinding((LinearLayout) rootView, ageEdittext, ageTextinput,
          femaleRadio, genderRadioGroup, maleRadio, nameEdittext, nameTextinput, otherRadio,
          profileImg, profileSaveButton, surnameEdittext, surnameTextinput);
    }
    // Converts the failed id to its resource name, e.g. a missing profile_img gives a message
    // ending in id/profile_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
