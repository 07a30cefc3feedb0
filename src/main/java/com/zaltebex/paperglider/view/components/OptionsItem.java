/*
 * Menu button that plays the select sound and then sets the menu view it was built with to the
 * options screen through OPTIONS_MENU.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Options button.
 */

public class OptionsItem extends MenuItem {

    protected MenuView menuView;

    public OptionsItem(MenuView menuView) {
        this.menuView = menuView;
        init("/optionsbutton.png", "/optionsbutton_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        // options screen
        menuView.setCurrentMenu(MenuView.OPTIONS_MENU);
    }
}
