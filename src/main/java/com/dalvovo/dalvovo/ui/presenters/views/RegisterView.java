/*
 * Registration screen contract: field errors keyed by RegisterPresenter.RegisterFields, a progress
 * indicator and enabling of the register button.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.ui.presenters.RegisterPresenter;

public interface RegisterView extends UIView {
    void setError(RegisterPresenter.RegisterFields field, String msg);
    void showProgress(boolean show);
    void enableRegisterButton(boolean enable);
}
