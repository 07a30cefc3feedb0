package com.zaltebex.paperglider.game;

/**
 * Game view for large touch phones (640x360).
 */
public class GameViewLargePhone extends GameViewSmallPhone {

    /**
     * Initializes the view. The game over and pause panels are drawn
     * centred on the bottom edge, so their items sit 160 px further
     * right and 120 px lower than on the 320x240 screen.
     */
    protected void init() {
        super.init();

        playAgainItem.setPosition(271, 290);
        mainMenuItem.setPosition(275, 318);

        pauseTitleImage.setPosition(271, 173);
        pauseContinueItem.setPosition(278, 226);
        pausePlayAgainItem.setPosition(271, 268);
        pauseMainMenuItem.setPosition(275, 309);
    }
}
