/*
 * In-game button that plays the select sound, asks its game view to save the score, and only then
 * resets that same game view.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.game.GameViewBase;

/**
 * Play Again button.
 */
public class PlayAgainItem extends MenuItem {

    protected GameViewBase gameView;

    public PlayAgainItem (GameViewBase gameView) {
        this.gameView = gameView;
        init("/playagainbutton.png", "/playagainbutton_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playSelectSound();
        gameView.saveScore();
        gameView.reset();
    }
}
