/*
 * Menu button whose selection plays the select sound through the menu view that Main returns, not
 * through its own stored one.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Email button.
 */

public class EmailItem extends MenuItem {

    protected MenuView menuView;

    public EmailItem(MenuView menuView) {
        this.menuView = menuView;
        init("/email.png", "/email_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
    }
}
