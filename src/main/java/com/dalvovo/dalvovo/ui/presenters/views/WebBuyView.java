/*
 * Same three calls as UpgradeTripView: a title, URI loading and hiding the loading indicator.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

public interface WebBuyView extends UIView {

    void updateTitle(String title);
    void loadUri(String uri);
    void hideLoading();
}
