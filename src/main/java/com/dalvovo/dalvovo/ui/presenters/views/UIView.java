/*
 * Base contract that the other view interfaces here extend. It exposes the Android context and
 * activity, launching of activities, a loading dialog, and dialogs for messages, errors and
 * actions.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface UIView {

    Context getViewContext();
    FragmentActivity getViewActivity();
    void startActivity(Intent intent);
    void setLoadingDialog(boolean isLoading);
    void showMessage(String message);
    void showGeneralError(String message);
    void showMessageWithAction(String message, DialogInterface.OnClickListener listener);
    void showNoWrongDataError(String message);
}
