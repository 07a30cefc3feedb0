/*
 * Menu button that plays the select sound and then switches the menu view passed to its
 * constructor to the about screen.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * About button.
 */
public class AboutItem extends MenuItem {

    protected MenuView menuView;

    public AboutItem (MenuView menuView) {
        this.menuView = menuView;
        // Hands both image resource paths to the inherited MenuItem setup.
        init("/about_button.png", "/about_button_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        // about screen
        menuView.setCurrentMenu(MenuView.ABOUT_MENU);
    }
}
