/*
 * Runs email-and-password login. attemptLogin checks the inputs and starts a LoginParser task; on
 * success, UserData loads the user and, once that succeeds, the home screen opens and the login
 * activity finishes. A failure at either stage hides the progress indicator and shows an error on
 * the password field. The "login" task key also works as an in-progress flag: a new attempt is
 * ignored while it is registered, and both login callbacks remove it.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.net.LoginParser;
import com.dalvovo.dalvovo.data.net.UserData;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.RegisterActivity;
import com.dalvovo.dalvovo.ui.presenters.views.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginParser.LoginParserListener, UserData.UserLoadedInterface{

    public enum LoginFields{
        EMAIL,
        PASSWORD
    }

    public LoginPresenter(LoginView view){
        super(view);
    }

    public void attemptLogin(String email, String password) {
        // Repeated taps while a login task is registered do nothing.
        if(getThread("login") != null){
            return;
        }
        // Old errors are cleared so only this attempt's problems show.
        view.setError(LoginFields.EMAIL, null);
        view.setError(LoginFields.PASSWORD, null);

        boolean cancel = false;

        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            view.setError(LoginFields.PASSWORD, view.getViewContext().getString(R.string.error_invalid_password));
            cancel = true;
        }

        // Both checks run before returning, so an email and a password error can appear together.
        if (TextUtils.isEmpty(email)) {
            view.setError(LoginFields.EMAIL, view.getViewContext().getString(R.string.error_field_required));
            cancel = true;
        }

        if (cancel) {

            return;
        }

        view.showProgress(true);
        addThread("login", new LoginParser(email, password, this, view.getViewContext()));
        ((LoginParser)getThread("login")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 0;
    }

    @Override
    public void onLoginComplete(boolean res){
        // The key is removed first, so after a failed login the user can try again.
        removeThread("login");
        if(res){
            getUserData();
        }else{
            view.showProgress(false);
            view.setError(LoginFields.PASSWORD, view.getViewContext().getString(R.string.error_incorrect_password));
        }
    }

    @Override
    public void onLoginCancel(){
        removeThread("login");
        view.showProgress(false);
    }

    @Override
    public void unlogged(){
        UIUtils.goToLogin(view.getViewContext());
    }

    private void getUserData(){
        // Kept under its own "user_data" key, apart from the "login" task.
        addThread("user_data", new UserData(view.getViewContext(), this));
        ((UserData)getThread("user_data")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onUserLoadComplete(boolean res){
        if(res){
            startApp();
        }else{
            view.showProgress(false);
            view.setError(LoginFields.PASSWORD, view.getViewContext().getString(R.string.error_user_api));
        }
    }

    private boolean mIsResolving = false;
    private boolean mShouldResolve = false;

    private void startApp(){

        Intent intent = new Intent(view.getViewContext(), HomeActivity.class);
        view.startActivity(intent);
        if(view.getViewActivity() != null) {

            view.getViewActivity().finish();

        }
    }

    /**
     * Finishing the login activity means Back from the register screen does not return here.
     */
    public void goToRegister() {
        Intent intent = new Intent(view.getViewContext(), RegisterActivity.class);
        view.startActivity(intent);
        if(view.getViewActivity() != null) {
            view.getViewActivity().finish();
        }
    }

    public void rememberPassword() {
        view.showForgetPassword();
    }

    public void onResume(){

    }

    /**
     * Empty, without calling super, so registered tasks are not cancelled when the screen stops.
     */
    @Override
    public void onStop(){
    }
}
