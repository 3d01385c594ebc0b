/*
 * Profile form screen contract, shaped like AccountView but with errors keyed by
 * ProfilePresenter.ProfileFields.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import android.content.SharedPreferences;

import com.dalvovo.dalvovo.ui.presenters.ProfilePresenter;

public interface ProfileView extends UIView {

    void setupForm(SharedPreferences user);
    void showFieldError(ProfilePresenter.ProfileFields field, String error);
}
