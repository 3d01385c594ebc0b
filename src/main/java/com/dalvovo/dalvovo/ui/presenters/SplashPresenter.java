/*
 * Decides where the app goes after the splash screen. When a logged user's stored id, token or img
 * looks incomplete, a UserData task runs first, and its callback either shows a network error or
 * continues. Otherwise the next screen opens at once. startApp opens HomeActivity when
 * UIUtils.isLogged reports a session and LoginActivity otherwise, then finishes the splash
 * activity so that back does not return to it.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.net.UserData;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.SplashActivity;

public class SplashPresenter implements UserData.UserLoadedInterface {

    private final SplashActivity view;

    public SplashPresenter(SplashActivity view) {
        this.view = view;
    }

    public void startApp(){
        Intent i;
        if(UIUtils.isLogged(view))
            i = new Intent(view, HomeActivity.class);
        else
            i = new Intent(view, LoginActivity.class);

        view.startActivity(i);
        view.finish();

    }

    public void loadData(){
        if(checkForUserData()){
            UserData task = new UserData(view,this);
            // The empty string is the task's single argument. The thread pool executor runs it
            // alongside other AsyncTasks instead of queueing it on the serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        else {
            startApp();
        }
    }

    // A logged user whose stored data is incomplete needs it reloaded before starting
    private boolean checkForUserData(){
        // Each read falls back to an empty string when the key is absent, so a missing key counts
        // the same as an empty stored value below.
        String userId = view.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
        String token = view.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        String img = view.getSharedPreferences("user", Context.MODE_PRIVATE).getString("img", "");

        // An img that contains an underscore also forces a reload: a stored img of "a_b" triggers
        // the task even when id and token are both set.
        return UIUtils.isLogged(view) && (userId.equals("") || token.equals("") || img.equals("") || img.contains("_"));
    }

    @Override
    public void onUserLoadComplete(boolean status) {
        // On a failed load the app does not go on to startApp; the user only sees the fatal error.
        if(!status) {
            view.showFatalError(view.getString(R.string.network_error));
        } else {
            startApp();
        }
    }

    @Override
    public void unlogged() {
        UIUtils.goToLogin(view);
    }
}
