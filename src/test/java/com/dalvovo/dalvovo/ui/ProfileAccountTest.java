/*
 * Tests for the profile and account screens reached from the home drawer, each run against a user
 * that @Before registers through RegisterParser with an email made unique by nanoTime. open logs
 * that user in, taps a drawer row and waits until the form shows a value loaded from the server.
 * The tests then type into fields and read the inline errors on each TextInputLayout. They either
 * check what a save left in the "user" preferences or assert that no dialog showed, meaning
 * nothing was sent.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.net.RegisterParser;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.MyAccountActivity;
import com.dalvovo.dalvovo.ui.activities.ProfileActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J22 edit profile and J23 edit account from the drawer, each on a user registered here. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccountTest {

    private static final String PASSWORD = "secret1";
    private String email;

    @Before
    public void registerAndLogIn() {
        email = "p" + System.nanoTime() + "@example.com";
        // done[0] marks completion and done[1] records success. An array is used because the
        // anonymous listener cannot assign a local variable.
        boolean[] done = new boolean[2];
        // execute() runs asynchronously. Only onRegisterComplete sets done[0]; a cancel or an
        // unlogged callback leaves it false, so the await below never sees completion.
        new RegisterParser(email, PASSWORD, "Pat", new RegisterParser.RegisterParserListener() {
            public void onRegisterComplete(boolean success, String errors, String e, String p) {
                done[1] = success;
                done[0] = true;
            }

            public void onRegisterCancel() {
            }

            public void unlogged() {
            }
        }, context()).execute();
        await("registration", () -> done[0]);
        // Fails the setup unless the server accepted the registration.
        assertTrue(done[1]);
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Logs in, taps the drawer row and waits for the form to be filled from the server. */
    private <T extends Activity> T open(int row, Class<T> type, int filled, String value) {
        // Each test logs in with this test's own address, not the shared driver account.
        HomeActivity home = login(email, PASSWORD);
        home.findViewById(row).performClick();
        T activity = follow(type);
        // The form is filled asynchronously. Waiting for the given field to equal the expected
        // value, such as the registered name or email, ensures edits are not overwritten by a late
        // load.
        await("form", () -> value.equals(text(activity, filled)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Null means the layout currently shows no error.
        return error == null ? null : error.toString();
    }

    /** The text of the message dialog on screen, or null. */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A refused form shows no loading dialog, so nothing is sent. */
    private static void assertNothingSent() {
        // Passes when no dialog was ever shown or the latest one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileIsSavedFromTheDrawer() {
        ProfileActivity profile = open(R.id.profile_row, ProfileActivity.class, R.id.name_edittext, "Pat");
        type(profile, R.id.name_edittext, "Paula");
        type(profile, R.id.surname_edittext, "Lopez");
        type(profile, R.id.age_edittext, "29");
        // Choosing the female radio is expected to store the string "female" under "gender".
        profile.findViewById(R.id.female_radio).performClick();
        profile.findViewById(R.id.profile_save_button).performClick();

        awaitMessage(profile.getString(R.string.profile_saved));
        assertEquals("Paula", prefs().getString("name", ""));
        assertEquals("Lopez", prefs().getString("surname", ""));
        // Age is stored as an int, so it is read with getInt and a default of 0.
        assertEquals(29, prefs().getInt("age", 0));
        assertEquals("female", prefs().getString("gender", ""));
    }

    @Test
    public void profileRefusesAnEmptyNameAndABadAge() {
        ProfileActivity profile = open(R.id.profile_row, ProfileActivity.class, R.id.name_edittext, "Pat");
        type(profile, R.id.name_edittext, "");
        // The error appears as soon as the text changes, before any save is tapped.
        assertEquals(profile.getString(R.string.empty_field), error(profile, R.id.name_textinput));
        // 99999999999 is larger than the int maximum of 2147483647, and it is refused with the age
        // error.
        type(profile, R.id.age_edittext, "99999999999");
        assertEquals(profile.getString(R.string.error_in_age_field), error(profile, R.id.age_textinput));
        // Saving while errors are shown must not start a request.
        profile.findViewById(R.id.profile_save_button).performClick();
        assertNothingSent();

        type(profile, R.id.name_edittext, "Pam");
        // 0 is accepted as an age: both errors clear once the values are valid.
        type(profile, R.id.age_edittext, "0");
        assertNull(error(profile, R.id.name_textinput));
        assertNull(error(profile, R.id.age_textinput));
    }

    @Test
    public void accountPasswordIsChangedFromTheDrawer() {
        // The account form counts as loaded when its email field shows the registered address.
        MyAccountActivity account = open(R.id.myaccount_layout, MyAccountActivity.class, R.id.email_edittext, email);
        type(account, R.id.oldpass_edittext, PASSWORD);
        type(account, R.id.newpassrepeat_edittext, "newpass2");
        type(account, R.id.newpass_edittext, "newpass2");
        account.findViewById(R.id.account_save_button).performClick();
        awaitMessage(account.getString(R.string.account_saved));

        // Clearing the preferences drops the stored session, so the login that follows has to
        // succeed with the new password alone.
        prefs().edit().clear().commit();
        login(email, "newpass2");
        assertEquals(email, prefs().getString("email", ""));
    }

    @Test
    public void accountRefusesEmptyFieldsMismatchAndAWrongOldPassword() {
        MyAccountActivity account = open(R.id.myaccount_layout, MyAccountActivity.class, R.id.email_edittext, email);
        type(account, R.id.email_edittext, "");
        assertEquals(account.getString(R.string.empty_field), error(account, R.id.email_textinput));
        type(account, R.id.email_edittext, email);
        assertNull(error(account, R.id.email_textinput));

        type(account, R.id.newpass_edittext, "newpass2");
        // Typing a new password without the old one flags the old-password field at once.
        assertEquals(account.getString(R.string.old_password_mandatory), error(account, R.id.oldpass_textinput));
        type(account, R.id.oldpass_edittext, "wrong");
        type(account, R.id.newpassrepeat_edittext, "newpass3");
        account.findViewById(R.id.account_save_button).performClick();
        // The mismatch between new and repeat is reported only on save, and no request is sent.
        assertEquals(account.getString(R.string.passwords_must_match), error(account, R.id.newpassrepeat_textinput));
        assertNothingSent();

        // With matching passwords the request is sent, and the server refuses the wrong old
        // password with error_save_account.
        type(account, R.id.newpassrepeat_edittext, "newpass2");
        account.findViewById(R.id.account_save_button).performClick();
        assertNull(error(account, R.id.newpassrepeat_textinput));
        awaitMessage(account.getString(R.string.error_save_account));
    }
}
