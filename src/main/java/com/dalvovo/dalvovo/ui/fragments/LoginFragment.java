/*
 * Login screen that passes user actions to a LoginPresenter and shows the results the presenter
 * reports back. Sign-in comes either from the button or from the password field's editor action;
 * both send the current email and password text and then hide the keyboard. The presenter calls
 * back through showProgress, setError and showForgetPassword. The mainView and presenter fields
 * are inherited from BaseFragment, and lifecycle calls are passed on in onResume and onStop.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.presenters.LoginPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.LoginView;

public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginView, View.OnClickListener {

    /**
     * These views are captured in onCreateView; the listeners and callbacks use them later.
     */
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    /**
     * This view is faded in and out by showProgress while a login request runs.
     */
    private View mLoginFormView;

    @Override
    protected LoginPresenter getPresenter() {
        // Each call returns a new LoginPresenter bound to this view.
        return new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the inherited field, which the listeners use for the context and the window
        // token.
        mainView = inflater.inflate(R.layout.fragment_login, null, false);

        // Set up the login form.
        mEmailView = mainView.findViewById(R.id.email);

        mPasswordView = mainView.findViewById(R.id.password);
        // A keyboard action submits the form only when its id is R.id.login or IME_NULL, which a
        // hardware Enter key reports. Other actions return false and fall through to default
        // handling.
        mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == R.id.login || id == EditorInfo.IME_NULL) {
                // The text is read when the action happens, and the keyboard is hidden after the
                // login is requested.
                presenter.attemptLogin(mEmailView.getText().toString(), mPasswordView.getText().toString());
                InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        // Sign-in, register and forgot-password all share this fragment's onClick, which
        // dispatches on view id.
        Button mSignInButton = mainView.findViewById(R.id.email_sign_in_button);
        mSignInButton.setOnClickListener(this);

        Button mRegisterButton = mainView.findViewById(R.id.email_register_button);
        mRegisterButton.setOnClickListener(this);

        mLoginFormView = mainView.findViewById(R.id.login_form);

        TextView passwordForgot = mainView.findViewById(R.id.password_forgot);
        // The existing paint flags are kept and the underline is added, so the text looks like a
        // link.
        passwordForgot.setPaintFlags(passwordForgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        passwordForgot.setOnClickListener(this);

        TextView termsText = mainView.findViewById(R.id.terms_text);
        // Without a LinkMovementMethod, links in the terms text would not respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        return mainView;
    }

    @Override
    public void onClick(View view) {

        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.email_sign_in_button:
                presenter.attemptLogin(mEmailView.getText().toString(), mPasswordView.getText().toString());
                InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
                break;

            case R.id.email_register_button:
                presenter.goToRegister();
                break;

            case R.id.password_forgot:
                presenter.rememberPassword();
                break;

            default:
                break;
        }

    }

    @Override
    public void showProgress(boolean show) {

        // The presenter can call back after the fragment is detached; getResources would then
        // throw, so the call returns early.
        if(!isAdded())
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade
            // the login form.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set at once and set again when the fade ends, so the form ends up in
            // the right state even if the animation is cut short.
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showForgetPassword() {
        // The positive button only closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getViewContext()).setMessage(R.string.remember_password).setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {}).create();
        dialog.show();

        // Make the textview clickable. Must be called after show()
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presenter lifecycle calls follow the fragment's own super calls.
        presenter.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void setError(LoginPresenter.LoginFields field, String errorMessage) {
        View view = null;
        switch (field){
            case EMAIL:
                view = mEmailView;
                break;
            case PASSWORD:
                view = mPasswordView;
                break;
        }

        if(view != null){
            ((TextView) view).setError(errorMessage);
            if(errorMessage != null)
                view.requestFocus();
        }
    }
}
