/*
 * Shows a form for personalizing a trip and sends every user choice to a PersonalizeTripPresenter,
 * which calls back into this fragment to repaint the form. The form covers budget, wake-up time,
 * walking, food and fellowship options, plus a free-text description. Taps on option rows go
 * through the one onClick switch, which turns each row id into an enum value or fellowship string
 * for the presenter. The presenter answers through the PersonalizeTripView methods: paintInfo for
 * the first fill, the update methods to re-check radios, and the loading and message dialogs
 * around saving. The layout must be inflated before any of these callbacks touch mainView.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.ui.presenters.PersonalizeTripPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.PersonalizeTripView;

public class PersonalizeTripFragment extends BaseFragment<PersonalizeTripPresenter>
        implements PersonalizeTripView, View.OnClickListener {
    private ProgressDialog loadingDialog;

    @Override
    protected PersonalizeTripPresenter getPresenter() {
        return new PersonalizeTripPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment never receives onOptionsItemSelected, so the toolbar home
        // button would not reach the presenter.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home (up) arrow is handled here and returns true, so it is not passed on. What the
        // screen does next is left to the presenter.
        if (id == android.R.id.home) {
            presenter.destroyView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Inflate the layout for this fragment */
        mainView = inflater.inflate(R.layout.fragment_personalize_trip, container, false);
        // Each direct child of the container is treated as one tappable option row. The row ids
        // are matched in onClick, and a child whose id has no case there is ignored on tap.
        // Fellowship rows are wired later, in paintInfo, not here.
        int childCount = ((ViewGroup) mainView.findViewById(R.id.budget_container)).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((LinearLayout) mainView.findViewById(R.id.budget_container)).getChildAt(i).
                    setOnClickListener(this);
        }
        childCount = ((ViewGroup) mainView.findViewById(R.id.wake_up_container)).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((LinearLayout) mainView.findViewById(R.id.wake_up_container)).getChildAt(i).
                    setOnClickListener(this);
        }
        childCount = ((ViewGroup) mainView.findViewById(R.id.walk_container)).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((LinearLayout) mainView.findViewById(R.id.walk_container)).getChildAt(i).
                    setOnClickListener(this);
        }
        childCount = ((ViewGroup) mainView.findViewById(R.id.food_container)).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((LinearLayout) mainView.findViewById(R.id.food_container)).getChildAt(i).
                    setOnClickListener(this);
        }

        ((EditText) mainView.findViewById(R.id.travel_description)).
                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit, so the presenter always holds the current text.
                        // setText in paintInfo also fires this watcher, which sends the loaded
                        // description straight back to the presenter.
                        presenter.saveTravelDescription(s.toString());
                    }
                });

        // The description and option choices are already in the presenter at this point, so saving
        // needs no values from the form.
        mainView.findViewById(R.id.button_save).setOnClickListener(v -> {
            presenter.saveTrip();
        });


        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle forwarding only. The fragment does not load data itself.
        presenter.onResume();
    }

    /**
     * Forwarded unchanged to the presenter.
     */
    public void setUrl(String url) {
        presenter.setUrl(url);
    }


    //--- Overrides from PersonalizeTripView
    @Override
    public void paintInfo(Trip trip) {
        // Switches from the spinner to the form now that trip data has arrived.
        showLoading(false);

        // The fellowship section appears only when the trip's fellowship is the empty string. Any
        // stored value hides the whole section.
        if (trip.getFellowship().equals(""))
            mainView.findViewById(R.id.fellowship_layout).setVisibility(View.VISIBLE);
        else mainView.findViewById(R.id.fellowship_layout).setVisibility(View.GONE);

        // Only a non-empty description is written into the field. A null or empty one leaves the
        // field's existing text as it is.
        if (trip.getTravel_description() != null && !trip.getTravel_description().equals(""))
            ((EditText) mainView.findViewById(R.id.travel_description))
                    .setText(trip.getTravel_description());

        // Set listeners to radios in fellowship, since we've set the layer where radios are located
        int childCount = ((ViewGroup) mainView.findViewById(R.id.fellowship_container)).getChildCount();
        // For each fellowship row, the descendant tagged "radio" is made non-clickable so a tap
        // goes to the row and its onClick case. The radio's checked state then changes only
        // through updateFellowShips.
        for (int i = 0; i < childCount; i++) {
            ((ViewGroup) mainView.findViewById(R.id.fellowship_container)).getChildAt(i).
                    setOnClickListener(this);
            ((ViewGroup) mainView.findViewById(R.id.fellowship_container)).getChildAt(i).
                    findViewWithTag("radio").setClickable(false);
        }
        // Paints the four enum-backed groups from the trip. The fellowship radios are not set
        // here.
        updateBudgetRadios(trip.getBudget());
        updateWakeUp(trip.getWake_up());
        updateWalk(trip.getWalk());
        updateFood(trip.getFood());

    }

    @Override
    public void onClick(View v) {
        // Maps each tapped row id to one presenter call. The budget, wake-up, walk and food rows
        // send enum constants, and the fellowship rows send plain strings.
        switch (v.getId()) {


            // Budget
            case R.id.budget_very_low_layout:
                presenter.updateBudgetOptions(PersonalizeTripPresenter.BudgetOptions.VERY_LOW);
                break;
            case R.id.budget_low_layout:
                presenter.updateBudgetOptions(PersonalizeTripPresenter.BudgetOptions.LOW);
                break;
            case R.id.budget_mid_layout:
                presenter.updateBudgetOptions(PersonalizeTripPresenter.BudgetOptions.MID);
                break;
            case R.id.budget_high_layout:
                presenter.updateBudgetOptions(PersonalizeTripPresenter.BudgetOptions.HIGH);
                break;

            // Fellowship
            case R.id.fellowship_alone:
                // These strings must match the ones updateFellowShips compares against. For
                // example, a tap on fellowship_familyWK sends "family_kids", and only a
                // "family_kids" value checks that row's radio and turns its image green.
                presenter.updateFellowship("alone");
                break;
            case R.id.fellowship_wcouple:
                presenter.updateFellowship("couple");
                break;
            case R.id.fellowship_Wfriends:
                presenter.updateFellowship("friends");
                break;
            case R.id.fellowship_familyWK:
                presenter.updateFellowship("family_kids");
                break;
            case R.id.fellowship_familyWT:
                presenter.updateFellowship("family_teens");
                break;

            // Wake up
            case R.id.wake_up_very_late:
                presenter.updateWakeUp(PersonalizeTripPresenter.WakeUpOptions.VERY_LATE);
                break;
            case R.id.wake_not_too_late:
                presenter.updateWakeUp(PersonalizeTripPresenter.WakeUpOptions.NOT_TOO_LATE);
                break;
            case R.id.wake_up_early:
                presenter.updateWakeUp(PersonalizeTripPresenter.WakeUpOptions.EARLY);
                break;
            case R.id.wake_up_very_early:
                presenter.updateWakeUp(PersonalizeTripPresenter.WakeUpOptions.VERY_EARLY);
                break;

            // Walk
            case R.id.walk_no_walking:
                presenter.updateWalk(PersonalizeTripPresenter.WalkOptions.NO_WALKING);
                break;
            case R.id.walk_less_than_10:
                presenter.updateWalk(PersonalizeTripPresenter.WalkOptions.LESS_THAN_10);
                break;
            case R.id.walk_less_than_20:
                presenter.updateWalk(PersonalizeTripPresenter.WalkOptions.LESS_THAN_20);
                break;
            case R.id.walk_love_walking:
                presenter.updateWalk(PersonalizeTripPresenter.WalkOptions.LOVE_WALKING);
                break;

            // Food
            case R.id.food_dont_care:
                presenter.updateFood(PersonalizeTripPresenter.FoodOptions.DONT_CARE);
                break;
            case R.id.food_conservative:
                presenter.updateFood(PersonalizeTripPresenter.FoodOptions.CONSERVATIVE);
                break;
            case R.id.food_love_new:
                presenter.updateFood(PersonalizeTripPresenter.FoodOptions.LOVE_NEW);
                break;
            case R.id.food_very_important:
                presenter.updateFood(PersonalizeTripPresenter.FoodOptions.VERY_IMPORTANT);
                break;

        }
    }

    @Override
    public void updateFellowShips(String fellowship) {
        ((RadioButton) mainView.findViewById(R.id.fellowship_alone_radio)).setChecked(fellowship.equals("alone"));

        mainView.findViewById(R.id.fellowship_alone_img).setBackgroundResource
                (fellowship.equals("alone") ? R.drawable.rounded_green : R.drawable.rounded_grey);

        ((RadioButton) mainView.findViewById(R.id.fellowship_wcouple_radio)).setChecked(fellowship.equals("couple"));
        mainView.findViewById(R.id.fellowship_wcouple_img).setBackgroundResource
                (fellowship.equals("couple") ? R.drawable.rounded_green : R.drawable.rounded_grey);

        ((RadioButton) mainView.findViewById(R.id.fellowship_Wfriends_radio)).setChecked(fellowship.equals("friends"));
        mainView.findViewById(R.id.fellowship_Wfriends_img).setBackgroundResource
                (fellowship.equals("friends") ? R.drawable.rounded_green : R.drawable.rounded_grey);

        ((RadioButton) mainView.findViewById(R.id.fellowship_familyWK_radio)).setChecked(fellowship.equals("family_kids"));
        mainView.findViewById(R.id.fellowship_familyWK_img).setBackgroundResource
                (fellowship.equals("family_kids") ? R.drawable.rounded_green : R.drawable.rounded_grey);

        ((RadioButton) mainView.findViewById(R.id.fellowship_familyWT_radio)).setChecked(fellowship.equals("family_teens"));
        mainView.findViewById(R.id.fellowship_familyWT_img).setBackgroundResource
                (!fellowship.equals("family_teens") ? R.drawable.rounded_grey : R.drawable.rounded_green);
    }

    /**
     * Every radio is written explicitly, so the radio checked before is cleared. A null wakeUp
     * matches no constant and unchecks all four.
     */
    @Override
    public void updateWakeUp(PersonalizeTripPresenter.WakeUpOptions wakeUp) {
        ((RadioButton) mainView.findViewById(R.id.wake_up_very_late_radio))
                .setChecked(wakeUp == PersonalizeTripPresenter.WakeUpOptions.VERY_LATE);
        ((RadioButton) mainView.findViewById(R.id.wake_not_too_late_radio))
                .setChecked(wakeUp == PersonalizeTripPresenter.WakeUpOptions.NOT_TOO_LATE);
        ((RadioButton) mainView.findViewById(R.id.wake_up_early_radio))
                .setChecked(wakeUp == PersonalizeTripPresenter.WakeUpOptions.EARLY);
        ((RadioButton) mainView.findViewById(R.id.wake_up_very_early_radio))
                .setChecked(wakeUp == PersonalizeTripPresenter.WakeUpOptions.VERY_EARLY);
    }


    /**
     * Same pattern as updateWakeUp: the radio for food is checked, the other three are cleared,
     * and null clears all four.
     */
    @Override
    public void updateFood(PersonalizeTripPresenter.FoodOptions food) {
        ((RadioButton) mainView.findViewById(R.id.food_dont_care_radio))
                .setChecked(food == PersonalizeTripPresenter.FoodOptions.DONT_CARE);
        ((RadioButton) mainView.findViewById(R.id.food_conservative_radio))
                .setChecked(food == PersonalizeTripPresenter.FoodOptions.CONSERVATIVE);
        ((RadioButton) mainView.findViewById(R.id.food_love_new_radio))
                .setChecked(food == PersonalizeTripPresenter.FoodOptions.LOVE_NEW);
        ((RadioButton) mainView.findViewById(R.id.food_very_important_radio))
                .setChecked(food == PersonalizeTripPresenter.FoodOptions.VERY_IMPORTANT);
    }

    /**
     * Same pattern for walking: only the radio equal to walk stays checked, and null clears every
     * one.
     */
    @Override
    public void updateWalk(PersonalizeTripPresenter.WalkOptions walk) {
        ((RadioButton) mainView.findViewById(R.id.walk_no_walking_radio))
                .setChecked(walk == PersonalizeTripPresenter.WalkOptions.NO_WALKING);
        ((RadioButton) mainView.findViewById(R.id.walk_less_than_10_radio))
                .setChecked(walk == PersonalizeTripPresenter.WalkOptions.LESS_THAN_10);
        ((RadioButton) mainView.findViewById(R.id.walk_less_than_20_radio))
                .setChecked(walk == PersonalizeTripPresenter.WalkOptions.LESS_THAN_20);
        ((RadioButton) mainView.findViewById(R.id.walk_love_walking_radio))
                .setChecked(walk == PersonalizeTripPresenter.WalkOptions.LOVE_WALKING);
    }


    /**
     * Called from paintInfo and by the presenter. It checks only the budget radio equal to budget
     * and clears the other three.
     */
    @Override
    public void updateBudgetRadios(PersonalizeTripPresenter.BudgetOptions budget) {
        ((RadioButton) mainView.findViewById(R.id.budget_very_low_radio))
                .setChecked(budget == PersonalizeTripPresenter.BudgetOptions.VERY_LOW);
        ((RadioButton) mainView.findViewById(R.id.budget_low_radio))
                .setChecked(budget == PersonalizeTripPresenter.BudgetOptions.LOW);
        ((RadioButton) mainView.findViewById(R.id.budget_mid_radio))
                .setChecked(budget == PersonalizeTripPresenter.BudgetOptions.MID);
        ((RadioButton) mainView.findViewById(R.id.budget_high_radio))
                .setChecked(budget == PersonalizeTripPresenter.BudgetOptions.HIGH);
    }

    @Override
    public void showLoading(boolean show) {
        // The loading view and fragment_content are always shown in opposite states, so only one
        // is visible at a time.
        if (show) {
            mainView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.fragment_content).setVisibility(View.GONE);
        } else {
            mainView.findViewById(R.id.loading).setVisibility(View.GONE);
            mainView.findViewById(R.id.fragment_content).setVisibility(View.VISIBLE);
        }

    }

    /**
     * A blocking dialog, separate from the inline spinner in showLoading.
     */
    @Override
    public void setLoading(boolean loading) {
        // Created once, on first use, and reused after that. Its context comes from mainView, so
        // the layout must already be inflated.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this.mainView.getContext());
            loadingDialog.setTitle("");
            loadingDialog.setMessage(getResources().getString(R.string.loading));
            loadingDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it with back and the presenter stays in
            // control of when it closes.
            loadingDialog.setCancelable(false);
        }

        if (loading) {
            // The isShowing checks make repeated show or hide calls harmless.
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
    public void showSavedMessage() {
        // The dialog cannot be cancelled, so the OK button is the only way to close it, and
        // presenter.afterSave runs once each time the user confirms.
        new AlertDialog.Builder(this.mainView.getContext())
                .setCancelable(false)
                .setMessage(getString(R.string.saved))
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.afterSave();
                    }
                })
                .show();
    }

    @Override
    public void showErrorMessage() {
        // OK only closes the dialog and does not call the presenter, so the user stays on the form
        // with their choices and can try saving again.
        new AlertDialog.Builder(this.mainView.getContext())
                .setCancelable(false)
                .setMessage(getString(R.string.error_saving))
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {

                })
                .show();
    }


    /**
     * Forwarded unchanged to the presenter, which decides how this flag affects the flow.
     */
    public void setFromCheckout(boolean fromCheckout) {
        presenter.setFromCheckout(fromCheckout);
    }

    /**
     * Fragment has no back-press callback, so this runs only when its host calls it directly. The
     * fragment then hands the event to the presenter.
     */
    public void onBackPressed() {
        presenter.onBackPressed();
    }
}
