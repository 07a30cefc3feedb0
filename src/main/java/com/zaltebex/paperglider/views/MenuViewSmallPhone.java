/*
 * Lays out and animates the small-phone menu screens on fixed landscape coordinates, and draws
 * them into a double buffer. setCurrentMenu slides the old screen's items off, switches
 * currentMenu, fills items with the new screen's selectable entries and slides them in. update
 * advances the background scroll and every item's animation each frame. paint draws whatever
 * belongs to the current screen or is still moving. items, currentActiveItem and currentMenu are
 * not declared here and are read and written by all three methods; setCurrentMenu is what fills
 * items, so code that indexes items relies on it having run.
 */
package com.zaltebex.paperglider.views;

import com.zaltebex.helper.MenuItem;
import com.zaltebex.helper.SaveData;
import com.zaltebex.paperglider.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class MenuViewSmallPhone extends MenuView implements Runnable
{
    // First menu
    private static final int PAPER_GLIDER_ITEM_X = 4;
    /**
     * Main-menu rest positions in landscape pixels; setCurrentMenu slides these items in from 180
     * pixels away and sends them 640 pixels to the left on exit.
     */
    private static final int PAPER_GLIDER_ITEM_Y = 40;

    private static final int PLAY_ITEM_X = 15;
    private static final int PLAY_ITEM_Y = 133;
    private static final int OPTIONS_ITEM_X = 110;
    private static final int OPTIONS_ITEM_Y = 140;
    private static final int SCOREBOARD_ITEM_X = 195;
    private static final int SCOREBOARD_ITEM_Y = 140;

    private static final int ABOUT_ITEM_X = 126;
    private static final int ABOUT_ITEM_Y = 200;
    private static final int HELP_ITEM_X = 246;
    private static final int HELP_ITEM_Y = 200;

    private static final int EXIT_ITEM_X = 25;
    private static final int EXIT_ITEM_Y = 200;

    private static final int GET_ON_OVI_ITEM_X = 84;
    private static final int GET_ON_OVI_ITEM_Y = 200;

    // Options menu

    private static final int PANEL_ITEM_X = 20;
    /**
     * Shared rest point of the panel background used by the options, scoreboard, time-up and about
     * screens; those screens drop in from 240 pixels above and leave 640 pixels to the right.
     */
    private static final int PANEL_ITEM_Y = 13;

    private static final int OPTIONS_TITLE_ITEM_X = 90;
    private static final int OPTIONS_TITLE_ITEM_Y = 26;

    private static final int SOUND_TOGGLE_ITEM_X = 105;
    private static final int SOUND_TOGGLE_ITEM_Y = 93;

    private static final int FACEBOOK_LIKE_ITEM_X = 80;
    private static final int FACEBOOK_LIKE_ITEM_Y = 140;

    /**
     * One back position is reused by the options, scoreboard, help and about back items, so every
     * one of those screens puts its back button at the same spot.
     */
    private static final int BACK_ITEM_X = 20;
    private static final int BACK_ITEM_Y = 213;

    // Highscore menu

    private static final int SCOREBOARD_TITLE_ITEM_X = 60;
    private static final int SCOREBOARD_TITLE_ITEM_Y = 26;

    // Trial menu

    private static final int TIME_UP_TITLE_ITEM_X = 57;
    private static final int TIME_UP_TITLE_ITEM_Y = 26;

    /**
     * The time-up items are only placed at these points; no slide is applied to them in either
     * direction.
     */
    private static final int GET_IT_ITEM_X = 72;
    private static final int GET_IT_ITEM_Y = 153;

    // Help menu

    private static final int HELP_TITLE_ITEM_X = 115;
    private static final int HELP_TITLE_ITEM_Y = 26;

    // About menu

    private static final int ABOUT_TITLE_ITEM_X = 100;
    private static final int ABOUT_TITLE_ITEM_Y = 26;

    /**
     * Switches to the given menu constant in two passes keyed on currentMenu. The old screen's
     * items are snapped to rest and sent off screen over 0.5, then the new screen's items are
     * placed off screen and sent to rest. A value matching no case leaves items holding the
     * previous screen's entries while currentMenu still changes.
     */
    public void setCurrentMenu ( int menu )
    {
        System.out.println ( "setting menu" );
        // First deactivate the current menu's active item
        if ( items != null )
        {
            // Runs before items is replaced, so currentActiveItem must still be a valid index into
            // the old array; the old highlight is cleared before the array is swapped.
            items[currentActiveItem].setInactive ();
        }

        // Animate the items of the old menu out of the screen
        switch ( this.currentMenu )
        {
            case MAIN_MENU:
            {
                // Each item is snapped to its rest point first, so the exit slide starts from a
                // known place even if its entry animation had not finished; e.g. playItem goes
                // from x 15 to -625.
                paperGliderItem.setPosition ( PAPER_GLIDER_ITEM_X, PAPER_GLIDER_ITEM_Y );
                paperGliderItem.animateTo   ( PAPER_GLIDER_ITEM_X - 640, PAPER_GLIDER_ITEM_Y, 0.5f );

                playItem.setPosition ( PLAY_ITEM_X, PLAY_ITEM_Y );
                playItem.animateTo   ( PLAY_ITEM_X - 640, PLAY_ITEM_Y, 0.5f );

                optionsItem.setPosition ( OPTIONS_ITEM_X, OPTIONS_ITEM_Y );
                optionsItem.animateTo   ( OPTIONS_ITEM_X - 640, OPTIONS_ITEM_Y, 0.5f );

                scoreboardItem.setPosition ( SCOREBOARD_ITEM_X, SCOREBOARD_ITEM_Y );
                scoreboardItem.animateTo   ( SCOREBOARD_ITEM_X - 640, SCOREBOARD_ITEM_Y, 0.5f );

                exitItem.setPosition ( EXIT_ITEM_X, EXIT_ITEM_Y );
                exitItem.animateTo   ( EXIT_ITEM_X - 640, EXIT_ITEM_Y, 0.5f );

                aboutItem.setPosition ( ABOUT_ITEM_X, ABOUT_ITEM_Y );
                aboutItem.animateTo   ( ABOUT_ITEM_X - 640, ABOUT_ITEM_Y, 0.5f );

                helpItem.setPosition ( HELP_ITEM_X, HELP_ITEM_Y );
                helpItem.animateTo   ( HELP_ITEM_X - 640, HELP_ITEM_Y, 0.5f );

                getOnOviItem.setPosition ( GET_ON_OVI_ITEM_X, GET_ON_OVI_ITEM_Y );
                getOnOviItem.animateTo   ( GET_ON_OVI_ITEM_X - 640, GET_ON_OVI_ITEM_Y, 0.5f );

                break;
            }

            case OPTIONS_MENU:
            {
                // Panel screens leave to the right instead, each item moving 640 pixels from its
                // rest point.
                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y );
                panelItem.animateTo   ( PANEL_ITEM_X + 640, PANEL_ITEM_Y, 0.5f );

                optionsTitleItem.setPosition ( OPTIONS_TITLE_ITEM_X, OPTIONS_TITLE_ITEM_Y );
                optionsTitleItem.animateTo   ( OPTIONS_TITLE_ITEM_X + 640, OPTIONS_TITLE_ITEM_Y, 0.5f );

                soundToggleItem.setPosition ( SOUND_TOGGLE_ITEM_X, SOUND_TOGGLE_ITEM_Y );
                soundToggleItem.animateTo   ( SOUND_TOGGLE_ITEM_X + 640, SOUND_TOGGLE_ITEM_Y, 0.5f );

                facebookLikeItem.setPosition ( FACEBOOK_LIKE_ITEM_X, FACEBOOK_LIKE_ITEM_Y );
                facebookLikeItem.animateTo   ( FACEBOOK_LIKE_ITEM_X + 640, FACEBOOK_LIKE_ITEM_Y, 0.5f );

                optionsBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y );
                optionsBackItem.animateTo   ( BACK_ITEM_X + 640, BACK_ITEM_Y, 0.5f );

                break;
            }

            case SCOREBOARD_MENU:
            {
                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y );
                panelItem.animateTo   ( PANEL_ITEM_X + 640, PANEL_ITEM_Y, 0.5f );

                scoreboardTitleItem.setPosition ( SCOREBOARD_TITLE_ITEM_X, SCOREBOARD_TITLE_ITEM_Y );
                scoreboardTitleItem.animateTo   ( SCOREBOARD_TITLE_ITEM_X + 640, SCOREBOARD_TITLE_ITEM_Y, 0.5f );

                scoreboardBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y );
                scoreboardBackItem.animateTo   ( BACK_ITEM_X + 640, BACK_ITEM_Y, 0.5f );

                break;
            }

            case TIME_UP_MENU:
            {
                // The time-up screen is only re-placed, not animated, so its title and button stop
                // being drawn as soon as currentMenu changes.
                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y );

                timeUpTitleItem.setPosition ( TIME_UP_TITLE_ITEM_X, TIME_UP_TITLE_ITEM_Y );
                
                getItItem.setPosition ( GET_IT_ITEM_X, GET_IT_ITEM_Y );

                break;
            }

            case HELP_MENU:
            {
                // The help screen has no panel, so panelItem is left where it is.
                helpTitleItem.setPosition ( HELP_TITLE_ITEM_X, HELP_TITLE_ITEM_Y );
                helpTitleItem.animateTo   ( HELP_TITLE_ITEM_X + 640, HELP_TITLE_ITEM_Y, 0.5f );

                helpBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y );
                helpBackItem.animateTo   ( BACK_ITEM_X + 640, BACK_ITEM_Y, 0.5f );

                break;
            }

            case ABOUT_MENU:
            {
                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y );
                panelItem.animateTo   ( PANEL_ITEM_X + 640, PANEL_ITEM_Y, 0.5f );

                aboutTitleItem.setPosition ( ABOUT_TITLE_ITEM_X, ABOUT_TITLE_ITEM_Y );
                aboutTitleItem.animateTo   ( ABOUT_TITLE_ITEM_X + 640, ABOUT_TITLE_ITEM_Y, 0.5f );

                aboutBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y );
                aboutBackItem.animateTo   ( BACK_ITEM_X + 640, BACK_ITEM_Y, 0.5f );

                break;
            }
        }

        // From here on currentMenu names the new screen, and paint uses it to pick what to draw.
        this.currentMenu = menu;

        // Set up the new menu's items and animate them in
        switch ( this.currentMenu )
        {
            case MAIN_MENU:
            {
                // items lists only the selectable entries, in selection order; the seventh entry
                // is added only when getMoreGamesStatus is true, and paint uses the same check to
                // decide whether to draw it.
                if(Main.getInstance().getMoreGamesStatus()) {
                    items = new MenuItem[7];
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
                
                // The title drops from 180 pixels above while the buttons rise from 180 pixels
                // below; the last button is animated even when it is left out of items.
                paperGliderItem.setPosition ( PAPER_GLIDER_ITEM_X, PAPER_GLIDER_ITEM_Y - 180 );
                paperGliderItem.animateTo   ( PAPER_GLIDER_ITEM_X, PAPER_GLIDER_ITEM_Y, 0.5f );

                playItem.setPosition ( PLAY_ITEM_X, PLAY_ITEM_Y + 180 );
                playItem.animateTo   ( PLAY_ITEM_X, PLAY_ITEM_Y, 0.5f );

                optionsItem.setPosition ( OPTIONS_ITEM_X, OPTIONS_ITEM_Y + 180 );
                optionsItem.animateTo   ( OPTIONS_ITEM_X, OPTIONS_ITEM_Y, 0.5f );

                scoreboardItem.setPosition ( SCOREBOARD_ITEM_X, SCOREBOARD_ITEM_Y + 180 );
                scoreboardItem.animateTo   ( SCOREBOARD_ITEM_X, SCOREBOARD_ITEM_Y, 0.5f );

                exitItem.setPosition ( EXIT_ITEM_X, EXIT_ITEM_Y + 180 );
                exitItem.animateTo   ( EXIT_ITEM_X, EXIT_ITEM_Y, 0.5f );

                aboutItem.setPosition ( ABOUT_ITEM_X, ABOUT_ITEM_Y + 180 );
                aboutItem.animateTo   ( ABOUT_ITEM_X, ABOUT_ITEM_Y, 0.5f );

                helpItem.setPosition ( HELP_ITEM_X, HELP_ITEM_Y + 180 );
                helpItem.animateTo   ( HELP_ITEM_X, HELP_ITEM_Y, 0.5f );

                getOnOviItem.setPosition ( GET_ON_OVI_ITEM_X, GET_ON_OVI_ITEM_Y + 180 );
                getOnOviItem.animateTo   ( GET_ON_OVI_ITEM_X, GET_ON_OVI_ITEM_Y, 0.5f );

                break;
            }

            case OPTIONS_MENU:
            {
                // Selection order here is the sound toggle, the like button, then back.
                items = new MenuItem[3];
                items[0] = soundToggleItem;
                items[1] = facebookLikeItem;
                items[2] = optionsBackItem;

                // Panel screens drop from 240 pixels above, e.g. the panel starts at y -227 and
                // ends at 13.
                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y - 240 );
                panelItem.animateTo   ( PANEL_ITEM_X, PANEL_ITEM_Y, 0.5f );

                optionsTitleItem.setPosition ( OPTIONS_TITLE_ITEM_X, OPTIONS_TITLE_ITEM_Y - 240 );
                optionsTitleItem.animateTo   ( OPTIONS_TITLE_ITEM_X, OPTIONS_TITLE_ITEM_Y, 0.5f );

                soundToggleItem.setPosition ( SOUND_TOGGLE_ITEM_X, SOUND_TOGGLE_ITEM_Y - 240 );
                soundToggleItem.animateTo   ( SOUND_TOGGLE_ITEM_X, SOUND_TOGGLE_ITEM_Y, 0.5f );

                facebookLikeItem.setPosition ( FACEBOOK_LIKE_ITEM_X, FACEBOOK_LIKE_ITEM_Y - 240 );
                facebookLikeItem.animateTo   ( FACEBOOK_LIKE_ITEM_X, FACEBOOK_LIKE_ITEM_Y, 0.5f );

                optionsBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y - 240 );
                optionsBackItem.animateTo   ( BACK_ITEM_X, BACK_ITEM_Y, 0.5f );

                // The toggle is synced with the saved sound setting each time the options screen
                // opens.
                soundToggleItem.setToggled ( SaveData.getInstance().soundOn );

                break;
            }

            case SCOREBOARD_MENU:
            {
                // Screens with a single entry make only their back or purchase button selectable.
                items = new MenuItem[1];
                items[0] = scoreboardBackItem;

                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y - 240 );
                panelItem.animateTo   ( PANEL_ITEM_X, PANEL_ITEM_Y, 0.5f );

                scoreboardTitleItem.setPosition ( SCOREBOARD_TITLE_ITEM_X, SCOREBOARD_TITLE_ITEM_Y - 240 );
                scoreboardTitleItem.animateTo   ( SCOREBOARD_TITLE_ITEM_X, SCOREBOARD_TITLE_ITEM_Y, 0.5f );

                scoreboardBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y - 240 );
                scoreboardBackItem.animateTo   ( BACK_ITEM_X, BACK_ITEM_Y, 0.5f );

                break;
            }

            case TIME_UP_MENU:
            {
                items = new MenuItem[1];
                items[0] = getItItem;

                // Placed at rest immediately, with no entry slide.
                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y );

                timeUpTitleItem.setPosition ( TIME_UP_TITLE_ITEM_X, TIME_UP_TITLE_ITEM_Y );
                
                getItItem.setPosition ( GET_IT_ITEM_X, GET_IT_ITEM_Y );

                break;
            }

            case HELP_MENU:
            {
                items = new MenuItem[1];
                items[0] = helpBackItem;

                helpTitleItem.setPosition ( HELP_TITLE_ITEM_X, HELP_TITLE_ITEM_Y - 240 );
                helpTitleItem.animateTo   ( HELP_TITLE_ITEM_X, HELP_TITLE_ITEM_Y, 0.5f );

                helpBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y - 240 );
                helpBackItem.animateTo   ( BACK_ITEM_X, BACK_ITEM_Y, 0.5f );

                break;
            }

            case ABOUT_MENU:
            {
                items = new MenuItem[1];
                items[0] = aboutBackItem;

                panelItem.setPosition ( PANEL_ITEM_X, PANEL_ITEM_Y - 240 );
                panelItem.animateTo   ( PANEL_ITEM_X, PANEL_ITEM_Y, 0.5f );

                aboutTitleItem.setPosition ( ABOUT_TITLE_ITEM_X, ABOUT_TITLE_ITEM_Y - 240 );
                aboutTitleItem.animateTo   ( ABOUT_TITLE_ITEM_X, ABOUT_TITLE_ITEM_Y, 0.5f );

                aboutBackItem.setPosition ( BACK_ITEM_X, BACK_ITEM_Y - 240 );
                aboutBackItem.animateTo   ( BACK_ITEM_X, BACK_ITEM_Y, 0.5f );

                break;
            }
        }

        // Selection always restarts at the first entry of the new items array.
        currentActiveItem = 0;
        
        System.out.println ( "set menu" );
    }

    /**
     * Called each frame with the elapsed time dt, in the same unit as the 0.5f animation
     * durations. It steps every animated item whichever screen is shown, so items sliding off a
     * screen keep moving after currentMenu has changed.
     */
    protected void update( float dt )
    {
        // The scroll moves 40 units per dt unit and is wrapped to at most 512; the loop, not a
        // single subtraction, keeps it in range after a long frame, e.g. 500 plus 40 for dt 1
        // gives 540, then 28.
        backgroundScrollX += 40.0f * dt;
        while ( backgroundScrollX > 512.0f ) backgroundScrollX -= 512.0f;

        boolean animating = false;

        // First menu
        animating |= paperGliderItem.update ( dt );
        animating |= playItem.update        ( dt );
        animating |= optionsItem.update     ( dt );
        animating |= scoreboardItem.update  ( dt );
        animating |= getOnOviItem.update    ( dt );
        animating |= helpItem.update        ( dt );
        animating |= aboutItem.update       ( dt );
        animating |= exitItem.update        ( dt );

        // Options menu
        animating |= panelItem.update           ( dt );
        animating |= optionsTitleItem.update    ( dt );
        animating |= soundToggleItem.update     ( dt );
        animating |= facebookLikeItem.update    ( dt );
        animating |= optionsBackItem.update     ( dt );

        // Scoreboard menu
        animating |= scoreboardTitleItem.update ( dt );
        animating |= scoreboardBackItem.update  ( dt );

        // Help menu
        animating |= helpTitleItem.update       ( dt );
        animating |= helpBackItem.update        ( dt );

        // About menu
        animating |= aboutTitleItem.update      ( dt );
        animating |= aboutBackItem.update       ( dt );
	}
 
    /**
     * Composes the frame in doubleBuffer using landscape dimensions, then copies it to the screen.
     * An item is drawn while its screen is current or while it is still animating, which keeps an
     * outgoing screen visible during its exit slide.
     */
    public void paint ( Graphics g )
    {
        int width = getLandscapeWidth();
        int height = getLandscapeHeight();

        Graphics doubleBufferGraphics = doubleBuffer.getGraphics ();

        // Draw wallpaper
        int scrollOffset = (int) (backgroundScrollX * height / 320.0f);
        // The scroll value is in 320-high units and is scaled to the buffer height, e.g. height
        // 240 and scroll 100 give an offset of 75 pixels; three copies of the image are tiled from
        // that offset so the strip stays covered as it shifts left.
        doubleBufferGraphics.drawImage ( backgroundImage, -scrollOffset, 0, Graphics.LEFT | Graphics.TOP );
        doubleBufferGraphics.drawImage ( backgroundImage, -scrollOffset + backgroundImage.getWidth (), 0, Graphics.LEFT | Graphics.TOP );
        doubleBufferGraphics.drawImage ( backgroundImage, -scrollOffset + backgroundImage.getWidth () * 2, 0, Graphics.LEFT | Graphics.TOP );

        // Draw items depending on which menu is visible and what is being animated

        // First menu
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) paperGliderItem.render ( doubleBufferGraphics );
        // Every main-menu entry follows the title's animation state rather than its own; they all
        // use the same 0.5 duration, so they appear and vanish together.
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) playItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) optionsItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) scoreboardItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) exitItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) aboutItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) helpItem.render ( doubleBufferGraphics );
        // The extra entry also needs getMoreGamesStatus, matching its presence in items.
        if ( ( (currentMenu == MAIN_MENU ) || paperGliderItem.isAnimating () ) && Main.getInstance().getMoreGamesStatus() )
            getOnOviItem.render ( doubleBufferGraphics );

        // Items common to panel-based menus
        if ( ( currentMenu == OPTIONS_MENU ) || ( currentMenu == SCOREBOARD_MENU ) || ( currentMenu == TIME_UP_MENU ) || ( currentMenu == ABOUT_MENU ) || panelItem.isAnimating () )
        {
            // The panel is drawn before anything that sits on top of it.
            panelItem.render ( doubleBufferGraphics );
            if ( currentMenu == SCOREBOARD_MENU ) // Also draw the highscore table, too
            {
                // The table is laid out relative to the panel's current position, so it slides in
                // with the panel; it is only drawn while the scoreboard is current, so it
                // disappears at once on leaving.
                int panelItemCurrentX = panelItem.currentX ();
                int panelItemCurrentY = panelItem.currentY ();

                for ( int i=0; i < SaveData.MAX_SCORES; i++ )
                {
                    // Rows sit 20 pixels apart starting 63 below the panel top: rank at +60, name
                    // at +86, and score right-aligned to +213, e.g. the third row draws at panel y
                    // + 103.
                    doubleBufferGraphics.drawString ( "" + (i+1) + ".", panelItemCurrentX + 60, panelItemCurrentY + 63 + i*20, Graphics.LEFT | Graphics.TOP );
                    doubleBufferGraphics.drawString ( "" + SaveData.getInstance().highNames[i], panelItemCurrentX + 86, panelItemCurrentY + 63 + i*20, Graphics.LEFT | Graphics.TOP );
                    doubleBufferGraphics.drawString ( "" + SaveData.getInstance().highScores[i], panelItemCurrentX + 213, panelItemCurrentY + 63 + i*20, Graphics.RIGHT | Graphics.TOP );
                }
            }
        }

        // Options menu
        if ( ( currentMenu == OPTIONS_MENU ) || optionsTitleItem.isAnimating () ) optionsTitleItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == OPTIONS_MENU ) || soundToggleItem.isAnimating () ) soundToggleItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == OPTIONS_MENU ) || facebookLikeItem.isAnimating () ) facebookLikeItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == OPTIONS_MENU ) || optionsBackItem.isAnimating () ) optionsBackItem.render ( doubleBufferGraphics );

        // Scoreboard menu
        if ( ( currentMenu == SCOREBOARD_MENU ) || scoreboardTitleItem.isAnimating () ) scoreboardTitleItem.render ( doubleBufferGraphics );
        if ( ( currentMenu == SCOREBOARD_MENU ) || scoreboardBackItem.isAnimating () ) scoreboardBackItem.render ( doubleBufferGraphics );

        // Trial menu
        if ( currentMenu == TIME_UP_MENU )
        {
            // The time-up text uses fixed coordinates centred on x 160 rather than following any
            // item.
            timeUpTitleItem.render ( doubleBufferGraphics );
            doubleBufferGraphics.drawString ( "SORRY! YOUR GAME TRIAL", 160, 93, Graphics.TOP | Graphics.HCENTER );
            doubleBufferGraphics.drawString ( "IS NOW OVER", 160, 113, Graphics.TOP | Graphics.HCENTER );
            getItItem.render ( doubleBufferGraphics );
        }

        // Help menu
        if ( ( currentMenu == HELP_MENU ) || helpTitleItem.isAnimating () )
        {
            helpTitleItem.render ( doubleBufferGraphics );

		    // Help text is anchored to the title's current position, so it slides with it; at rest
		    // the title is at x 115, giving a left margin of 12, and lines run 20 pixels apart
		    // from 50 below it.
		    int x = helpTitleItem.currentX () - 103;
		    int y = helpTitleItem.currentY ();

            doubleBufferGraphics.drawString ( "The aim of the game is to", x, y + 50, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "fly as far as you can. 4 and", x, y + 70, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "6 changes your launch angle.", x, y + 90, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "Then press 5 to launch plane.", x, y + 110, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "Press 5 when you need to", x, y + 130, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "boost.", x, y + 150, Graphics.LEFT | Graphics.TOP );
        }
        if ( ( currentMenu == HELP_MENU ) || helpBackItem.isAnimating () ) helpBackItem.render ( doubleBufferGraphics );

        // About menu
        if ( ( currentMenu == ABOUT_MENU ) || aboutTitleItem.isAnimating () )
        {
            aboutTitleItem.render ( doubleBufferGraphics );

		    // The about text follows the panel's position but is gated on the title's animation;
		    // both move by the same offsets over the same 0.5 duration, so they stay together.
		    int x = panelItem.currentX ();
		    int y = panelItem.currentY ();

            doubleBufferGraphics.drawString ( "Application: Paper Glider", x + 15, y + 60, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "Developer: Kestrel Studio", x + 18, y + 100, Graphics.LEFT | Graphics.TOP );
            doubleBufferGraphics.drawString ( "Version: 1.0", x + 21, y + 140, Graphics.LEFT | Graphics.TOP );
        }
        if ( ( currentMenu == ABOUT_MENU ) || aboutBackItem.isAnimating () ) aboutBackItem.render ( doubleBufferGraphics );

        // A portrait screen receives the buffer rotated by 270 degrees, with the landscape width
        // and height as the source region.
        if ( isLandscape () )
        {
            g.drawImage ( doubleBuffer, 0, 0, Graphics.TOP | Graphics.LEFT );
        }
        else
        {
            g.drawRegion  ( doubleBuffer, 0, 0, getLandscapeWidth (), getLandscapeHeight (), Sprite.TRANS_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT );
        }
    }
}
