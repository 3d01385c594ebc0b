/*
 * Menu screen contract that adds only a setupView call to the shared UIView operations.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

public interface AppMenuView extends UIView {

    void setupView();
}
