package com.dalvovo.dalvovo.data.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a PATCH with a JSON body to the signed-in user's record, updating email and/or password.
 * It reports the outcome to the listener.
 */
public class SaveAccountParser extends ApiParser {
    public SaveAccountParser(Context ctx, String email, String newPassword, String oldPassword, SaveAccountListener listener) {
        super("", ctx);
        // The user id comes from the "user" preferences. If none is stored, the method becomes
        // "user//".
        this.setMethod("user/" + ctx.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "") + "/");
        this.listener = listener;
        this.type = "patch";
        this.auth = true;
        this.jsonPayload = true;

        JSONObject params = new JSONObject();

        try {
            // Null or empty fields are left out of the body, so only the values provided are
            // changed.
            if (email != null && !email.equals(""))
                params.put("email", email);

            // Sends old_password only alongside a new password, as written, even when it is null
            // or empty.
            if (newPassword != null && !newPassword.equals("")) {
                params.put("password", newPassword);
                params.put("old_password", oldPassword);
            }

            this.setPost(params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (success) {
            if (listener != null)
                ((SaveAccountListener) listener).accountSaveSuccess();
        } else {
            if (listener != null)
                ((SaveAccountListener) listener).accountSaveError();
        }

    }

    public interface SaveAccountListener extends NetWorkInterface {
        void accountSaveSuccess();

        void accountSaveError();
    }
}
