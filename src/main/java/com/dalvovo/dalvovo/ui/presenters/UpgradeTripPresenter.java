/*
 * Loads the upgrade page into the view and reacts to its web client. The stored user token and the
 * url from setUrl fill the R.string.upgrade_uri format. A finished page hides the loader, titles
 * pass through to the view, and upgradeFinished closes the activity.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.net.UpgradeTripViewClient;
import com.dalvovo.dalvovo.ui.presenters.views.UpgradeTripView;

public class UpgradeTripPresenter extends BasePresenter<UpgradeTripView>
        implements UpgradeTripViewClient.UpgradeTripWebViewClientInterface {

    private String url;

    public UpgradeTripPresenter(UpgradeTripView view) {
        super(view);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void onCreateView() {
        SharedPreferences user = view.getViewContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing token becomes an empty string. setUrl must run before this, or url is
        // formatted as "null".
        String token = user.getString("token", "");
        String uri = view.getViewContext().getString(R.string.upgrade_uri, token, url);
        view.loadUri(uri);
    }

    @Override
    public void upgradeFinished() {
        view.getViewActivity().finish();
    }

    @Override
    public void loadFinished() {
        view.hideLoading();
    }

    @Override
    public void updateTitle(String title) {
        view.updateTitle(title);
    }
}
