package com.dalvovo.dalvovo.data.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Registers a new account by posting form-encoded first name, email and password to "user/"
 * without authentication. On failure it pulls one field error from the server's JSON. The result
 * is passed to the listener together with the credentials.
 */
public class RegisterParser extends ApiParser {
    private final String email;
    private final String password;
    /**
     * Stays null on success or when the failure body has no usable JSON.
     */
    private String errors = null;

    public RegisterParser(String email, String password, String name, RegisterParserListener listener, Context ctx) {
        super("user/", ctx);
        this.listener = listener;
        this.type = "post";
        this.auth = false;

        this.email = email;
        this.password = password;

        StringBuilder sb = new StringBuilder();

        try {
            // Each value is URL-encoded as UTF-8. If encoding throws, setPost is never called and
            // the request goes out without a body.
            sb.append("first_name=").append(URLEncoder.encode(name, "utf-8"));
            sb.append("&email=").append(URLEncoder.encode(email, "utf-8"));
            sb.append("&password=").append(URLEncoder.encode(password, "utf-8"));

            this.setPost(sb.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        super.doInBackground(params);

        // On failure, the server body maps field names to arrays of messages. errors becomes
        // "<field>: <first message>". A JSONException keeps whatever was built before it.
        if (!success && jsonDoc != null) {
            try {
                success = false;
                for (int i = 0; i < jsonDoc.names().length(); i++) {
                    errors = jsonDoc.names().getString(0);
                    errors += ": " + jsonDoc.getJSONArray(jsonDoc.names().getString(0)).getString(0);
                }
            } catch (JSONException e) {
            }
        }

        // The returned string is unused; results travel through the success and errors fields.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            ((RegisterParserListener) listener).onRegisterComplete(success, errors, email, password);
    }

    @Override
    protected void onCancelled() {
        if (listener != null)
            ((RegisterParserListener) listener).onRegisterCancel();
    }

    public interface RegisterParserListener extends NetWorkInterface {
        void onRegisterComplete(boolean success, String errors, String email, String password);

        void onRegisterCancel();
    }
}
