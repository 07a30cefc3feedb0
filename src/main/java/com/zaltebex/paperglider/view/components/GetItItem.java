/*
 * Menu button that plays the select sound and then has Main show the web page whose address Main
 * itself supplies through getBuyFullVersionUrl.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Get The Full Game button.
 */

public class GetItItem extends MenuItem {

    protected MenuView menuView;

    public GetItItem(MenuView menuView) {
        this.menuView = menuView;
        init("/getfullgame_button.png", "/getfullgame_button_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        // The address is looked up on each selection rather than stored in the button.
        Main.getInstance().showWebPage(Main.getInstance().getBuyFullVersionUrl());
    }
}
