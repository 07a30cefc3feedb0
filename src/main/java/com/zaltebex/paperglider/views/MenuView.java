/*
 * Runs the game's menu as a full-screen canvas with six screens, chosen by an int id, whose items
 * slide in and out. setCurrentMenu starts exit animations for the screen being left. It then
 * builds the array of items that receive input on the new screen and starts that screen's entry
 * animations. showNotify starts a frame chain in which run measures time, update moves the
 * scrolling background and every item's animation, and paint composes the visible parts into a
 * landscape-sized buffer. That buffer is shown directly or rotated on portrait screens, and touch
 * points are rotated back the same way before reaching the current items.
 */
package com.zaltebex.paperglider.views;

import com.zaltebex.helper.ImageItem;
import com.zaltebex.helper.ImageLoader;
import com.zaltebex.helper.KeyCodes;
import com.zaltebex.helper.MenuItem;
import com.zaltebex.helper.SaveData;
import com.zaltebex.helper.SoundItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.view.components.AboutItem;
import com.zaltebex.paperglider.view.components.BackItem;
import com.zaltebex.paperglider.view.components.ExitItem;
import com.zaltebex.paperglider.view.components.FacebookLikeItem;
import com.zaltebex.paperglider.view.components.GetItItem;
import com.zaltebex.paperglider.view.components.GetOnOviItem;
import com.zaltebex.paperglider.view.components.HelpItem;
import com.zaltebex.paperglider.view.components.OptionsItem;
import com.zaltebex.paperglider.view.components.PlayItem;
import com.zaltebex.paperglider.view.components.ScoreboardItem;
import com.zaltebex.paperglider.view.components.SoundToggleItem;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implements Runnable so that one run call draws one frame and then queues the next.
 */
public class MenuView extends GameCanvas implements Runnable {

    /**
     * Screen ids passed to setCurrentMenu and compared with currentMenu in paint and keyPressed;
     * an id outside 0 to 5 matches no case, so the previous items array stays in place.
     */
    public static final int MAIN_MENU = 0;
    public static final int OPTIONS_MENU = 1;
    public static final int SCOREBOARD_MENU = 2;
    public static final int TIME_UP_MENU = 3;
    public static final int HELP_MENU = 4;
    public static final int ABOUT_MENU = 5;
    /**
     * Layout in landscape buffer pixels: each pair is the resting spot an item slides to on entry
     * and the spot its exit slide starts from.
     */
    private static final int PAPER_GLIDER_ITEM_X = 90;
    private static final int PAPER_GLIDER_ITEM_Y = 30;
    private static final int PLAY_ITEM_X = 80;
    private static final int PLAY_ITEM_Y = 200;
    private static final int OPTIONS_ITEM_X = 240;
    private static final int OPTIONS_ITEM_Y = 210;
    private static final int SCOREBOARD_ITEM_X = 390;
    private static final int SCOREBOARD_ITEM_Y = 210;
    private static final int ABOUT_ITEM_X = 269;
    private static final int ABOUT_ITEM_Y = 300;
    private static final int HELP_ITEM_X = 516;
    private static final int HELP_ITEM_Y = 300;
    private static final int EXIT_ITEM_X = 50;
    private static final int EXIT_ITEM_Y = 300;
    private static final int GET_ON_OVI_ITEM_X = 169;
    private static final int GET_ON_OVI_ITEM_Y = 300;
    private static final int PANEL_ITEM_X = 100;
    private static final int PANEL_ITEM_Y = 20;
    private static final int OPTIONS_TITLE_ITEM_X = 210;
    private static final int OPTIONS_TITLE_ITEM_Y = 40;
    private static final int SOUND_TOGGLE_ITEM_X = 230;
    private static final int SOUND_TOGGLE_ITEM_Y = 140;
    private static final int FACEBOOK_LIKE_ITEM_X = 200;
    private static final int FACEBOOK_LIKE_ITEM_Y = 210;
    private static final int BACK_ITEM_X = 100;
    private static final int BACK_ITEM_Y = 320;
    private static final int SCOREBOARD_TITLE_ITEM_X = 150;
    private static final int SCOREBOARD_TITLE_ITEM_Y = 40;
    private static final int TIME_UP_TITLE_ITEM_X = 115;
    private static final int TIME_UP_TITLE_ITEM_Y = 40;
    private static final int GET_IT_ITEM_X = 145;
    private static final int GET_IT_ITEM_Y = 230;
    private static final int HELP_TITLE_ITEM_X = 260;
    private static final int HELP_TITLE_ITEM_Y = 40;
    private static final int ABOUT_TITLE_ITEM_X = 230;
    private static final int ABOUT_TITLE_ITEM_Y = 40;
    protected Graphics g;
    /**
     * Off-screen image of landscape width and height; each frame is composed here first, so one
     * layout serves both orientations.
     */
    protected Image doubleBuffer;
    /**
     * Written by showNotify and hideNotify and read in run on another thread, hence volatile;
     * clearing it ends the frame chain.
     */
    protected volatile Thread gameThread;
    /**
     * Id of the shown screen; setCurrentMenu reads the old value to pick exit animations before
     * overwriting it.
     */
    protected int currentMenu;
    protected Image backgroundImage;
    /**
     * Background scroll offset, advanced by update and never above 512; paint scales it by screen
     * height over 320.
     */
    protected float backgroundScrollX;
    protected ImageItem paperGliderItem;
    protected PlayItem playItem;
    protected OptionsItem optionsItem;
    protected ScoreboardItem scoreboardItem;
    protected GetOnOviItem getOnOviItem;
    protected HelpItem helpItem;
    protected AboutItem aboutItem;
    protected ExitItem exitItem;
    protected ImageItem panelItem;
    protected ImageItem optionsTitleItem;
    protected SoundToggleItem soundToggleItem;
    protected FacebookLikeItem facebookLikeItem;
    protected BackItem optionsBackItem;
    protected ImageItem scoreboardTitleItem;
    protected BackItem scoreboardBackItem;
    protected ImageItem timeUpTitleItem;
    protected GetItItem getItItem;
    protected ImageItem aboutTitleItem;
    protected BackItem aboutBackItem;
    protected ImageItem helpTitleItem;
    protected BackItem helpBackItem;
    /**
     * lastTime holds the previous frame's clock reading and is reset in showNotify; elapsedMillis
     * is the gap between frames.
     */
    protected long lastTime, elapsedMillis, currentTime;
    protected Font font;
    protected SoundItem selectSound;
    protected SoundItem backSound;
    /**
     * Items that receive touch and key input on the current screen, rebuilt by each setCurrentMenu
     * call; null only until init's first call.
     */
    protected MenuItem[] items;
    /**
     * Keyboard focus index into items.
     */
    protected int currentActiveItem;

