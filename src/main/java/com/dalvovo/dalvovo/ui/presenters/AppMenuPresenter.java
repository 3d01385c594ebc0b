/*
 * Handles the app menu: each click id maps to one action, such as logging out, rating or sharing
 * the app through its store listing, or opening the account, profile or trips screens. Logout
 * clears the "user" shared preferences and then runs a ClearAccountTask. When that task reports
 * back through onClean, the loading dialog is hidden, the login screen opens and the current
 * activity is finished. onStop is overridden empty, so the base class does not stop tasks or
 * managers here.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.storage.ClearAccountTask;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.MyAccountActivity;
import com.dalvovo.dalvovo.ui.activities.ProfileActivity;
import com.dalvovo.dalvovo.ui.presenters.views.AppMenuView;

public class AppMenuPresenter extends BasePresenter<AppMenuView> implements ClearAccountTask.OnClearComplete{

    public AppMenuPresenter(AppMenuView view){
        super(view);
    }


    public void onResume(){
        view.setupView();
    }

    @Override
    public void onStop(){

    }

    public void onCreateView(){

    }

    public void onStart(){

    }

    public void onClick(int id){
        // Ids not listed fall through and do nothing.
        switch(id){
            case R.id.logout_layout:
                view.setLoadingDialog(true);
                String backend = view.getViewContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("social_backend", "");

                // commit() writes synchronously, so the preferences are already empty when the
                // clearing task starts.
                view.getViewContext().getSharedPreferences("user",Context.MODE_PRIVATE).edit().clear().commit();
                // The task is kept only in a local variable, not in the base task map, so
                // stopThreads would not cancel it.
                ClearAccountTask task = new ClearAccountTask(view.getViewContext(), true , this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.rate_layout:
                // A view intent with a web address lets the system pick the handler for the store
                // listing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalvovo.dalvovo"));
                view.startActivity(intent);
                break;
            case R.id.share_layout:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, view.getViewContext().getResources().getString(R.string.share_app_subject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalvovo.dalvovo");
                // createChooser shows the chooser with the share_via title rather than sending
                // straight to a default app.
                view.startActivity(Intent.createChooser(sharingIntent, view.getViewContext().getResources().getString(R.string.share_via)));

                break;
            case R.id.myaccount_layout:
                Intent accountIntent = new Intent(view.getViewContext(), MyAccountActivity.class);
                view.startActivity(accountIntent);
                break;
            case R.id.profile_row:
                Intent profileIntent = new Intent(view.getViewContext(), ProfileActivity.class);
                view.startActivity(profileIntent);
                break;
            case R.id.mytrips_layout:
                Intent tripsIntent = new Intent(view.getViewContext(), HomeActivity.class);
                view.startActivity(tripsIntent);
                break;
        }
    }
    @Override
    public void onClean(){
        view.setLoadingDialog(false);
        Intent intent = new Intent(view.getViewContext(), LoginActivity.class);
        view.startActivity(intent);
        // The login screen is started through the view either way; finishing needs a live
        // activity.
        if(view.getViewActivity() != null) {
            view.getViewActivity().finish();
        }
    }
}
