package com.dalvovo.dalvovo.data.net;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches a WebView's traffic for the upgrade flow. It signals the listener when the page requests
 * the close address, when a trips page finishes loading, and whenever a page title becomes
 * available.
 */
public class UpgradeTripViewClient extends WebViewClient {

    private final UpgradeTripWebViewClientInterface listener;

    public UpgradeTripViewClient(UpgradeTripWebViewClientInterface listener) {
        super();
        this.listener = listener;
    }

    /**
     * Handles the request-object callback used from API 21 on. The overload below covers older
     * devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        String url = request.getUrl().toString();

        if (this.checkIntercept(url)) {
            if (listener != null)
                listener.upgradeFinished();

            // Returning null lets the WebView load the request as usual; the match only triggers
            // the listener.
            return null;
        } else
            return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (this.checkIntercept(url)) {
            if (listener != null)
                listener.upgradeFinished();

            return null;
        } else
            return super.shouldInterceptRequest(view, url);
    }

    /**
     * Matches any URL containing "/client/close-wv/" anywhere, including in query strings.
     */
    public boolean checkIntercept(String url) {
        return url.contains("/client/close-wv/");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Fires only for pages whose URL contains "client/my_trips/"; the title update below runs
        // on every finished page.
        if(url.contains("client/my_trips/")){
            listener.loadFinished();
        }

        listener.updateTitle(view.getTitle());
    }

    public interface UpgradeTripWebViewClientInterface {
        void loadFinished();

        void upgradeFinished();

        void updateTitle(String title);
    }
}
