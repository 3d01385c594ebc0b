package com.dalvovo.dalvovo.data.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a PATCH with a JSON body to the signed-in user's record, updating first and last name and
 * a nested profile object holding gender and mental age. It reports success or failure to the
 * listener.
 */
public class SaveProfile extends ApiParser {
    public SaveProfile(Context ctx, String name, String surname,
                       String gender, String mentalAge, SaveProfileListener listener) {
        super("", ctx);
        this.setMethod("user/" + ctx.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "") + "/");
        this.listener = listener;
        this.type = "patch";
        this.auth = true;
        this.jsonPayload = true;

        JSONObject params = new JSONObject();

        try {
            if (name != null && !name.equals(""))
                params.put("first_name", name);

            if (surname != null && !surname.equals(""))
                params.put("last_name", surname);

            // The profile object is always sent, even when both of its values are missing, in
            // which case it goes out empty.
            params.put("profile", new JSONObject());

            // Gender is put without a check. With org.json, a null value removes the key instead
            // of storing it.
            params.getJSONObject("profile").put("gender", gender);

            // Mental age is kept as a string and left out when null or empty.
            if (mentalAge != null && !mentalAge.equals(""))
                params.getJSONObject("profile").put("mental_age", mentalAge);

            this.setPost(params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (success) {
            if (listener != null)
                ((SaveProfileListener) listener).profileSaveSuccess();
        } else {
            if (listener != null)
                ((SaveProfileListener) listener).profileSaveError();
        }
    }

    public interface SaveProfileListener extends NetWorkInterface {
        void profileSaveSuccess();

        void profileSaveError();
    }
}
