/*
 * Account settings form for the email and a password change. Each edit sends the field's full text
 * to the AccountPresenter through saveFormField, and the save button hides the keyboard and calls
 * saveAccount. The presenter fills the form through setupForm and reports problems through
 * showFieldError.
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

import com.google.android.material.textfield.TextInputLayout;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.presenters.AccountPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.AccountView;

public class MyAccountFragment extends BaseFragment<AccountPresenter> implements AccountView {

    @Override
    protected AccountPresenter getPresenter() {
        // Returns a new presenter bound to this view each time.
        return new AccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike the other fragments, this one inflates against the container with attachToRoot
        // false, so layout parameters from the parent apply.
        mainView = inflater.inflate(R.layout.fragment_myaccount, container, false);

        // Runs before any text watcher is added, so a setupForm call made during it fills fields
        // without sending saveFormField calls.
        presenter.createView();


        ((EditText) mainView.findViewById(R.id.email_edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends the full current text after every change, so the presenter always holds
                // the latest value and not a partial one.
                presenter.saveFormField(AccountPresenter.AccountFields.EMAIL, editable.toString());
            }
        });

        ((EditText) mainView.findViewById(R.id.oldpass_edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.saveFormField(AccountPresenter.AccountFields.OLD_PASSWORD, editable.toString());
            }
        });

        ((EditText) mainView.findViewById(R.id.newpass_edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.saveFormField(AccountPresenter.AccountFields.NEW_PASSWORD, editable.toString());
            }
        });

        ((EditText) mainView.findViewById(R.id.newpassrepeat_edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.saveFormField(AccountPresenter.AccountFields.NEW_PASSWORD_REPEAT, editable.toString());
            }
        });

        // The keyboard is hidden before saving, so the result or errors can be seen.
        mainView.findViewById(R.id.account_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                presenter.saveAccount();
            }
        });

        return mainView;
    }

    @Override
    public void setupForm(SharedPreferences pref){

        // An empty stored email leaves the field as it is instead of overwriting it.
        String email = pref.getString("email","");
        if(!email.equals(""))
            ((EditText) mainView.findViewById(R.id.email_edittext)).setText(email);

        // The old password field is enabled only when has_password is true; if the flag is missing
        // it counts as false.
        mainView.findViewById(R.id.oldpass_edittext).setEnabled(pref.getBoolean("has_password", false));

        ((EditText) mainView.findViewById(R.id.oldpass_edittext)).setText("");
        ((EditText) mainView.findViewById(R.id.newpass_edittext)).setText("");
        ((EditText) mainView.findViewById(R.id.newpassrepeat_edittext)).setText("");

        // The save button is made clickable again every time the form is filled.
        mainView.findViewById(R.id.account_save_button).setClickable(true);
    }

    @Override
    public void showFieldError(AccountPresenter.AccountFields field, String error) {
        // NEW_PASSWORD has no error label here, so its errors are dropped. Passing null to
        // setError clears the shown error.
        switch (field){
            case EMAIL:
                ((TextInputLayout) mainView.findViewById(R.id.email_textinput)).setError(error);
                break;
            case OLD_PASSWORD:
                ((TextInputLayout) mainView.findViewById(R.id.oldpass_textinput)).setError(error);
                break;
            case NEW_PASSWORD:
                break;
            case NEW_PASSWORD_REPEAT:
                ((TextInputLayout) mainView.findViewById(R.id.newpassrepeat_textinput)).setError(error);
                break;
        }
    }

}
