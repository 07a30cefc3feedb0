/*
 * Menu button that plays the back sound and returns its menu view to the main menu screen.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Back button.
 */
public class BackItem extends MenuItem {

    protected MenuView menuView;

    public BackItem(MenuView menuView) {
        this.menuView = menuView;
        // Passes the two image paths to the inherited MenuItem setup.
        init("/backbutton.png", "/backbutton_over.png");
    }

    @Override
    public void onSelected() {
        menuView.playBackSound();
        // main menu
        menuView.setCurrentMenu(MenuView.MAIN_MENU);
    }
}
