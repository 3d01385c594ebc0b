/*
 * Drives an account editing form: it loads the user's data in the background, fills the form from
 * the "user" shared preferences, checks edited fields as they change and hands changes to a save
 * task. Every background task is stored under the single USER_DATA key, so each new load or save
 * replaces the previous entry in the base presenter's task map. After a successful save the user
 * data is reloaded, and the accountSaved flag makes that reload show a confirmation once.
 * hasPassword, read from preferences on each load, decides whether the old password is required.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.net.SaveAccountParser;
import com.dalvovo.dalvovo.data.net.UserData;
import com.dalvovo.dalvovo.ui.presenters.views.AccountView;

import java.util.HashMap;

public class AccountPresenter extends BasePresenter<AccountView> implements UserData.UserLoadedInterface, SaveAccountParser.SaveAccountListener{

    public enum AccountFields{
        EMAIL,
        OLD_PASSWORD,
        NEW_PASSWORD,
        NEW_PASSWORD_REPEAT
    }

    private static final String USER_DATA = "user_data";
    /**
     * Latest value typed into each field; a field never edited stays absent, and saveAccount then
     * skips its validation.
     */
    private HashMap<AccountFields, String> formFields = new HashMap<>();
    private boolean hasPassword = false;
    private boolean accountSaved = false;

    public AccountPresenter(AccountView view) {
        super(view);
    }

    /**
     * The value is stored before validating, so checks that read other fields see the current
     * state.
     */
    public void saveFormField(AccountFields key, String value){
        formFields.put(key, value);
        validateFormField(key, value);
    }

    private boolean validateFormField(AccountFields key, String value){
        boolean res = false;
        switch(key){
            case EMAIL:
                // An empty email gets the empty-field error rather than the invalid-format one.
                if(value.equals("") ){
                    view.showFieldError(key, view.getViewContext().getString(R.string.empty_field));
                    return false;
                }else if(!isValidEmail(value)){
                    view.showFieldError(key, view.getViewContext().getString(R.string.invalid_email));
                    return false;
                }else{
                    view.showFieldError(key, null);
                    return true;
                }
            // Only here are the old-password and repeat fields judged, and their errors are set
            // from this check. An empty new password means no password change, so both companion
            // errors are cleared and the result is true.
            case NEW_PASSWORD:
                if(!TextUtils.isEmpty(value)) {
                    res = true;
                    if (hasPassword) {
                        if (formFields.get(AccountFields.OLD_PASSWORD) == null || TextUtils.isEmpty(formFields.get(AccountFields.OLD_PASSWORD))) {
                            view.showFieldError(AccountFields.OLD_PASSWORD, view.getViewContext().getString(R.string.old_password_mandatory));
                            res = false;
                        } else {
                            view.showFieldError(AccountFields.OLD_PASSWORD, null);
                        }
                    }
                    // For example new "abc" with repeat "abd", or with no repeat typed, sets the
                    // must-match error and returns false; repeat "abc" clears it.
                    if (formFields.get(AccountFields.NEW_PASSWORD_REPEAT) == null || TextUtils.isEmpty(formFields.get(AccountFields.NEW_PASSWORD_REPEAT)) || !formFields.get(AccountFields.NEW_PASSWORD_REPEAT).equals(value)) {
                        view.showFieldError(AccountFields.NEW_PASSWORD_REPEAT, view.getViewContext().getString(R.string.passwords_must_match));
                        res = false;
                    } else {
                        view.showFieldError(AccountFields.NEW_PASSWORD_REPEAT, null);
                    }
                }else{
                    view.showFieldError(AccountFields.OLD_PASSWORD, null);
                    view.showFieldError(AccountFields.NEW_PASSWORD_REPEAT, null);
                    res = true;

                }
                break;
            // OLD_PASSWORD and NEW_PASSWORD_REPEAT pass on their own; they are checked only while
            // validating NEW_PASSWORD.
            default:
                res = true;
        }
        return res;
    }

    public void createView(){
        view.setLoadingDialog(true);
        // The loading dialog stays up until onUserLoadComplete or unlogged hides it.
        addThread(USER_DATA, new UserData(view.getViewContext(), this));
        ((UserData)getThread(USER_DATA)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    public void onUserLoadComplete(boolean res){
        view.setLoadingDialog(false);
        if(res){
            SharedPreferences prefs = view.getViewContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            // Defaults to false when the key is missing, so no old password is demanded.
            hasPassword = prefs.getBoolean("has_password", false);
            view.setupForm(prefs);
            // accountSaved is set only by accountSaveSuccess, so the message appears only on the
            // reload that follows a save.
            if(accountSaved){
                accountSaved = false;
                view.showMessage(view.getViewContext().getString(R.string.account_saved));
            }
        }else{
            view.showGeneralError(view.getViewContext().getString(R.string.uknown_error));
        }

    }
    @Override
    public void unlogged(){
        view.setLoadingDialog(false);
        UIUtils.goToLogin(view.getViewContext());
    }

    public void saveAccount() {
        boolean valid = true;
        // An email field never touched is left out of validation.
        if (formFields.get(AccountFields.EMAIL) != null && !validateFormField(AccountFields.EMAIL, formFields.get(AccountFields.EMAIL))) {
            valid = false;
        }
        if (
                formFields.get(AccountFields.NEW_PASSWORD) != null && !formFields.get(AccountFields.NEW_PASSWORD).equals("")) {
            // If the email already failed, the short-circuit skips password validation, so
            // password field errors are not refreshed on this call.
            if (!valid || !validateFormField(AccountFields.NEW_PASSWORD, formFields.get(AccountFields.NEW_PASSWORD))) {
                valid = false;
            }
        }
        if (valid) {
            view.setLoadingDialog(true);
            // Fields never edited are passed as null. Storing under USER_DATA replaces the load
            // task entry.
            addThread(USER_DATA, new SaveAccountParser(view.getViewActivity(), formFields.get(AccountFields.EMAIL), formFields.get(AccountFields.NEW_PASSWORD), formFields.get(AccountFields.OLD_PASSWORD), this));
            ((SaveAccountParser) getThread(USER_DATA)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    @Override
    public void accountSaveSuccess() {
        // The loading dialog is left showing; the reload's completion hides it and shows the saved
        // message.
        accountSaved = true;
        addThread(USER_DATA, new UserData(view.getViewContext(), this));
        ((UserData)getThread(USER_DATA)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    public void accountSaveError() {
        // accountSaved stays false here, so no confirmation appears on a later load.
        view.setLoadingDialog(false);
        view.showMessage(view.getViewContext().getString(R.string.error_save_account));
    }

    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
