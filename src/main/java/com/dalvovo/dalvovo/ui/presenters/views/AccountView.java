/*
 * Screen contract for the account form: a presenter fills it from stored preferences and flags an
 * error on one field at a time.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import android.content.SharedPreferences;

import com.dalvovo.dalvovo.ui.presenters.AccountPresenter;

public interface AccountView extends UIView {

    void setupForm(SharedPreferences user);
    void showFieldError(AccountPresenter.AccountFields field, String error);
}
