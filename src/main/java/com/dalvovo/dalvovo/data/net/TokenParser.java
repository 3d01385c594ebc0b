package com.dalvovo.dalvovo.data.net;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device for push messages by posting the stored GCM token and the device's
 * ANDROID_ID as JSON to "device/gcm/", with authentication.
 */
public class TokenParser extends ApiParser {
    public TokenParser(Context ctx) {
        super("", ctx);

        // Defaults to an empty string when no token has been saved, and that empty value is still
        // posted.
        String gcmToken = ctx.getSharedPreferences("push_token", Context.MODE_PRIVATE).getString("gcm_token", "");

        this.setMethod("device/gcm/");
        this.type = "post";
        this.auth = true;
        this.jsonPayload = true;

        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject post = new JSONObject();

        try {
            post.put("registration_id", gcmToken);
            post.put("device_id", deviceId);
            this.setPost(post.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {

    }
}
