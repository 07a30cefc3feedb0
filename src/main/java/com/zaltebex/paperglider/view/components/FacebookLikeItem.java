/*
 * Menu button that plays the select sound and then asks Main to show a web page.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Facebook like button.
 */

public class FacebookLikeItem extends MenuItem {

    protected MenuView menuView;

    public FacebookLikeItem(MenuView menuView) {
        this.menuView = menuView;
        init("/facebooklike.png", "/facebooklike_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        // The address is written directly here, unlike the buttons that ask Main for their URL.
        Main.getInstance().showWebPage("http://www.facebook.com/examplegame");
    }
}
