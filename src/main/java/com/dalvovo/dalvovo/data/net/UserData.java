package com.dalvovo.dalvovo.data.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvovo.dalvovo.data.entities.User;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the signed-in user with an authenticated GET on "user/" and parses the first entry of the
 * "root" array. It then saves the profile fields into the "user" preferences. The listener learns
 * whether a user was parsed.
 */
public class UserData extends ApiParser {

    private final Context ctx;
    private User user;

    public UserData(Context ctx, UserLoadedInterface listener) {
        super("user/", ctx);

        this.listener = listener;
        this.type = "get";
        this.auth = true;
        this.ctx = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        super.doInBackground(params);

        if (jsonDoc != null) {
            JSONArray data;

            try {
                data = jsonDoc.getJSONArray("root");

                // An empty or absent array leaves user null, which the listener receives as
                // failure.
                if (data != null && data.length() > 0)
                    user = User.parse(data.getJSONObject(0));

                if (user != null) {
                    SharedPreferences.Editor userPref = ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    userPref.putString("id", user.getId())
                            .putString("name", user.getName())
                            .putString("surname", user.getSurname())
                            .putString("email", user.getEmail())
                            .putInt("age", user.getAge());
                    // The stored token is replaced only when the server sends a non-empty one; the
                    // social access token is then dropped.
                    if (!user.getAuthToken().equals("")) {
                        userPref.putString("token", user.getAuthToken());
                        userPref.remove("social_access_token");
                        userPref.remove("social_access_token");
                    }

                    // Any gender other than MALE or FEMALE is stored as "other".
                    switch (user.getGender()) {
                        case MALE:
                            userPref.putString("gender", "male");
                            break;
                        case FEMALE:
                            userPref.putString("gender", "female");
                            break;
                        default:
                            userPref.putString("gender", "other");
                            break;
                    }

                    // An empty picture leaves the previously stored image in place.
                    if (user.getPicture() != null && !user.getPicture().equals(""))
                        userPref.putString("img", user.getPicture());

                    userPref.putBoolean("has_password", user.isUsablePassword());

                    // apply writes asynchronously, so the preferences may not be on disk yet when
                    // onPostExecute runs.
                    userPref.apply();
                }
            } catch (JSONException e) {
            }
        }

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            ((UserLoadedInterface) listener).onUserLoadComplete(user != null);
    }

    public interface UserLoadedInterface extends NetWorkInterface {
        void onUserLoadComplete(boolean success);
    }
}
