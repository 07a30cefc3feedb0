/*
 * In-game button that plays the back sound from the application's menu view and then resumes the
 * game view it was built with by unpausing it.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.game.GameViewBase;

/**
 * Continue button.
 */
public class ContinueItem extends MenuItem {

    protected GameViewBase gameView;

    public ContinueItem (GameViewBase gameView) {
        this.gameView = gameView;
        init("/continuebutton.png", "/continuebutton_over.png");
    }

    @Override
    public void onSelected() {
        Main.getInstance().getMenuView().playBackSound();
        gameView.unpause();
    }
}
