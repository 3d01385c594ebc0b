/*
 * Presenter for sign-up: it checks the name, email and password and then chains background tasks.
 * A RegisterParser creates the account, a LoginParser logs in with the returned credentials, and a
 * UserData task fetches the profile. Each callback removes its own task and starts the next, and
 * the last one opens the home screen; any failure or cancel hides the progress indicator and
 * reports an error. The register button follows the conditions checkbox.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.net.LoginParser;
import com.dalvovo.dalvovo.data.net.RegisterParser;
import com.dalvovo.dalvovo.data.net.UserData;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.presenters.views.RegisterView;

public class RegisterPresenter extends BasePresenter<RegisterView> implements UserData.UserLoadedInterface, RegisterParser.RegisterParserListener, LoginParser.LoginParserListener {
    private static final int RC_SIGN_IN = 0;
    private boolean mIsResolving = false;
    private boolean mShouldResolve = false;


    /**
     * Whether the conditions were accepted; reapplied to the button on every resume.
     */
    private boolean isChecked = false;


    public static enum RegisterFields {
        NAME, EMAIL, PASSWORD
    }

    public RegisterPresenter(RegisterView view) {
        super(view);
    }


    @Override
    public void unlogged() {
        UIUtils.goToLogin(view.getViewContext());
    }

    public void attemptRegister(String name, String email, String password) {

        // Ignores the call while an earlier register task has not finished, so repeated taps start
        // only one registration.
        if ( getThread("register") != null && getThread("register").getStatus() != AsyncTask.Status.FINISHED ) {
            return;
        }

        // Reset errors.

        view.setError(RegisterFields.NAME, null);
        view.setError(RegisterFields.EMAIL, null);
        view.setError(RegisterFields.PASSWORD, null);

        // All three checks run before deciding, so every invalid field shows its error at once
        // rather than only the first.
        boolean cancel = false;

        if (TextUtils.isEmpty(name)) {
            view.setError(RegisterFields.NAME, view.getViewContext().getString(R.string.empty_name));
            cancel = true;
        }



        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            view.setError(RegisterFields.PASSWORD, view.getViewContext().getString(R.string.error_invalid_password));
            cancel = true;
        }


        if (TextUtils.isEmpty(email)) {
            view.setError(RegisterFields.EMAIL, view.getViewContext().getString(R.string.error_field_required));
            cancel = true;
        }


        if ( !cancel ) {
            view.showProgress(true);
            addThread("register", new RegisterParser(email, password, name, this, view.getViewContext()));
            ((RegisterParser)getThread("register")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void onResume() {
        view.enableRegisterButton(isChecked);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Last step of the chain: success opens the home screen, and failure is reported on the
     * password field.
     */
    @Override
    public void onUserLoadComplete(boolean success) {
        removeThread("userdata");
        if ( success ) {
            startApp();
        } else {
            view.showProgress(false);
            view.setError(RegisterFields.PASSWORD, view.getViewContext().getString(R.string.error_user_api));
        }
    }

    /**
     * On success, login uses the login and password returned by the task, not the values typed
     * into the form.
     */
    @Override
    public void onRegisterComplete(boolean success, String msg, String login, String password) {
        removeThread("register");
        if ( success ) {
            loginUser(login, password);
        } else {
            view.showProgress(false);
            view.showMessage(msg);
        }
    }

    @Override
    public void onRegisterCancel() {
        removeThread("register");
        view.showProgress(false);
    }

    /**
     * A failed login after a successful registration is reported on the password field.
     */
    @Override
    public void onLoginComplete(boolean success) {
        removeThread("login");
        if ( success ) {
            getUserData();
        } else {
            view.showProgress(false);
            view.setError(RegisterFields.PASSWORD, view.getViewContext().getString(R.string.error_incorrect_password));
        }
    }

    @Override
    public void onLoginCancel() {
        removeThread("login");
        view.showProgress(false);
    }





    /**
     * Finishing the register activity after starting home removes it from the back stack.
     */
    private void startApp() {
        Intent homeIntent = new Intent(view.getViewContext(), HomeActivity.class);
        view.startActivity(homeIntent);
        if ( view.getViewActivity() != null ) {
            view.getViewActivity().finish();
        }
    }


    /**
     * Only the length is checked: "abcd" fails and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private void getUserData() {
        addThread("userdata", new UserData(view.getViewContext(), this));
        ((UserData)getThread("userdata")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loginUser(String email, String password) {

        addThread("login", new LoginParser(email, password, this, view.getViewContext()));
        ((LoginParser)getThread("login")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    public void acceptConditions(boolean isChecked) {
        this.isChecked = isChecked;
        view.enableRegisterButton(this.isChecked);
    }
}
