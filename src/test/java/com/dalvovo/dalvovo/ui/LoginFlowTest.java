/*
 * Starts from SplashActivity, drives LoginActivity by typing into its fields and clicking, and
 * then reads the stored session from the "user" preferences. The tests cover a successful login,
 * field errors for a refused password and for an empty email, and the forgot-password dialog. They
 * also cover the splash screen, which either reloads a user that has only a token or shows a
 * network error when that reload fails.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 start, J2 log in, J3 forgot password: from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private SharedPreferences prefs() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * With no stored session the splash screen goes to login, and follow() returns that activity.
     */
    private LoginActivity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(LoginActivity.class);
    }

    /**
     * Sets both fields and presses the sign-in button, as a user would.
     */
    private void type(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    @Test
    public void logsInFromTheLauncherAndStoresTheSession() {
        login(EMAIL, PASSWORD);
        // A login stores a non-empty token along with the user's id, email and gender from the
        // server.
        assertFalse(prefs().getString("token", "").isEmpty());
        assertEquals("1", prefs().getString("id", ""));
        assertEquals(EMAIL, prefs().getString("email", ""));
        assertEquals("female", prefs().getString("gender", ""));
    }

    @Test
    public void refusedPasswordAndEmptyEmailShowFieldErrors() {
        LoginActivity login = openLogin();
        TextView password = login.findViewById(R.id.password);
        TextView email = login.findViewById(R.id.email);

        type(login, EMAIL, "wrong-password");
        // The refusal comes back from the server, so the error is awaited; no token may be stored.
        await("refusal", () -> password.getError() != null);
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        assertEquals("", prefs().getString("token", ""));

        type(login, "", PASSWORD);
        // An empty email is caught at once without waiting, and the password error from the
        // previous attempt is cleared.
        assertEquals(login.getString(R.string.error_field_required), email.getError().toString());
        assertNull(password.getError());
    }

    @Test
    public void forgotPasswordOpensTheDialog() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.password_forgot).performClick();
        // ShadowAlertDialog tracks the last AlertDialog built; it must be showing, with the
        // remember_password text as its message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(login.getText(R.string.remember_password).toString(), message.getText().toString());
    }

    @Test
    public void splashReloadsAnIncompleteUserAndGoesHome() {
        // A token from a real login, but the stored profile is gone.
        login(EMAIL, PASSWORD);
        String token = prefs().getString("token", "");
        // Keeps only the token, as if the profile fields had been lost.
        prefs().edit().clear().putString("token", token).commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(HomeActivity.class);
        // The splash screen fetched the profile again, so the id and image path are back.
        assertEquals("1", prefs().getString("id", ""));
        assertFalse(prefs().getString("img", "").isEmpty());
    }

    @Test
    public void splashShowsTheFatalErrorWhenTheReloadFails() {
        // A token the server does not know, together with a social access token, makes the splash
        // screen try a reload that fails.
        prefs().edit().putString("token", "no-such-token").putString("social_access_token", "x").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The failure is shown as the network_error message.
        awaitMessage(splash.getString(R.string.network_error));
    }
}
