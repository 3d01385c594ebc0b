/*
 * Holds the one lock object that the storage helpers synchronize on.
 */
package com.dalvovo.dalvovo.data.storage;

public abstract class DbHelper {
    protected static final Object lock = new Object();
}
