/*
 * Trip detail screen contract: sets up the trip and its expert header and refreshes the menu. It
 * switches among download states: ready to download, downloading with progress, downloaded,
 * removing and removed.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.entities.User;

public interface TripDetailView extends UIView {

    void setupView(Trip t);
    void setupHeader(User expert, String title);
    void refreshMenu();
    void updateDownload(double downloadProgressMb, double totalDownloadSizeMb, String finalNameDir);
    void showDownloadedUI();
    void showDownloading(boolean downloading);
    void showDownloadUI();
    void showAnotherDownloadInProgress();
    void showWifiRequired();
    void showRemovedUI();
    void showRemovingUI();
    void toggleItineraries();
}
