/*
 * Expert selection screen contract that lists the given experts and opens a pop-up for one of
 * them.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Expert;

import java.util.ArrayList;

public interface ConfigureExpertView extends UIView {

    void populateList(ArrayList<Expert> experts);
    void showExpertPopUp(Expert expert);
}
