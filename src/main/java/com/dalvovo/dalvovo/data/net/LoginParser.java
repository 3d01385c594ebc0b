package com.dalvovo.dalvovo.data.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Logs in by posting a form-encoded username and password to "token-auth/" with no Authorization
 * header. A returned token is saved as "token" in the "user" preferences, which later ApiParser
 * constructors read. The listener is told the outcome, or told if the task is cancelled.
 */
public class LoginParser extends ApiParser {

    private final SharedPreferences userPreferences;

    /**
     * Separate from ApiParser's success, which reflects the HTTP status; this one means a token
     * was stored.
     */
    private boolean success = false;

    public interface LoginParserListener extends NetWorkInterface {
        void onLoginComplete(boolean success);
        void onLoginCancel();
    }

    public LoginParser(String username, String password, LoginParserListener listener, Context context) {
        super("token-auth/", context);
        this.listener = listener;
        type = "post";
        auth = false;
        userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Sends username and password to get user token
        StringBuilder sb = new StringBuilder();
        try {
            // URL-encodes each value, so "a b&c" is sent as "a+b%26c".
            sb.append("username=").append(URLEncoder.encode(username, "utf-8"));
            sb.append("&password=").append(URLEncoder.encode(password, "utf-8"));
            setPost(sb.toString());
        } catch (UnsupportedEncodingException e) {
            // If this is reached, post stays null and the request is sent with no body.
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        super.doInBackground(params);
        // A null jsonDoc, such as after a network error, leaves success false.
        if (jsonDoc != null) {
            try {
                String token = jsonDoc.getString("token");
                // Android's org.json returns "null" for a JSON null, so that text counts as a
                // failure too.
                if (token.equals("") || token.equals("null")) success = false;
                else {
                    userPreferences.edit().putString("token", token).apply();
                    success = true;
                }
            } catch (JSONException e) {
                // An error body without a "token" key, such as a 400 response, lands here.
                success = false;
                e.printStackTrace();
            }
        }



        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        if (listener != null) ((LoginParserListener)listener).onLoginComplete(success);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute when the task is cancelled.
        if (listener != null) ((LoginParserListener)listener).onLoginCancel();
    }
}
