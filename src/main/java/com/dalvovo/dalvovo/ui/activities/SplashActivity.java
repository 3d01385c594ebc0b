package com.dalvovo.dalvovo.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.presenters.SplashPresenter;

/**
 * SplashActivity shows the splash screen and lets its presenter load
 * the data each time it resumes.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The presenter is bound to this activity from construction onward.
     */
    private SplashPresenter presenter = new SplashPresenter(this);

    /**
     * Set up views
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
    }

    /**
     * Loading starts on every resume, not only on first creation, so returning to this screen
     * loads again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadData();
    }

    /**
     * Show an AlertDialog with an error message to describe to user what is going on
     * and finish activity afterwards
     * @param errorMessage The error to be displayed
     */
    public void showFatalError(String errorMessage) {
        // Only the OK button finishes the activity. The dialog is built on this activity as its
        // context.
        new AlertDialog.Builder(this).setMessage(errorMessage)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
