/*
 * Hooks an owner calls on resume and stop; managers cancel their tasks on stop.
 */
package com.dalvovo.dalvovo.services.managers.interfaces;

public interface LifeCycleAwareInterface {
    void onResume();
    void onStop();
}
