/*
 * Menu button that plays the back sound on its menu view and then asks the Main singleton to exit
 * the application.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Exit button.
 */
public class ExitItem extends MenuItem {

    protected MenuView menuView;

    public ExitItem (MenuView menuView) {
        this.menuView = menuView;
        init("/exit_button.png", "/exit_button_over.png");
    }

    @Override
    public void onSelected() {
        menuView.playBackSound();
        Main.getInstance().exit();
    }
}
