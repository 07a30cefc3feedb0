/*
 * Menu button that plays the select sound and then has Main show the page returned by its
 * getMoreGamesUrl method, read fresh on every selection.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Get More button.
 */

public class GetOnOviItem extends MenuItem {

    protected MenuView menuView;

    public GetOnOviItem(MenuView menuView) {
        this.menuView = menuView;
        init("/getmoreovi_button.png", "/getmoreovi_button_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        Main.getInstance().showWebPage(Main.getInstance().getMoreGamesUrl());
    }
}
