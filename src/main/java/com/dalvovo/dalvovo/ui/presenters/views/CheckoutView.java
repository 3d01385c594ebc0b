/*
 * Checkout screen contract with calls to fill in the chosen expert and trip dates and to show the
 * base and total price with traveller count and extras. It also shows payment from a string map,
 * reports errors, ends checkout and switches delivery rows by position.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Expert;
import com.dalvovo.dalvovo.data.entities.Extra;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public interface CheckoutView extends UIView {

    void setupView(Expert e, ArrayList<Date> tripDeparture, ArrayList<Date> tripArrival);

    void setupPrice(double basePrice, double totalPrice, int numberOfTravellers,
                    HashMap<String, Extra> customExtras, ArrayList<Extra> generativeExtras);
    void showPayment(HashMap<String,String> data);
    void destroyView();
    /**
     * When destroyView is true, the screen is asked to close itself along with showing the
     * message.
     */
    void showError(String errorMessage, boolean destroyView);
    void showEndCheckout();
    void showDeliveryRow(int position, boolean isDelivery);


}
