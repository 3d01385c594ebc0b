/*
 * Login screen contract: marks errors on fields named by LoginPresenter.LoginFields, toggles
 * progress and offers password recovery.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.ui.presenters.LoginPresenter;

public interface LoginView extends UIView {

    void setError(LoginPresenter.LoginFields field, String errorMessage);
    void showProgress(boolean show);
    void showForgetPassword();
}
