/*
 * Common base for fragments that drive a presenter and implement UIView. It obtains the presenter
 * when constructed, forwards onStop to it, and gives it message dialogs, one shared loading
 * dialog, and activity and context access. Every dialog is built on mainView's context and is
 * skipped while the fragment is not added, so a subclass must assign mainView before any of them
 * is called. Two error dialogs end the screen on OK: one finishes the host activity, the other
 * first returns to HomeActivity.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.presenters.BasePresenter;
import com.dalvovo.dalvovo.ui.presenters.views.UIView;

public abstract class BaseFragment<PRESENTER extends BasePresenter> extends Fragment implements UIView {

    /**
     * Set once from getPresenter in the constructor and never replaced in this class.
     */
    protected PRESENTER presenter;
    protected View mainView;
    private ProgressDialog loadingDialog;

    /**
     * getPresenter runs from this constructor, before the subclass's field initializers and
     * constructor body, so its implementation cannot rely on the subclass's own fields having
     * values yet.
     */
    public BaseFragment(){
        presenter = getPresenter();
    }


    @Override
    public void showMessage(String message) {
        if(!isAdded())
            return;
        // The OK handler is empty, so a click only closes the dialog.
        new AlertDialog.Builder(mainView.getContext()).setMessage(message)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void showMessageWithAction(String message, DialogInterface.OnClickListener onClickListener) {
        if(!isAdded())
            return;
        new AlertDialog.Builder(mainView.getContext()).setMessage(message)
                .setPositiveButton(R.string.btn_ok, onClickListener).show();
    }

    @Override
    public void setLoadingDialog(boolean show) {
        // The dialog is created once and reused; repeated show or hide calls are no-ops. It cannot
        // be cancelled, so only setLoadingDialog(false) closes it. A fragment no longer added has
        // no resources or window for it.
        if (!isAdded())
            return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mainView.getContext());
            loadingDialog.setTitle("");
            loadingDialog.setMessage(getResources().getString(R.string.loading));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        if (show) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is stopped after the fragment's own onStop has run.
        presenter.onStop();
    }

    @Override
    public FragmentActivity getViewActivity() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    /**
     * Called exactly once, from the base constructor.
     */
    protected abstract PRESENTER getPresenter();


    @Override
    public void showGeneralError(String errorMessage) {
        // Pressing OK closes the host activity. Like showMessage, it needs an attached fragment.
        if(!isAdded())
            return;
        new AlertDialog.Builder(mainView.getContext()).setMessage(errorMessage)
                .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
                    if(getActivity() != null){
                        getActivity().finish();
                    }
                }).show();
    }

    @Override
    public void showNoWrongDataError(String errorMessage) {
        if(!isAdded())
            return;
        // OK starts HomeActivity with CLEAR_TOP and NEW_TASK, so an existing HomeActivity in the
        // task comes forward with the activities above it cleared; the current activity is then
        // finished.
        new AlertDialog.Builder(mainView.getContext()).setMessage(errorMessage)
                .setPositiveButton(getString(R.string.btn_ok), ((dialog, which) -> {
                            if(getActivity() != null){
                                Intent intent = new Intent(mainView.getContext(), HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                }))
                .show();
    }


    @Override
    public void startActivity(Intent intent) {
        // The dialog actions start activities through this override. It drops the call while the
        // fragment is not added or is detached, instead of letting the framework throw for a
        // fragment with no host.
        if(isAdded() && !isDetached())
            super.startActivity(intent);
    }


    @Override
    public Context getViewContext() {
        // Null until the subclass has set mainView, for example before onCreateView.
        return (mainView == null)? null:mainView.getContext();
    }
}
