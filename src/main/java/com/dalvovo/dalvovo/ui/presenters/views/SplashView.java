/*
 * Splash screen contract that adds only a fatal error message display.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

public interface SplashView extends UIView {

    void showFatalError(String message);
}
