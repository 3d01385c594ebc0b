package com.dalvovo.dalvovo.data.net;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Pattern;

/**
 * Follows a WebView purchase flow. It calls loadFinished when a page whose URL contains
 * "solicitud_viaje" finishes, and passes every finished page's title to the listener.
 */
public class WebBuyViewClient extends WebViewClient {

    private final WebViewClientInterface listener;

    private final Pattern patternOrder = Pattern.compile(".*order/(\\d+)/details.*");
    private final Pattern patternNewTrip = Pattern.compile(".*new_trip/(\\d+)/order.*");
    private String orderId = "";

    public WebBuyViewClient(WebViewClientInterface listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if(url.contains("solicitud_viaje")){
            listener.loadFinished();
        }

        listener.updateTitle(view.getTitle());
    }

    public interface WebViewClientInterface {
        void loadFinished();

        void updateTitle(String title);
    }
}
