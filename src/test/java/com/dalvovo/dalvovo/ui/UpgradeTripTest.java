/*
 * A Robolectric test that starts the upgrade screen with trip 12's extras URL and fetches the URL
 * the WebView was told to load, to check the page over a real HTTP connection. It then plays the
 * WebView's part by calling the screen's WebViewClient with a finished load and a tap on the
 * page's close link, and waits for the screen to finish.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.login;
import static com.dalvovo.dalvovo.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.activities.UpgradeTripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J26 upgrade a trip: the stand-in's page for trip 12 (unpaid), closed by its close link. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTripTest {

    /** A link tap as the WebView reports it to its client. */
    private static WebResourceRequest tap(String url) {
        // A minimal request for a main-frame GET made by a user gesture, with no headers, as a
        // tapped link reports it.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void showsTheUnpaidPageAndItsCloseLinkClosesTheScreen() throws Exception {
        login(EMAIL, PASSWORD);
        // Nothing in the app starts this screen; the extra is trip 12's extras_url.
        Intent intent = new Intent(context(), UpgradeTripActivity.class);
        intent.putExtra("extrasUrl", context().getString(R.string.img_host) + "client/trip/12/extras/");
        UpgradeTripActivity activity = start(UpgradeTripActivity.class, intent);
        WebView page = activity.findViewById(R.id.upgrade_page);
        // The URL the screen passed to loadUrl, which the test fetches itself below.
        String url = shadowOf(page).getLastLoadedUrl();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("<title>Upgrade: Barcelona by the sea</title>") && html.contains("not paid"));
        // Group 1 holds the href of a link whose path contains "/client/close-wv/".
        Matcher close = Pattern.compile("href=\"([^\"]*/client/close-wv/[^\"]*)\"").matcher(html);
        assertTrue(close.find());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // Passes the connection's final URL, after any redirect. The screen must then take its
        // title from the page and hide the loading view.
        client.onPageFinished(page, connection.getURL().toString());
        assertEquals(page.getTitle(), activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(activity.isFinishing());
        WebResourceRequest tap = tap(close.group(1));
        // Returning false lets the WebView load the link itself. The screen must finish after the
        // intercept call that follows, which is awaited rather than asserted at once.
        assertFalse(client.shouldOverrideUrlLoading(page, tap));
        client.shouldInterceptRequest(page, tap);
        await("screen closed", activity::isFinishing);
    }
}
