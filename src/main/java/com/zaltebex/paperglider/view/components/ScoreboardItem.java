/*
 * Menu button that plays the select sound and switches its menu view to the scoreboard screen.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Scoreboard button.
 */
public class ScoreboardItem extends MenuItem {

    protected MenuView menuView;

    public ScoreboardItem (MenuView menuView) {
        this.menuView = menuView;
        // The highlight image name has no underscore before "over", unlike the other buttons.
        init("/scoresbutton.png", "/scoresbuttonover.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        // scoreboard screen
        menuView.setCurrentMenu(MenuView.SCOREBOARD_MENU);
    }
}
