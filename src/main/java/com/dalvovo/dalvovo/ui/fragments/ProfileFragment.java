/*
 * Shows the user's profile form and passes every edit straight to ProfilePresenter. Each text
 * field and the gender group report changes through saveFormField as they happen, and the save
 * button hides the keyboard and asks the presenter to save. The presenter fills the form back
 * through setupForm from stored preferences and reports bad input through showFieldError.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.presenters.ProfilePresenter;
import com.dalvovo.dalvovo.ui.presenters.views.ProfileView;

import java.io.File;

public class ProfileFragment extends BaseFragment<ProfilePresenter>
    implements ProfileView
{

    @Override
    protected ProfilePresenter getPresenter() { return new ProfilePresenter(this); }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        // Inflated against its container for layout parameters, without attaching, as the fragment
        // adds the view itself.
        mainView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Runs before the listeners below exist; if the presenter fills the form from here at
        // once, setText and setChecked in setupForm do not echo back through saveFormField.
        this.presenter.createView();

        ((EditText) mainView.findViewById(R.id.name_edittext)).addTextChangedListener(
            new TextWatcher()
            {
                @Override
                public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after)
                {

                }

                @Override
                public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Fires after every keystroke, so the presenter receives each intermediate
                    // value, such as "Jo" before "John".
                    presenter.saveFormField(ProfilePresenter.ProfileFields.NAME, s.toString());
                }
            });

        ((EditText) mainView.findViewById(R.id.surname_edittext)).addTextChangedListener(
            new TextWatcher()
            {
                @Override
                public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after)
                {

                }

                @Override
                public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    presenter.saveFormField(ProfilePresenter.ProfileFields.SURNAME, s.toString());
                }
            });

        ((EditText) mainView.findViewById(R.id.age_edittext)).addTextChangedListener(
            new TextWatcher()
            {
                @Override
                public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after)
                {

                }

                @Override
                public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Age is sent as the raw text, which is empty while the field is cleared.
                    presenter.saveFormField(ProfilePresenter.ProfileFields.AGE, s.toString());
                }
            });

        ((RadioGroup) mainView.findViewById(R.id.gender_radio_group)).setOnCheckedChangeListener(
            new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(
                    RadioGroup group,
                    int checkedId)
                {
                    // Reads the group rather than checkedId; -1, the value once the group is
                    // cleared, falls to default and saves the OTHER value.
                    switch (group.getCheckedRadioButtonId())
                    {
                        case R.id.male_radio:
                            // Saved as the lower-cased text of the enum value; setupForm checks
                            // the stored value against "male", "female" and "other".
                            presenter.saveFormField(ProfilePresenter.ProfileFields.GENDER,
                                User.Gender.MALE.toString().toLowerCase());
                            break;
                        case R.id.female_radio:
                            presenter.saveFormField(ProfilePresenter.ProfileFields.GENDER,
                                User.Gender.FEMALE.toString().toLowerCase());
                            break;
                        case R.id.other_radio:
                        default:
                            presenter.saveFormField(ProfilePresenter.ProfileFields.GENDER,
                                User.Gender.OTHER.toString().toLowerCase());
                            break;
                    }
                }
            });

        mainView.findViewById(R.id.profile_save_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                presenter.saveProfile();
            }
        });

        return mainView;
    }

    @Override
    public void setupForm(SharedPreferences formFields)
    {
        String name = formFields.getString("name", "");
        // Empty or missing values leave the field untouched rather than overwriting it with an
        // empty string.
        if (!name.equals(""))
        {
            ((EditText) mainView.findViewById(R.id.name_edittext)).setText(name);
        }

        String surname = formFields.getString("surname", "");
        if (!surname.equals(""))
        {
            ((EditText) mainView.findViewById(R.id.surname_edittext)).setText(surname);
        }

        int age = formFields.getInt("age", 0);
        // 0 is the default for a missing age, so zero and negative ages are not shown.
        if (age > 0)
        {
            ((EditText) mainView.findViewById(R.id.age_edittext)).setText(age + "");
        }

        // The stored value is a file name inside the app's files directory.
        if (!formFields.getString("img", "").equals(""))
        {
            float width =
                this.getContext().getResources().getDimension(R.dimen.round_img_width);
            float height =
                this.getContext().getResources().getDimension(R.dimen.round_img_height);
            // Both caches are off, so a new picture saved under the same file name shows at once;
            // the image is scaled to the round view's size, centre-cropped and then cut to a
            // circle.
            Glide.with(this).load(
                new File(this.getContext().getFilesDir() + "/" + formFields.getString("img", "")))
                .apply(new RequestOptions()
                    .override((int) width, (int) height)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).centerCrop().circleCrop()
                )
                .into((ImageView) mainView.findViewById(R.id.profile_img));
        }

        if (!formFields.getString("gender", "").equals(""))
        {
            String genderSelected = formFields.getString("gender", "");
            // Any other stored value leaves all three buttons unchecked. Checking one fires the
            // group listener, which saves the same gender again.
            if (genderSelected.equals("male"))
            {
                ((RadioButton) mainView.findViewById(R.id.male_radio)).setChecked(true);
            }
            else if (genderSelected.equals("female"))
            {
                ((RadioButton) mainView.findViewById(R.id.female_radio)).setChecked(true);
            }
            else if (genderSelected.equals("other"))
            {
                ((RadioButton) mainView.findViewById(R.id.other_radio)).setChecked(true);
            }
        }

        // The save button becomes clickable here, after the stored values are in the form.
        mainView.findViewById(R.id.profile_save_button).setClickable(true);
    }

    @Override
    public void showFieldError(
        ProfilePresenter.ProfileFields field,
        String error)
    {
        // Only NAME, SURNAME and AGE have an input layout to show an error in; any other field is
        // ignored. A null error clears the message.
        switch (field)
        {
            case NAME:
                ((TextInputLayout) mainView.findViewById(R.id.name_textinput)).setError(error);
                break;
            case SURNAME:
                ((TextInputLayout) mainView.findViewById(R.id.surname_textinput)).setError(error);
                break;
            case AGE:
                ((TextInputLayout) mainView.findViewById(R.id.age_textinput)).setError(error);
                break;
        }
    }
}