    /**
     * super(false) keeps key events flowing to keyPressed.
     */
    public MenuView() {
        super(false);
        // Set before init, so the setCurrentMenu call inside init sees a valid old screen and runs
        // the main-menu exit moves, which its entry moves then override.
        currentMenu = MAIN_MENU;
        setFullScreenMode(true);
        System.out.println("MenuView cons");
        init();
        // Created after full-screen mode and init, sized from the larger and smaller canvas
        // dimensions so the buffer is always landscape.
        doubleBuffer = Image.createImage(this.getLandscapeWidth(), this.getLandscapeHeight());
        System.out.println("Menu view constructed");
    }

    /**
     * Loads images, sounds and the items of every screen at once, so switching screens only
     * repositions existing objects.
     */
    protected void init() {
        try {
            // A load failure is only logged, and construction goes on without the background
            // image.
            backgroundImage = ImageLoader.getInstance().loadImage("/bgcity.png");
        } catch (IOException ex) {
            System.out.println("Image loading error.");
        }
        selectSound = new SoundItem("/paper scrunch forward.wav", false);
        backSound = new SoundItem("/paper scrunch back.wav", false);

        System.out.println("loading main menu items");
        paperGliderItem = new ImageItem("/paperglider_title.png");
        // Interactive items are constructed with this view; plain ImageItems get only an image
        // path.
        playItem = new PlayItem(this);
        optionsItem = new OptionsItem(this);
        scoreboardItem = new ScoreboardItem(this);
        getOnOviItem = new GetOnOviItem(this);
        aboutItem = new AboutItem(this);
        helpItem = new HelpItem(this);
        exitItem = new ExitItem(this);

        System.out.println("loading options menu items");
        panelItem = new ImageItem("/menupanel.png");
        optionsTitleItem = new ImageItem("/options_title.png");
        soundToggleItem = new SoundToggleItem(this);
        facebookLikeItem = new FacebookLikeItem(this);
        optionsBackItem = new BackItem(this);

        System.out.println("loading scoreboard menu items");
        scoreboardTitleItem = new ImageItem("/scoreboard_title.png");

        scoreboardBackItem = new BackItem(this);

        timeUpTitleItem = new ImageItem("/title_trialover.png");
        getItItem = new GetItItem(this);

        aboutTitleItem = new ImageItem("/about_title.png");
        aboutBackItem = new BackItem(this);

        helpTitleItem = new ImageItem("/help_title.png");
        helpBackItem = new BackItem(this);

        System.out.println("all menu items loaded");

        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

        // Lays out the main menu and builds its items array; items is still null here, so no item
        // is deactivated.
        setCurrentMenu(MAIN_MENU);
    }

