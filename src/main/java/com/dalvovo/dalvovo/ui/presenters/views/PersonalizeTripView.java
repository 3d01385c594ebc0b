/*
 * Trip personalisation screen contract: paints a trip, reports save success or failure, and sets
 * each preference control from the option enums declared in PersonalizeTripPresenter.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.ui.presenters.PersonalizeTripPresenter;

public interface PersonalizeTripView extends UIView {

    void paintInfo(Trip t);
    void showLoading(boolean onOff);
    void showSavedMessage();
    void showErrorMessage();
    void setLoading(boolean onOff);
    /**
     * Takes a user name string, unlike ConfigureTripView.updateFellowShips, which takes a count.
     */
    void updateFellowShips(String userName);
    void updateWalk(PersonalizeTripPresenter.WalkOptions option);
    void updateWakeUp(PersonalizeTripPresenter.WakeUpOptions option);
    void updateFood(PersonalizeTripPresenter.FoodOptions option);
    void updateBudgetRadios(PersonalizeTripPresenter.BudgetOptions option);
}
