/*
 * Loads the purchase page into the web view, with the stored user token filled into
 * R.string.buy_uri. It then hides the loader and shows page titles as its web client reports them.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.net.WebBuyViewClient;
import com.dalvovo.dalvovo.ui.presenters.views.WebBuyView;

public class WebBuyPresenter extends BasePresenter<WebBuyView> implements WebBuyViewClient.WebViewClientInterface {

    public WebBuyPresenter(WebBuyView view) {
        super(view);
    }

    public void onCreateView() {
        SharedPreferences user = view.getViewContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing token is filled in as an empty string.
        String token = user.getString("token", "");
        String uri = view.getViewContext().getString(R.string.buy_uri, token);
        view.loadUri(uri);
    }

    @Override
    public void loadFinished() {
        Log.e("dalvovo", "LLEGO");
        view.hideLoading();
    }

    @Override
    public void updateTitle(String title) {
        view.updateTitle(title);
    }
}
