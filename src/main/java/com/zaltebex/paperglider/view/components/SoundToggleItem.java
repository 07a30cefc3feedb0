/*
 * Menu button that flips the stored sound setting and shows its state.
 */
package com.zaltebex.paperglider.view.components;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.helper.SaveData;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

/**
 * Sound toggle button.
 */

public class SoundToggleItem extends MenuItem {

    protected MenuView menuView;

    public SoundToggleItem(MenuView menuView) {
        this.menuView = menuView;
        init("/sound.png", "/sound_over.png");
    }

    @Override
    public void onSelected() {
        SaveData data = SaveData.getInstance();
        // Flips the flag on the shared SaveData instance before the select sound plays.
        data.soundOn = !data.soundOn;
        Main.getInstance().getMenuView().playSelectSound();
        // Mirrors the new flag value onto the button.
        setToggled(data.soundOn);
    }
}
