/*
 * In-game button that plays the back sound, saves the current score on its game view, and then has
 * Main display the menu view in place of the game.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.game.GameViewBase;

/**
 * Main Menu button.
 */
public class MainMenuItem extends MenuItem {

    protected GameViewBase gameView;

    public MainMenuItem(GameViewBase gameView) {
        this.gameView = gameView;
        init("/mainmenubutton.png", "/mainmenubutton_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playBackSound();
        gameView.saveScore();
        Main.getInstance().showMenuView();
    }
}
