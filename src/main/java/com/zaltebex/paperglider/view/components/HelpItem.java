/*
 * Menu button that plays the select sound and then switches the menu view given at construction to
 * its help screen, through the HELP_MENU constant.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Help button.
 */
public class HelpItem extends MenuItem {

    protected MenuView menuView;

    public HelpItem (MenuView menuView) {
        this.menuView = menuView;
        init("/help_button.png", "/help_button_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        // help screen
        menuView.setCurrentMenu(MenuView.HELP_MENU);
    }
}
