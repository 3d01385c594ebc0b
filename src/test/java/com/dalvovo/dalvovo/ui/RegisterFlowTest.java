/*
 * Tests that reach the registration screen from the splash screen through login, and check that
 * its button stays disabled until the conditions box is ticked. type fills name, email and
 * password and taps register. error reads the TextView's own inline error, or null when there is
 * none. One test registers a new address and lands on home; the other checks local field errors
 * and the server's reply for an address already in use.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.RegisterActivity;
import com.dalvovo.dalvovo.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4 register, from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    private RegisterActivity openRegister() {
        // With no stored session the splash screen leads to the login screen, which follow picks
        // up.
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(LoginActivity.class).findViewById(R.id.email_register_button).performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        // The register button starts disabled and is enabled by clicking accept_conditions.
        assertFalse(register.findViewById(R.id.email_register_button).isEnabled());
        register.findViewById(R.id.accept_conditions).performClick();
        assertTrue(register.findViewById(R.id.email_register_button).isEnabled());
        return register;
    }

    private void type(Activity register, String name, String email, String password) {
        ((TextView) register.findViewById(R.id.name)).setText(name);
        ((TextView) register.findViewById(R.id.email)).setText(email);
        ((TextView) register.findViewById(R.id.password)).setText(password);
        register.findViewById(R.id.email_register_button).performClick();
    }

    private String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void registersANewUserWhoLandsOnAnEmptyTripList() {
        // A nanoTime-based address is new on every run, so the server accepts it.
        String email = "new" + System.nanoTime() + "@example.com";
        type(openRegister(), "Nora", email, "secret1");

        // A successful registration goes straight to home, with the new user's email and name
        // already stored in preferences.
        HomeActivity home = follow(HomeActivity.class);
        SharedPreferences prefs = context().getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals(email, prefs.getString("email", ""));
        assertEquals("Nora", prefs.getString("name", ""));
        // The empty_layout is awaited because the trip list arrives asynchronously; the adapter
        // must then hold no rows.
        await("empty layout", () -> home.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.trip_list)).getAdapter().getItemCount());
    }

    @Test
    public void emptyFieldsAndATakenEmailShowTheirErrors() {
        RegisterActivity register = openRegister();
        // All three fields empty: each gets its own error, and the empty password gets
        // error_invalid_password rather than a required-field message.
        type(register, "", "", "");
        assertEquals(register.getString(R.string.empty_name), error(register, R.id.name));
        assertEquals(register.getString(R.string.error_field_required), error(register, R.id.email));
        assertEquals(register.getString(R.string.error_invalid_password), error(register, R.id.password));

        // EMAIL is the driver's existing account, so the local checks pass and the refusal comes
        // from the server as its field error prefixed with "email: ".
        type(register, "Tessa", EMAIL, "secret1");
        assertNull(error(register, R.id.name));
        awaitMessage("email: A user with that email already exists.");
    }
}
