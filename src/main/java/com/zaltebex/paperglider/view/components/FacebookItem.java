/*
 * Menu button whose selection plays the select sound, taken from the menu view Main returns; it
 * gets its two images from the inherited init call.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Facebook button.
 */

public class FacebookItem extends MenuItem {

    protected MenuView menuView;

    public FacebookItem(MenuView menuView) {
        this.menuView = menuView;
        init("/facebook.png", "/facebook_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
    }
}
