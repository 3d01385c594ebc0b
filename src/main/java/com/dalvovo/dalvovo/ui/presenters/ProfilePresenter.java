/*
 * Presenter for the profile form: it loads the user's data in a UserData task and fills the form
 * from the "user" preferences. Each edited value is kept in a map and validated both while typing
 * and before saving. A valid save runs a SaveProfile task; on success the user data is loaded
 * again, and the profileSaved flag makes that reload show a saved message.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.net.SaveProfile;
import com.dalvovo.dalvovo.data.net.UserData;
import com.dalvovo.dalvovo.ui.presenters.views.ProfileView;

import java.util.HashMap;
import java.util.Set;

public class ProfilePresenter extends BasePresenter<ProfileView> implements UserData.UserLoadedInterface, SaveProfile.SaveProfileListener {

    public enum ProfileFields {
        NAME, SURNAME, GENDER, AGE
    }

    /**
     * Holds only the fields the user has edited; untouched fields are absent and reach SaveProfile
     * as null.
     */
    private HashMap<ProfileFields, String> formFields = new HashMap<>();

    /**
     * Set by a successful save so the next completed user load shows the confirmation once, then
     * reset.
     */
    private boolean profileSaved = false;

    public ProfilePresenter(ProfileView view) {
        super(view);
    }

    /**
     * Validating right after storing gives per-field feedback at once, while the value is kept
     * even when it is invalid.
     */
    public void saveFormField(ProfileFields field, String value) {
        this.formFields.put(field, value);
        validateFormField(field, value);
    }

    /**
     * Name and surname must be non-empty, and age must parse as a non-negative integer, so "0"
     * passes while "-3" and "abc" fail. Gender is always accepted. A passing field clears its
     * error by sending null.
     */
    private boolean validateFormField(ProfileFields field, String value) {
        switch (field) {
            case NAME:
            case SURNAME:
                if ( value.equals("") ) {
                    view.showFieldError(field, view.getViewContext().getString(R.string.empty_field));
                    return false;
                } else {
                    view.showFieldError(field, null);
                    return true;
                }
            case AGE:
                try {
                    int age = Integer.parseInt(value);
                    // A negative age reuses the parse-failure path, so both cases show the same
                    // message.
                    if ( age < 0 ) {
                        throw new NumberFormatException();
                    }
                    view.showFieldError(field, null);
                    return true;
                } catch (NumberFormatException e) {
                    view.showFieldError(field, view.getViewContext().getString(R.string.error_in_age_field));
                    return false;
                }
            default:
                return true;
        }
    }

    public void createView() {
        view.setLoadingDialog(true);
        addThread("user_data", new UserData(view.getViewContext(), this));
        ((UserData)getThread("user_data")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onUserLoadComplete(boolean success) {
        view.setLoadingDialog(false);
        if ( success ) {
            SharedPreferences prefs = view.getViewContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
            view.setupForm(prefs);
            if ( profileSaved ) {
                profileSaved = false;
                view.showMessage(view.getViewContext().getString(R.string.profile_saved));
            }
        } else {
            view.showGeneralError(view.getViewContext().getString(R.string.uknown_error));
        }
    }

    @Override
    public void unlogged() {
        view.setLoadingDialog(false);
        UIUtils.goToLogin(view.getViewContext());
    }

    public void saveProfile() {
        profileSaved = false;
        // Only fields with a non-null stored value are checked. Once one field fails, isValid
        // short-circuits, so later fields are not validated and show no new error.
        Set<ProfileFields> fields = formFields.keySet();
        boolean isValid = true;
        for ( ProfileFields field: fields ) {
            if ( formFields.get(field) != null ) {
                if ( isValid && !validateFormField(field, formFields.get(field)) ) {
                    isValid = false;
                }
            }

        }

        if ( isValid ) {
            view.setLoadingDialog(true);
            addThread("save_profile", new SaveProfile(view.getViewContext(), formFields.get(ProfileFields.NAME), formFields.get(ProfileFields.SURNAME),
                    formFields.get(ProfileFields.GENDER), formFields.get(ProfileFields.AGE),  this));
            ((SaveProfile)getThread("save_profile")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * The loading dialog stays visible through the reload and is hidden in onUserLoadComplete.
     */
    @Override
    public void profileSaveSuccess() {
        profileSaved = true;
        addThread("user_data", new UserData(view.getViewContext(), this));
        ((UserData)getThread("user_data")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void profileSaveError() {
        view.setLoadingDialog(false);
        view.showMessage(view.getViewContext().getString(R.string.error_save_account));
    }
}
