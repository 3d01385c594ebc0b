/*
 * Web page screen contract: sets a title, loads a URI and hides the loading indicator.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

public interface UpgradeTripView extends UIView {

    void updateTitle(String title);
    void loadUri(String uri);
    void hideLoading();
}
