/*
 * Base for presenters that hold a view and track the background work they start. Tasks are kept by
 * string key and managers by their runtime class, so adding another under the same key or class
 * replaces the map entry without cancelling the old one. onStop stops every manager and cancels
 * every unfinished task, but leaves them in the maps.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.os.AsyncTask;

import com.dalvovo.dalvovo.services.managers.interfaces.LifeCycleAwareInterface;
import com.dalvovo.dalvovo.ui.presenters.views.UIView;

import java.util.HashMap;

public abstract class BasePresenter <VIEW extends UIView>{

    private HashMap<String, AsyncTask> threads = new HashMap<>();
    private HashMap<Class, LifeCycleAwareInterface> managers = new HashMap<>();
    protected VIEW view;

    public BasePresenter(VIEW view){
        this.view = view;
    }

    protected void addManager(LifeCycleAwareInterface manager){
        this.managers.put(manager.getClass(), manager);
    }

    /**
     * Lookup is by exact class, matching the getClass() key used in addManager.
     */
    protected LifeCycleAwareInterface getManager(Class manager){
        return managers.get(manager);
    }

    public void onStop(){
        this.stopThreads();
    }

    protected void addThread(String key, AsyncTask task){
        this.threads.put(key, task);
    }
    /**
     * An unknown key does nothing; a known one is cancelled if still unfinished, then forgotten.
     */
    protected void removeThread(String key){
        if(this.threads.get(key) != null) {
            if (this.threads.get(key).getStatus() != AsyncTask.Status.FINISHED) {
                this.threads.get(key).cancel(true);
            }
            this.threads.remove(key);
        }
    }
    protected AsyncTask getThread(String key){
        return this.threads.get(key);
    }

    protected void stopThreads(){
        for(LifeCycleAwareInterface manager : managers.values()){
            manager.onStop();
        }
        for(AsyncTask task : threads.values()){
            if(task.getStatus() != AsyncTask.Status.FINISHED){
                task.cancel(true);
            }
        }
    }
}
