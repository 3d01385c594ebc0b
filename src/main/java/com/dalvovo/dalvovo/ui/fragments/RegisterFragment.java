/*
 * Builds the register screen from a view binding and links its widgets to the presenter from
 * getPresenter. The checkbox and the register button pass input to the presenter, and the sign-in
 * link opens the login screen. The presenter answers through setError, showProgress and
 * enableRegisterButton. These callbacks use binding, which is only set in onCreateView.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dalvovo.dalvovo.databinding.FragmentRegisterBinding;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.presenters.RegisterPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.RegisterView;

/**
 * Register form. The presenter checks the fields and runs the register, login and user load; this
 * class forwards input and shows what it is given.
 */
public class RegisterFragment extends BaseFragment<RegisterPresenter> implements RegisterView {

    private FragmentRegisterBinding binding;

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRegisterBinding.inflate(inflater, container, false);
        // mainView is the root that the click handlers below use for their context and window
        // token.
        mainView = binding.getRoot();

        // Off until the conditions are accepted; the presenter turns it on and off from here on.
        binding.emailRegisterButton.setEnabled(false);
        binding.acceptConditions.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.acceptConditions(isChecked));

        binding.emailRegisterButton.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
            // The field texts are read at click time, so the presenter always gets what is typed
            // when the button is pressed.
            presenter.attemptRegister(binding.name.getText().toString(), binding.email.getText().toString(),
                    binding.password.getText().toString());
        });

        // The login screen was finished on the way here, so it is opened again.
        binding.emailSignInButton.setOnClickListener(v -> {
            startActivity(new Intent(mainView.getContext(), LoginActivity.class));
            if (getActivity() != null) getActivity().finish();
        });

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void setError(RegisterPresenter.RegisterFields field, String msg) {
        TextView view = null;
        switch (field) {
            case NAME:
                view = binding.name;
                break;
            case EMAIL:
                view = binding.email;
                break;
            case PASSWORD:
                view = binding.password;
                break;
        }

        if (view != null) {
            view.setError(msg);
            if (msg != null)
                view.requestFocus();
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Skips the update while the fragment is not added to an activity.
        if (!isAdded())
            return;
        // The form and the spinner are swapped, so one of them shows and the other is gone.
        binding.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableRegisterButton(boolean enable) {
        binding.emailRegisterButton.setEnabled(enable);
    }
}
