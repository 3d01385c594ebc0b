/*
 * Sends a PATCH to "trip/<id>/" with a form-encoded body of the trip's personalization choices,
 * then reports the outcome to an UpdateTripListener. The constructor builds the whole body before
 * execution. onPostExecute passes the inherited success flag to the listener once the request
 * completes.
 */
package com.dalvovo.dalvovo.data.net.trips;

import android.content.Context;
import android.net.Uri;

import com.dalvovo.dalvovo.data.net.ApiParser;
import com.dalvovo.dalvovo.ui.presenters.PersonalizeTripPresenter;

public class UpdateTripParser extends ApiParser
{
    public UpdateTripParser(String id, String tripDescription, String fellowship, PersonalizeTripPresenter.WakeUpOptions wake, PersonalizeTripPresenter.WalkOptions walk, PersonalizeTripPresenter.FoodOptions food, PersonalizeTripPresenter.BudgetOptions budgetOptions, Context context, UpdateTripListener listener)
    {
        super("trip/" + id + "/", context);

        this.listener = listener;
        this.type = "patch";
        this.auth = true;
        // travel_description is always sent first, so each later field can safely start with "&".
        StringBuilder post = new StringBuilder();
        post.append("travel_description=");
        post.append(Uri.encode(tripDescription));
        // An empty fellowship leaves the field out entirely; fellowship must not be null, because
        // equals is called on it.
        if (!fellowship.equals(""))
        {
            post.append("&fellowship=");
            post.append(Uri.encode(fellowship));
        }
        if (budgetOptions != null)
        {
            post.append("&budget=");
            // Budget values are spelled out because VERY_LOW must become "very-low"; lower-casing
            // the enum name would give "very_low".
            switch (budgetOptions)
            {
                case VERY_LOW:
                    post.append("very-low");
                    break;
                case LOW:
                    post.append("low");
                    break;
                case MID:
                    post.append("mid");
                    break;
                case HIGH:
                    post.append("high");
                    break;
            }
        }
        // Food, walk and wake-up send the enum constant's name in lower case, and each is left out
        // when null.
        if (food != null)
        {
            post.append("&food=");
            post.append(food.name().toLowerCase());
        }
        if (walk != null)
        {
            post.append("&walk=");
            post.append(walk.name().toLowerCase());
        }
        if (wake != null)
        {
            post.append("&wake_up=");
            post.append(wake.name().toLowerCase());
        }

        this.setPost(post.toString());
    }

    @Override
    protected void onPostExecute(String s)
    {
        // The listener field is inherited with a wider type, so it is cast to UpdateTripListener;
        // with no listener, the result is dropped.
        if (listener != null)
        {
            ((UpdateTripListener) this.listener).onSaveComplete(this.success);
        }
    }

    @Override
    protected void onCancelled()
    {

    }

    public interface UpdateTripListener extends NetWorkInterface
    {
        void onSaveComplete(boolean success);
    }
}
