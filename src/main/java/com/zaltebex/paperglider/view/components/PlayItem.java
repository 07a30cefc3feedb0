/*
 * Menu button that plays the select sound and then asks the Main singleton to show the game view;
 * its stored menu view is not touched here.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Play button.
 */
public class PlayItem extends MenuItem {

    protected MenuView menuView;

    public PlayItem (MenuView menuView) {
        this.menuView = menuView;
        init("/playbutton.png", "/playbutton_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        Main.getInstance().showGameView();
    }
}
