/*
 * Base type under which managers store listeners; every listener also implements unlogged.
 */
package com.dalvovo.dalvovo.services.managers.interfaces;

public interface ManagersListener {
    void unlogged();
}
