/*
 * Shared base for managers that keeps one listener and one background task per identifier, and
 * cancels every stored task when the owner stops.
 */
package com.dalvovo.dalvovo.services.managers;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.services.managers.interfaces.LifeCycleAwareInterface;
import com.dalvovo.dalvovo.services.managers.interfaces.ManagersListener;

import java.util.HashMap;

abstract class AbstractManager<IDENTIFIER> implements LifeCycleAwareInterface {
    HashMap<IDENTIFIER, ManagersListener> listeners = new HashMap<>();
    HashMap<IDENTIFIER, AsyncTask> jobs = new HashMap<>();

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // Cancelled tasks stay in the map, so the next request sees isCancelled and starts a fresh
        // task.
        for (AsyncTask task : jobs.values()) {
            task.cancel(true);
        }
    }
}