    /**
     * Switches screens in three steps: deactivate the focused item, slide the old screen's
     * elements off, then build the new items array and slide the new elements in. Passing the
     * current id replays both animations on the same elements, and the entry positions win.
     */
    public void setCurrentMenu(int menu) {
        System.out.println("setting menu");
        // items is null only during the first call, from init.
        if (items != null) {
            items[currentActiveItem].setInactive();
        }

        // transitions
        switch (currentMenu) {
            // Main-menu elements restart from their resting spots and slide left to negative x;
            // for example, the play item moves from x 80 to -560.
            case MAIN_MENU:
                paperGliderItem.setPosition(PAPER_GLIDER_ITEM_X, PAPER_GLIDER_ITEM_Y);
                paperGliderItem.animateTo(-550, PAPER_GLIDER_ITEM_Y, 0.5f);
                playItem.setPosition(PLAY_ITEM_X, PLAY_ITEM_Y);
                playItem.animateTo(-560, PLAY_ITEM_Y, 0.5f);
                optionsItem.setPosition(OPTIONS_ITEM_X, OPTIONS_ITEM_Y);
                optionsItem.animateTo(-400, OPTIONS_ITEM_Y, 0.5f);
                scoreboardItem.setPosition(SCOREBOARD_ITEM_X, SCOREBOARD_ITEM_Y);
                scoreboardItem.animateTo(-250, SCOREBOARD_ITEM_Y, 0.5f);
                exitItem.setPosition(EXIT_ITEM_X, EXIT_ITEM_Y);
                exitItem.animateTo(-590, EXIT_ITEM_Y, 0.5f);
                aboutItem.setPosition(ABOUT_ITEM_X, ABOUT_ITEM_Y);
                aboutItem.animateTo(-371, ABOUT_ITEM_Y, 0.5f);
                helpItem.setPosition(HELP_ITEM_X, HELP_ITEM_Y);
                helpItem.animateTo(-124, HELP_ITEM_Y, 0.5f);
                getOnOviItem.setPosition(GET_ON_OVI_ITEM_X, GET_ON_OVI_ITEM_Y);
                getOnOviItem.animateTo(-471, GET_ON_OVI_ITEM_Y, 0.5f);
                break;
            // Panel screens leave to the right instead, sliding to x 740 or more.
            case OPTIONS_MENU:
                panelItem.setPosition(PANEL_ITEM_X, PANEL_ITEM_Y);
                panelItem.animateTo(740, PANEL_ITEM_Y, 0.5f);
                optionsTitleItem.setPosition(OPTIONS_TITLE_ITEM_X, OPTIONS_TITLE_ITEM_Y);
                optionsTitleItem.animateTo(850, OPTIONS_TITLE_ITEM_Y, 0.5f);
                soundToggleItem.setPosition(SOUND_TOGGLE_ITEM_X, SOUND_TOGGLE_ITEM_Y);
                soundToggleItem.animateTo(870, SOUND_TOGGLE_ITEM_Y, 0.5f);
                facebookLikeItem.setPosition(FACEBOOK_LIKE_ITEM_X, FACEBOOK_LIKE_ITEM_Y);
                facebookLikeItem.animateTo(840, FACEBOOK_LIKE_ITEM_Y, 0.5f);
                optionsBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y);
                optionsBackItem.animateTo(740, BACK_ITEM_Y, 0.5f);
                break;
            case SCOREBOARD_MENU:
                panelItem.setPosition(PANEL_ITEM_X, PANEL_ITEM_Y);
                panelItem.animateTo(740, PANEL_ITEM_Y, 0.5f);
                scoreboardTitleItem.setPosition(SCOREBOARD_TITLE_ITEM_X, SCOREBOARD_TITLE_ITEM_Y);
                scoreboardTitleItem.animateTo(790, SCOREBOARD_TITLE_ITEM_Y, 0.5f);
                scoreboardBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y);
                scoreboardBackItem.animateTo(740, BACK_ITEM_Y, 0.5f);
                break;
            // The trial-over screen has no exit motion; its elements are only re-placed, and paint
            // stops drawing them once currentMenu changes.
            case TIME_UP_MENU:
                panelItem.setPosition(PANEL_ITEM_X, PANEL_ITEM_Y);
                timeUpTitleItem.setPosition(TIME_UP_TITLE_ITEM_X, TIME_UP_TITLE_ITEM_Y);
                getItItem.setPosition(GET_IT_ITEM_X, GET_IT_ITEM_Y);
                break;
            // Help has no panel, so only its title and back item slide out.
            case HELP_MENU:
                helpTitleItem.setPosition(HELP_TITLE_ITEM_X, HELP_TITLE_ITEM_Y);
                helpTitleItem.animateTo(900, HELP_TITLE_ITEM_Y, 0.5f);
                helpBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y);
                helpBackItem.animateTo(740, BACK_ITEM_Y, 0.5f);
                break;
            case ABOUT_MENU:
                panelItem.setPosition(PANEL_ITEM_X, PANEL_ITEM_Y);
                panelItem.animateTo(740, PANEL_ITEM_Y, 0.5f);
                aboutTitleItem.setPosition(ABOUT_TITLE_ITEM_X, ABOUT_TITLE_ITEM_Y);
                aboutTitleItem.animateTo(870, ABOUT_TITLE_ITEM_Y, 0.5f);
                aboutBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y);
                aboutBackItem.animateTo(740, BACK_ITEM_Y, 0.5f);
                break;
        }

        // Assigned only after the exit switch, which must see the old id.
        currentMenu = menu;

        switch (currentMenu) {
            case MAIN_MENU:
                // The extra item goes last, at index 6, so keyboard focus reaches it after the
                // help item; paint checks the same status before drawing it.
                if (Main.getInstance().getMoreGamesStatus()) {
                    items = new MenuItem[6 + 1];
                    items[0] = playItem;
                    items[1] = optionsItem;
                    items[2] = scoreboardItem;
                    items[3] = exitItem;
                    items[4] = aboutItem;
                    items[5] = helpItem;
                    items[6] = getOnOviItem;
                } else {
                    items = new MenuItem[6];
                    items[0] = playItem;
                    items[1] = optionsItem;
                    items[2] = scoreboardItem;
                    items[3] = exitItem;
                    items[4] = aboutItem;
                    items[5] = helpItem;
                }

                // The title drops from y -90 and the buttons rise from 180 or 160 pixels below
                // their spots, for example play from y 380 to 200, all with the same 0.5f setting
                // so they arrive together.
                paperGliderItem.setPosition(PAPER_GLIDER_ITEM_X, -PAPER_GLIDER_ITEM_Y * 3);
                paperGliderItem.animateTo(PAPER_GLIDER_ITEM_X, PAPER_GLIDER_ITEM_Y, 0.5f);
                playItem.setPosition(PLAY_ITEM_X, PLAY_ITEM_Y + 20 * 9);
                playItem.animateTo(PLAY_ITEM_X, PLAY_ITEM_Y, 0.5f);
                optionsItem.setPosition(OPTIONS_ITEM_X, OPTIONS_ITEM_Y + 20 * 9);
                optionsItem.animateTo(OPTIONS_ITEM_X, OPTIONS_ITEM_Y, 0.5f);
                scoreboardItem.setPosition(SCOREBOARD_ITEM_X, SCOREBOARD_ITEM_Y + 20 * 9);
                scoreboardItem.animateTo(SCOREBOARD_ITEM_X, SCOREBOARD_ITEM_Y, 0.5f);
                exitItem.setPosition(EXIT_ITEM_X, EXIT_ITEM_Y + 20 * 8);
                exitItem.animateTo(EXIT_ITEM_X, EXIT_ITEM_Y, 0.5f);
                aboutItem.setPosition(ABOUT_ITEM_X, ABOUT_ITEM_Y + 20 * 8);
                aboutItem.animateTo(ABOUT_ITEM_X, ABOUT_ITEM_Y, 0.5f);

                helpItem.setPosition(HELP_ITEM_X, HELP_ITEM_Y + 20 * 8);
                helpItem.animateTo(HELP_ITEM_X, HELP_ITEM_Y, 0.5f);

                getOnOviItem.setPosition(GET_ON_OVI_ITEM_X, GET_ON_OVI_ITEM_Y + 20 * 8);
                getOnOviItem.animateTo(GET_ON_OVI_ITEM_X, GET_ON_OVI_ITEM_Y, 0.5f);
                break;
            case OPTIONS_MENU:
                // Array order is keyboard order: sound toggle first, then the middle item, then
                // back.
                items = new MenuItem[3];
                items[0] = soundToggleItem;
                items[1] = facebookLikeItem;
                items[2] = optionsBackItem;
                // The panel drops from y -340 and the title from -320, and the three items start
                // 360 above their spots; for example, back moves from y -40 to 320.
                panelItem.setPosition(PANEL_ITEM_X, -PANEL_ITEM_Y * 17);
                panelItem.animateTo(PANEL_ITEM_X, PANEL_ITEM_Y, 0.5f);
                optionsTitleItem.setPosition(OPTIONS_TITLE_ITEM_X, -OPTIONS_TITLE_ITEM_Y * 8);
                optionsTitleItem.animateTo(OPTIONS_TITLE_ITEM_X, OPTIONS_TITLE_ITEM_Y, 0.5f);
                soundToggleItem.setPosition(SOUND_TOGGLE_ITEM_X, SOUND_TOGGLE_ITEM_Y - 360);
                soundToggleItem.animateTo(SOUND_TOGGLE_ITEM_X, SOUND_TOGGLE_ITEM_Y, 0.5f);
                facebookLikeItem.setPosition(FACEBOOK_LIKE_ITEM_X, FACEBOOK_LIKE_ITEM_Y - 360);
                facebookLikeItem.animateTo(FACEBOOK_LIKE_ITEM_X, FACEBOOK_LIKE_ITEM_Y, 0.5f);
                optionsBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y - 360);
                optionsBackItem.animateTo(BACK_ITEM_X, BACK_ITEM_Y, 0.5f);
                // check sounds toggle

                soundToggleItem.setToggled(SaveData.getInstance().soundOn);

                break;
            case SCOREBOARD_MENU:
                // On one-item screens the arrow keys wrap onto the same index, so focus never
                // leaves the back item.
                items = new MenuItem[1];
                items[0] = scoreboardBackItem;
                panelItem.setPosition(PANEL_ITEM_X, -PANEL_ITEM_Y * 17);
                panelItem.animateTo(PANEL_ITEM_X, PANEL_ITEM_Y, 0.5f);
                scoreboardTitleItem.setPosition(SCOREBOARD_TITLE_ITEM_X, -SCOREBOARD_TITLE_ITEM_Y * 8);
                scoreboardTitleItem.animateTo(SCOREBOARD_TITLE_ITEM_X, SCOREBOARD_TITLE_ITEM_Y, 0.5f);
                scoreboardBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y - 360);
                scoreboardBackItem.animateTo(BACK_ITEM_X, BACK_ITEM_Y, 0.5f);

                break;
            case TIME_UP_MENU:
                items = new MenuItem[1];
                items[0] = getItItem;
                // Shown in place with no slide-in, since update never moves these two elements.
                panelItem.setPosition(PANEL_ITEM_X, PANEL_ITEM_Y);
                timeUpTitleItem.setPosition(TIME_UP_TITLE_ITEM_X, TIME_UP_TITLE_ITEM_Y);
                getItItem.setPosition(GET_IT_ITEM_X, GET_IT_ITEM_Y);
                break;
            case HELP_MENU:
                items = new MenuItem[1];
                items[0] = helpBackItem;
                // The help title drops from y -320; the back item rises into place from y -40.
                helpTitleItem.setPosition(HELP_TITLE_ITEM_X, -HELP_TITLE_ITEM_Y * 8);
                helpTitleItem.animateTo(HELP_TITLE_ITEM_X, HELP_TITLE_ITEM_Y, 0.5f);
                helpBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y - 360);
                helpBackItem.animateTo(BACK_ITEM_X, BACK_ITEM_Y, 0.5f);
                break;
            case ABOUT_MENU:
                items = new MenuItem[1];
                items[0] = aboutBackItem;
                panelItem.setPosition(PANEL_ITEM_X, -PANEL_ITEM_Y * 17);
                panelItem.animateTo(PANEL_ITEM_X, PANEL_ITEM_Y, 0.5f);
                aboutTitleItem.setPosition(ABOUT_TITLE_ITEM_X, -ABOUT_TITLE_ITEM_Y * 8);
                aboutTitleItem.animateTo(ABOUT_TITLE_ITEM_X, ABOUT_TITLE_ITEM_Y, 0.5f);
                aboutBackItem.setPosition(BACK_ITEM_X, BACK_ITEM_Y - 360);
                aboutBackItem.animateTo(BACK_ITEM_X, BACK_ITEM_Y, 0.5f);
                break;
        }

        // Focus restarts at 0 on every screen, because the previous index may be out of range for
        // a shorter array.
        currentActiveItem = 0;
        System.out.println("set menu");
    }

    /**
     * lastTime is reset first so the first frame's elapsed time leaves out the time spent hidden;
     * otherwise the background and animations would jump.
     */
    public void showNotify() {
        System.out.println("showNotify");
        lastTime = System.currentTimeMillis();
        g = getGraphics();

        // The new thread makes only the first run call; each later frame comes through
        // callSerially on the display's event thread.
        gameThread = new Thread(this);

        gameThread.start();

    }

    /**
     * Clearing gameThread makes the next run return before rescheduling, which stops frames until
     * showNotify starts a new chain.
     */
    protected void hideNotify() {
        System.out.println("hideNotify");
        gameThread = null;
    }

    /**
     * Draws one frame per call: measure the time since the previous frame, advance state, request
     * a repaint, then queue itself with callSerially.
     */
    public void run() {
        if (gameThread == null) {
            return;
        }

        currentTime = System.currentTimeMillis();
        elapsedMillis = currentTime - lastTime;
        // For example, 50 ms between frames gives 0.05 s, which update turns into 2 units of
        // background scroll.
        float elapsedSeconds = elapsedMillis / 1000.0f;
        lastTime = currentTime;

        update(elapsedSeconds);
        repaint();
        Main.getInstance().getDisplay().callSerially(this);
    }

    /**
     * Moves the background at 40 units per second and advances every animated item by the frame
     * time; the trial-over elements are not included.
     */
    protected void update(float elapsedSeconds) {
        backgroundScrollX += 40.0f * elapsedSeconds;
        // Keeps the offset in (0, 512]; a loop rather than one subtraction also handles a very
        // long frame, so 1300 becomes 788, then 276.
        while (backgroundScrollX > 512) {
            backgroundScrollX -= 512;
        }

        // non-short-circuit so every item gets updated
        boolean animationNotFinished = false
                | paperGliderItem.update(elapsedSeconds)
                | playItem.update(elapsedSeconds)
                | optionsItem.update(elapsedSeconds)
                | scoreboardItem.update(elapsedSeconds)
                | getOnOviItem.update(elapsedSeconds)
                | helpItem.update(elapsedSeconds)
                | aboutItem.update(elapsedSeconds)
                | exitItem.update(elapsedSeconds)
                | panelItem.update(elapsedSeconds)
                | optionsTitleItem.update(elapsedSeconds)
                | soundToggleItem.update(elapsedSeconds)
                | facebookLikeItem.update(elapsedSeconds)
                | optionsBackItem.update(elapsedSeconds)
                | scoreboardTitleItem.update(elapsedSeconds)
                | scoreboardBackItem.update(elapsedSeconds)
                | helpTitleItem.update(elapsedSeconds)
                | helpBackItem.update(elapsedSeconds)
                | aboutTitleItem.update(elapsedSeconds)
                | aboutBackItem.update(elapsedSeconds);
    }

    /**
     * Composes the frame in doubleBuffer back to front: background, main-menu items, panel and
     * scores, then each screen's titles, items and text. Last, it copies the buffer to the screen.
     */
    public void paint(Graphics g) {
        int w = getLandscapeWidth();
        int h = getLandscapeHeight();

        Graphics doubleG = doubleBuffer.getGraphics();
        // Scaling by height over 320 makes the scroll proportional to screen height; for example,
        // height 360 and offset 256 give x 288. Three copies side by side cover the width left by
        // the scrolled-off part.
        int x = (int) (backgroundScrollX * h / 320.0f);
        doubleG.drawImage(backgroundImage, -x, 0, Graphics.LEFT | Graphics.TOP);
        doubleG.drawImage(backgroundImage, -x + backgroundImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
        doubleG.drawImage(backgroundImage, -x + backgroundImage.getWidth() * 2, 0, Graphics.LEFT | Graphics.TOP);

        // All main-menu items use the title's animation flag, because they all start their slides
        // together with the same 0.5f setting; this keeps them drawn while they slide out after
        // the screen has changed.
        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            paperGliderItem.render(doubleG);
        }

        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            playItem.render(doubleG);
        }

        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            optionsItem.render(doubleG);
        }

        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            scoreboardItem.render(doubleG);
        }

        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            exitItem.render(doubleG);
        }

        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            aboutItem.render(doubleG);
        }

        if (currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) {
            helpItem.render(doubleG);
        }

        // Drawn only when the more-games status is on, matching the items array built for the main
        // menu.
        if ((currentMenu == MAIN_MENU || paperGliderItem.isAnimating()) && Main.getInstance().getMoreGamesStatus()) {
            getOnOviItem.render(doubleG);
        }

        // The shared panel is drawn on the options, scoreboard, trial-over and about screens, and
        // on any screen while it slides; help is not in the list.
        if (currentMenu == OPTIONS_MENU || currentMenu == SCOREBOARD_MENU || currentMenu == TIME_UP_MENU || currentMenu == ABOUT_MENU || panelItem.isAnimating()) {
            panelItem.render(doubleG);
            if (currentMenu == SCOREBOARD_MENU) {
                int panelX = panelItem.currentX();
                int panelY = panelItem.currentY();
                // One row per stored score, 30 pixels apart and measured from the panel's current
                // position, so the rows move with it; row i = 2 prints "3." at panelY + 155, the
                // name at x + 130 and the score right-aligned at x + 320.
                for (int i = 0; i < SaveData.MAX_SCORES; i++) {
                    doubleG.drawString(i + 1 + ".", panelX + 90, panelY + 95 + i * 30, Graphics.LEFT | Graphics.TOP);
                    doubleG.drawString("" + SaveData.getInstance().highNames[i], panelX + 130, panelY + 95 + i * 30, Graphics.LEFT | Graphics.TOP);
                    doubleG.drawString("" + SaveData.getInstance().highScores[i], panelX + 320, panelY + 95 + i * 30, Graphics.RIGHT | Graphics.TOP);
                }
            }
        }

        if (currentMenu == OPTIONS_MENU || optionsTitleItem.isAnimating()) {
            optionsTitleItem.render(doubleG);
        }

        if (currentMenu == OPTIONS_MENU || soundToggleItem.isAnimating()) {
            soundToggleItem.render(doubleG);
        }

        if (currentMenu == OPTIONS_MENU || facebookLikeItem.isAnimating()) {
            facebookLikeItem.render(doubleG);
        }

        if (currentMenu == OPTIONS_MENU || optionsBackItem.isAnimating()) {
            optionsBackItem.render(doubleG);
        }

        if (currentMenu == SCOREBOARD_MENU || scoreboardTitleItem.isAnimating()) {
            scoreboardTitleItem.render(doubleG);
        }

        if (currentMenu == SCOREBOARD_MENU || scoreboardBackItem.isAnimating()) {
            scoreboardBackItem.render(doubleG);
        }

        // Trial-over content has no animation state, so it is drawn only while this screen is
        // current; its text is centred on x 320.
        if (currentMenu == TIME_UP_MENU) {
            timeUpTitleItem.render(doubleG);
            doubleG.drawString("SORRY! YOUR GAME TRIAL", 320, 140, Graphics.HCENTER | Graphics.TOP);
            doubleG.drawString("IS NOW OVER", 320, 170, Graphics.HCENTER | Graphics.TOP);
            getItItem.render(doubleG);
        }

        if (currentMenu == HELP_MENU || helpTitleItem.isAnimating()) {
            helpTitleItem.render(doubleG);
            int panelX = helpTitleItem.currentX() - 103+30;
            int panelY = helpTitleItem.currentY()+30;
            doubleG.drawString("\u672c\u6e38\u620f\u7531translator7\u6c49\u5316\u5206\u4eab.",panelX,panelY+50,Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("\u5148\u8bbe\u5b9a\u7eb8\u98de\u673a\u7684\u53d1\u5c04\u89d2\u5ea6,",panelX,panelY+70,Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("\u7136\u540e\u70b9\u51fb\u5c4f\u5e55\u6765\u63a7\u5236\u98de\u673a,",panelX,panelY+90,Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("\u5c3d\u91cf\u8ba9\u7eb8\u98de\u673a\u98de\u5f97\u66f4\u8fdc,",panelX,panelY+110,Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("\u70b9\u51fb\u5c4f\u5e55\u53ef\u4ee5\u63d0\u5347\u98de\u673a\u7684\u98de\u884c",panelX,panelY+130,Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("\u89d2\u5ea6.",panelX,panelY+150,Graphics.LEFT | Graphics.TOP);
            
        }

        if (currentMenu == HELP_MENU || helpBackItem.isAnimating()) {
            helpBackItem.render(doubleG);
        }

        if (currentMenu == ABOUT_MENU || aboutTitleItem.isAnimating()) {
            aboutTitleItem.render(doubleG);
            // About text follows the panel's current position and is drawn while the about screen
            // is current or its title is still animating.
            int panelX = panelItem.currentX();
            int panelY = panelItem.currentY();
            doubleG.drawString("游戏名称: 纸飞机", panelX + 40, panelY + 100, Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("汉化者: translator7", panelX + 46, panelY + 140, Graphics.LEFT | Graphics.TOP);
            doubleG.drawString("版本: 1.0", panelX + 52, panelY + 180, Graphics.LEFT | Graphics.TOP);
        }

        if (currentMenu == ABOUT_MENU || aboutBackItem.isAnimating()) {
            aboutBackItem.render(doubleG);
        }

        // On a portrait screen the landscape buffer is drawn rotated by 270 degrees to fill it;
        // this matches the coordinate mapping in the pointer handlers.
        if (isLandscape()) {
            g.drawImage(doubleBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawRegion(doubleBuffer, 0, 0, getLandscapeWidth(), getLandscapeHeight(), Sprite.TRANS_ROT270, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Strictly wider than tall, so a square canvas counts as portrait and is drawn rotated.
     */
    public boolean isLandscape() {
        return (this.getWidth() > this.getHeight());
    }

    /**
     * The larger canvas dimension, for example 640 on a 360 by 640 screen in either orientation.
     */
    public int getLandscapeWidth() {
        int width = this.getWidth();
        int height = this.getHeight();

        return (width > height ? width : height);
    }

    /**
     * The smaller canvas dimension; on a square canvas it equals getLandscapeWidth.
     */
    public int getLandscapeHeight() {
        int width = this.getWidth();
        int height = this.getHeight();

        return (height < width ? height : width);
    }

    /**
     * In portrait the touch point is rotated into buffer coordinates: x becomes canvas height
     * minus y, and y becomes the old x, so (100, 500) on a 360 by 640 canvas becomes (140, 100).
     * Every item on the current screen receives the event.
     */
    protected void pointerPressed(int x, int y) {
        if (!isLandscape()) {
            int tmp = x;
            x = this.getHeight() - y;
            y = tmp;
        }
        for (int i = 0; i < items.length; i++) {
            items[i].pointerPressed(x, y);
        }
    }

    /**
     * Uses the same rotation as pointerPressed, so a press and its release reach the items in the
     * same coordinate space.
     */
    protected void pointerReleased(int x, int y) {
        if (!isLandscape()) {
            int tmp = x;
            x = this.getHeight() - y;
            y = tmp;
        }
        for (int i = 0; i < items.length; i++) {
            items[i].pointerReleased(x, y);
        }
    }

    /**
     * Arrow keys move focus through items with wrap-around, deactivating the old item before
     * activating the new one; with 6 items, RIGHT at index 5 goes to 0 and LEFT at 0 goes to 5.
     */
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
            case KeyCodes.RIGHT:
            case KeyCodes.DOWN:
                items[currentActiveItem].setInactive();
                if (currentActiveItem == items.length - 1) {
                    currentActiveItem = 0;
                } else {
                    currentActiveItem++;
                }
                items[currentActiveItem].setActive();
                break;
            case KeyCodes.LEFT:
            case KeyCodes.UP:
                items[currentActiveItem].setInactive();
                if (currentActiveItem == 0) {
                    currentActiveItem = items.length - 1;
                } else {
                    currentActiveItem--;
                }
                items[currentActiveItem].setActive();
                break;
            // Acts on the focused item, which is index 0 right after any screen change.
            case KeyCodes.MIDDLE_SOFT_KEY:
                items[currentActiveItem].onSelected();
                break;
            // Works as back: any screen other than the main menu returns to it, and on the main
            // menu it exits.
            case KeyCodes.RIGHT_SOFTKEY:
                if (currentMenu != MAIN_MENU) {
                    setCurrentMenu(MAIN_MENU);
                } else {
                    Main.getInstance().exit();
                }
                break;
        }
    }

    /**
     * Both sound methods check the saved sound setting on every call, so a change to it takes
     * effect at once.
     */
    public void playSelectSound() {
        if (SaveData.getInstance().soundOn) {
            selectSound.play();
        }
    }

    public void playBackSound() {
        if (SaveData.getInstance().soundOn) {
            backSound.play();
        }
    }
}
