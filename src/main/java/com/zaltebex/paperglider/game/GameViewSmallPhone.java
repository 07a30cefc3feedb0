/*
 * Runs the paper-plane flight screen on small phones. init loads every bitmap once, and reset
 * rewinds the scrolling scenery. Each frame, updateBackground turns the plane's speed and angle
 * into scroll distance and score, and paint composes the scene, HUD and overlays into a landscape
 * double buffer. Touch handlers turn presses, drags and releases into launch flicks, wind boosts,
 * pause and sound toggles, and high-score name entry. They share plane, score and game-state
 * fields inherited from GameViewBase. Each handler first maps the touch into the landscape frame,
 * then keeps raw pixels for button hits and scales a copy to virtual units for the plane.
 */
package com.zaltebex.paperglider.game;

import com.zaltebex.helper.ImageHelper;
import com.zaltebex.helper.ImageItem;
import com.zaltebex.helper.ImageLoader;
import com.zaltebex.helper.SaveData;
import com.zaltebex.paperglider.view.components.ContinueItem;
import com.zaltebex.paperglider.view.components.MainMenuItem;
import com.zaltebex.paperglider.view.components.PlayAgainItem;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Game view for small phones.
 */
public class GameViewSmallPhone extends GameViewBase {

    protected final int STO = 240;
    protected final int SFM = 360;

    /**
     * Plane frames indexed by 30 minus the plane angle in paint, so index 0 matches an angle of 30
     * and index 60 an angle of -30.
     */
    protected Image [] planeImages;
    protected Image garden1BackgroundImage;
    protected Image garden2BackgroundImage;
    protected Image garden3BackgroundImage;
    protected Image garden4BackgroundImage;
    protected Image cityBackgroundImage;
    protected Image countryBackgroundImage;
    protected Image forestBackgroundImage;
    protected Image nevadaBackgroundImage;
    protected Image moonBackgroundImage;
    protected Image houseBackgroundImage;

    /**
     * Scroll offset in virtual units within the leftmost background tile; updateBackground keeps
     * it at most 512 by moving to the next tile each time it passes 512.
     */
    protected float backgroundScrollX;
    /**
     * Stage 0 is the garden; stages 1 to 5 cycle through city, country, forest, Nevada and moon
     * scenery.
     */
    protected int bgStage;
    /**
     * Number of tile shifts made since the current stage began; it decides when the stage
     * advances.
     */
    protected int bgPlaceInStage;
    /**
     * Three-tile sliding window: bgImage1 and bgImage2 are drawn side by side, and bgImage3 is
     * queued as the next tile to scroll in.
     */
    protected Image bgImage1;
    protected Image bgImage2;
    protected Image bgImage3;

    /**
     * While true, the building transition image is drawn over the scenery; it is set when a
     * non-garden stage ends and cleared once houseScrollX reaches 512.
     */
    protected boolean bgHouse;
    protected float houseScrollX;

    protected Image pauseImage;
    protected Image soundImage;
    protected Image windBarImage;
    protected Image emptyWindBarImage;
    protected Image distanceImage;
    protected Image bestImage;
    protected Image windImage;
    protected Image instructionsImage;
    protected Image tapToBoostImage;
    protected Image useWindWiselyImage;
    protected Image doSmallTapsImage;

    protected Image scoreTabImage;

    /**
     * Digit glyphs 0 to 9, indexed directly by digit value in renderNumber.
     */
    protected Image[] numberImage;

    protected Image gameOverImage;
    protected Image highScoreImage;

    protected PlayAgainItem playAgainItem;
    protected MainMenuItem mainMenuItem;

    /**
     * Letter glyphs A to Z, indexed by a character minus 'A'.
     */
    protected Image[] characterImage;

    // Pause screen
    protected Image panelImage;
    /**
     * The pause-menu widgets are positioned once in init and receive raw screen coordinates in the
     * pointer handlers.
     */
    protected ImageItem pauseTitleImage;
    protected MainMenuItem pauseMainMenuItem;
    protected PlayAgainItem pausePlayAgainItem;
    protected ContinueItem pauseContinueItem;

    /**
     * Set when a plane is launched; the three hint images then rotate under control of
     * instructionShowing and instructionTimer.
     */
    protected boolean showInstructions;
    protected int instructionShowing;
    /**
     * Seconds the current hint has been on screen; updateBackground advances to the next hint
     * every 2.5 seconds.
     */
    protected float instructionTimer;
    protected long lastTime;

    /**
     * Initializes the view.
     */
    protected void init() {
        // The base initialization runs first, and the images for this view are then loaded on top
        // of it.
        super.init();

        // All loads share one try block. If any load throws IOException, every image after it
        // stays unloaded, and init still prints its message and returns.
        try {
            ImageLoader l = ImageLoader.getInstance();

            // Background
            garden1BackgroundImage = l.loadImage("/bggarden1.png");
            garden2BackgroundImage = l.loadImage("/bggarden2.png");
            garden3BackgroundImage = l.loadImage("/bggarden3.png");
            garden4BackgroundImage = l.loadImage("/bggarden4.png");
            cityBackgroundImage = l.loadImage("/bgcity.png");
            countryBackgroundImage = l.loadImage("/bgcountry.png");
            forestBackgroundImage = l.loadImage("/bgforest.png");
            nevadaBackgroundImage = l.loadImage("/bgnevada.png");
            moonBackgroundImage = l.loadImage("/bgmoon.png");
            houseBackgroundImage = l.loadImage("/buildingtransition.png");

            // Plane
            System.out.println("Loading plane graphics");
            // Sixty-one slots hold frames 0 to 60 inclusive, matching the loop bound of 60.
            planeImages = new Image[61];
            for (int i = 0; i <= 60; i++) {
                planeImages[i] = l.loadImage("/paper_plane2_" + i + ".png");
            }

            // Game HUD
            pauseImage = l.loadImage("/pause.png");

            // The sound icon follows the stored setting; showNotify and the sound button reload it
            // the same way.
            if (SaveData.getInstance().soundOn) {
                soundImage = l.loadImage("/sound_on.png");
            } else {
                soundImage = l.loadImage("/sound_off.png");
            }

            windBarImage = l.loadImage("/windbar.png");
            emptyWindBarImage = l.loadImage("/windbar_empty.png");
            distanceImage = l.loadImage("/distance.png");
            bestImage = l.loadImage("/best.png");
            windImage = l.loadImage("/wind.png");

            instructionsImage = l.loadImage("/instructions.png");
            tapToBoostImage = l.loadImage("/taptoboost.png");
            useWindWiselyImage = l.loadImage("/usewindwisely.png");
            doSmallTapsImage = l.loadImage("/dosmalltaps.png");

            scoreTabImage = l.loadImage("/scoretab.png");

            numberImage = new Image[10];
            for (int i = 0; i < 10; i++) {
                numberImage[i] = l.loadImage("/num" + i + ".png");
            }

            gameOverImage = l.loadImage("/gameoverpanel.png");
            highScoreImage = l.loadImage("/highscorepanel.png");

            characterImage = new Image[26];

            System.out.println("Loading character graphics");
            for (int i = 0; i < 26; i++) {
                // Builds the resource name from the letter, so i = 2 gives 'C' and loads "/C.png".
                String ch = ((char) ('A' + i)) + ".png";
                characterImage[i] = l.loadImage("/" + ch);
            }

            playAgainItem = new PlayAgainItem(this);
            mainMenuItem = new MainMenuItem(this);
            // Widget positions are in landscape-buffer pixels, which is why the pointer handlers
            // pass them unscaled screen coordinates.
            playAgainItem.setPosition(111, 170);
            mainMenuItem.setPosition(115, 198);

            panelImage = l.loadImage("/menupanel.png");
            pauseTitleImage = new ImageItem("/pause_title.png");
            pauseContinueItem = new ContinueItem(this);
            pauseMainMenuItem = new MainMenuItem(this);
            pausePlayAgainItem = new PlayAgainItem(this);

            pauseTitleImage.setPosition(111, 53);
            pauseContinueItem.setPosition(118, 106);
            pausePlayAgainItem.setPosition(111, 148);
            pauseMainMenuItem.setPosition(115, 189);

        } catch (IOException e) {
            System.out.println("Image loading error.");
        }

        System.out.println("Images loaded");
    }

    /**
     * Resets the game view.
     */
    public void reset() {
        super.reset();
        backgroundScrollX = 0f;
        bgStage = 0;
        bgPlaceInStage = 0;
        // Restarting with garden tiles 1 and 2 in view and garden 3 queued makes the first tile
        // shift bring garden 3 on screen.
        bgImage1 = garden1BackgroundImage;
        bgImage2 = garden2BackgroundImage;
        bgImage3 = garden3BackgroundImage;

        bgHouse = false;

        showInstructions = false;
        instructionShowing = 0;
        instructionTimer = 0;
    }

    /**
     * Called when the canvas is about to be displayed.
     */
    public void showNotify() {
        super.showNotify();

        // Reloads the sound icon each time the canvas is shown, so it matches the stored setting.
        try {
            ImageLoader l = ImageLoader.getInstance();

            if (SaveData.getInstance().soundOn) {
                soundImage = l.loadImage("/sound_on.png");
            } else {
                soundImage = l.loadImage("/sound_off.png");
            }
        } catch (IOException e) {
            System.out.println("Image loading error.");
        }
    }

    /**
     * Updates the background.
     */
    protected void updateBackground(float deltaTime) {
        // Scenery and score advance only while the plane is flying.
        if (flightInProgress) {
            // Distance is the absolute value of the speed term minus the angle term, scaled by 25
            // times deltaTime. Because of the absolute value it is never negative, and at
            // deltaTime 0.04 the scale factor is exactly 1.
            float dist = Math.abs(-BACKGROUND_CITY_SCROLL_ANGLE_VALUE*planeSinAngle + BACKGROUND_CITY_SCROLL_VALUE*planeVelocityX) * (25f*deltaTime);
            backgroundScrollX += dist;
            if (bgHouse) {
                houseScrollX += dist;
                // The building overlay starts off screen to the left, at
                // -VIRTUAL_SCREEN_WIDTH-240, and is hidden once it has travelled 512 units.
                if (houseScrollX >= 512) {
                    bgHouse = false;
                }
            }
            // Score grows by the same distance as the scenery, so it measures virtual distance
            // flown; paint uses it to place the instruction board and the high-score tabs.
            score += dist;

            // A while loop rather than an if, so a long frame that covers more than one 512-unit
            // tile shifts the window once per tile.
            while (backgroundScrollX > 512) {
                backgroundScrollX -= 512;
                bgImage1 = bgImage2;
                bgImage2 = bgImage3;
                bgPlaceInStage++;
                // The garden stage lasts two shifts; leaving it moves to stage 1 and sets
                // planeMadeItThroughWindow.
                if (bgStage == 0) {
                    if (bgPlaceInStage >= 2) {
                        bgStage++;
                        bgPlaceInStage = 0;
                        planeMadeItThroughWindow = true;
                    }
                } else {
                    // A later stage lasts 13 shifts, then starts the building transition and moves
                    // to the next stage.
                    if (bgPlaceInStage >= 13) {
                        // Move on to the next one
                        bgHouse = true;
                        houseScrollX = -VIRTUAL_SCREEN_WIDTH-240;

                        bgStage++;
                        bgPlaceInStage = 0;
                        // Stage 5 rolls over to 1, not 0, so after the first pass the garden never
                        // returns. For example, the moon stage ending gives 6, which becomes 1.
                        if (bgStage >= 6) {
                            bgStage = 1;
                        }
                    }
                }

                // The background sound changes once per stage, on the first tile shift after the
                // stage begins, and only when sound is on.
                if (bgPlaceInStage == 1 && SaveData.getInstance().soundOn) {
                    changeBackgroundSound(bgStage, false);
                }

                // Queues the tile that will appear after the next shift: garden tiles 3 and 4
                // during stage 0, and the stage's single scenery image in later stages.
                switch (bgStage) {
                    case 0:
                        if (bgPlaceInStage == 0)
                            bgImage3 = garden3BackgroundImage;
                        if (bgPlaceInStage == 1)
                            bgImage3 = garden4BackgroundImage;
                        if (bgPlaceInStage == 2)
                            bgImage3 = garden4BackgroundImage;
                        break;
                    case 1:
                        // City
                        bgImage3 = cityBackgroundImage;
                        break;
                    case 2:
                        // Country
                        bgImage3 = countryBackgroundImage;
                        break;
                    case 3:
                        // Forest
                        bgImage3 = forestBackgroundImage;
                        break;
                    case 4:
                        // Nevada
                        bgImage3 = nevadaBackgroundImage;
                        break;
                    case 5:
                        // Moon
                        bgImage3 = moonBackgroundImage;
                        break;
                }
            }
        }
        if (showInstructions) {
            instructionTimer += deltaTime;
            // Subtracting 2.5 instead of zeroing keeps the leftover time. For example, a timer at
            // 2.6 moves to the next hint with 0.1 already counted. After the third hint the
            // sequence stops.
            if (instructionTimer > 2.5f) {
                instructionShowing++;
                if (instructionShowing >= 3) {
                    showInstructions = false;
                }
                instructionTimer -= 2.5f;
            }
        }
    }

    /**
     * Draws the game view.
     */
    public void paint(Graphics doubleBufferGraphics) {

        // All drawing uses landscape dimensions, whatever the handset's orientation.
        int w = getLandscapeWidth();
        int h = getLandscapeHeight();

        // The frame is drawn into doubleBuffer and copied to the screen graphics only at the end
        // of paint.
        Graphics g = doubleBuffer.getGraphics();

        // Draw background
        int bgLeft = (int) (-backgroundScrollX*h/VIRTUAL_SCREEN_HEIGHT);

        // The scroll offset is scaled from virtual units to pixels by h over
        // VIRTUAL_SCREEN_HEIGHT. If h were half the virtual height, a scroll of 100 would place
        // the left tile at -50.
        g.drawImage(bgImage1, bgLeft, 0,
                Graphics.LEFT | Graphics.TOP);
        // The second tile is placed one city-image width to the right, which assumes all scenery
        // tiles share that width.
        g.drawImage(bgImage2, bgLeft + cityBackgroundImage.getWidth(), 0,
                Graphics.LEFT | Graphics.TOP);

        // Draw house
        if (bgHouse) {
            int hl = (int) (-houseScrollX*h/VIRTUAL_SCREEN_HEIGHT);
            g.drawImage(houseBackgroundImage, hl, 0,
                Graphics.LEFT | Graphics.TOP);
        }

        // Draw instructions
        if (!SaveData.getInstance().shownInstructions) {
            // The instruction board scrolls left as score grows. At score 0 its left edge is at
            // -220+192+100 = 72, and it is drawn only while any part of it is still on screen.
            int ins = (int)(-220-score + 192 + 100);
            if (ins + instructionsImage.getWidth() > 0) {
                g.drawImage(instructionsImage, ins, h-50,
                        Graphics.LEFT | Graphics.BOTTOM);
            }
        }

        // Draw plane
        int angle = (int) (-planeAngle + 30);
        // Picks the frame for the current angle and clamps it to 0..60. For example, a plane angle
        // of -10 gives frame 40, and -45 clamps to 60.
        if (angle < 0) angle = 0;
        if (angle >= planeImages.length) angle = planeImages.length - 1;

        // The chosen frame is also rotated by the negative plane angle, and its virtual position
        // is scaled to buffer pixels.
        g.drawImage(ImageHelper.rotateImage(planeImages[angle],
                -planeAngle), (int)planeX*w/VIRTUAL_SCREEN_WIDTH, (int)planeY*h/VIRTUAL_SCREEN_HEIGHT,
                Graphics.HCENTER | Graphics.VCENTER);

        // Draw high score character tabs
        for (int i = 0; i < SaveData.MAX_SCORES; i++) {
            // Entries with a zero score are skipped and get no tab.
            int sc = SaveData.getInstance().highScores[i];
            if (sc > 0) {
                // The tab's x is the distance gap to that high score, scaled to pixels, plus w/5
                // plus 100. For example, with w = 320 and the score exactly reached, the tab sits
                // at 64 + 100 = 164.
                int dif = (int) ((sc - score) * w / VIRTUAL_SCREEN_WIDTH + w / 2f / 2.5f + 100);
                // Tabs are drawn only while within a 40-pixel margin of the screen edges.
                if (dif > -40 && dif < w + 40) {
                    g.drawImage(scoreTabImage, dif, h,
                            Graphics.HCENTER | Graphics.BOTTOM);
                    String n = SaveData.getInstance().highNames[i];
                    for (int c = 0; c < 3; c++) {
                        // Each of the three stored initials maps to a glyph; characters outside
                        // A..Z are skipped.
                        int ci = n.charAt(c) - 'A';
                        if (ci >= 0 && ci < 26) {
                            g.drawImage(characterImage[ci], dif - 14 + c * 12, h - 55,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                }
            }
        }

        // Pause and sound buttons
        if (!gameIsOver) {
            // The pause and sound icons are hidden on the game-over screen, though the sound hit
            // area in pointerPressed still works there.
            g.drawImage(pauseImage, 0, h - 4,
                    Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(soundImage, w, h - 4,
                    Graphics.RIGHT | Graphics.BOTTOM);
        }

        // Wind bar
        int wx = w - emptyWindBarImage.getWidth() >> 1;
        // The wind bar is horizontally centred, since subtraction binds tighter than the shift.
        // Its fill is proportional to windBoostRemaining out of 100, with at most 173 pixels: 50
        // remaining gives 86.
        int wb = (int) (173 * windBoostRemaining / 100);
        g.drawImage(windImage, w >> 1, 3,
                Graphics.HCENTER | Graphics.TOP);
        g.drawImage(emptyWindBarImage, wx, 28,
                Graphics.LEFT | Graphics.TOP);
        // Clipping shows only the filled part of the full bar, starting 3 pixels inside the empty
        // frame.
        g.setClip(wx + 3, 0, wb, h);
        g.drawImage(windBarImage, wx, 28,
                Graphics.LEFT | Graphics.TOP);
        // The clip is restored to the whole buffer so later HUD items are drawn in full.
        g.setClip(0, 0, w, h);

        // Instructions
        if (showInstructions && !gameIsOver) {
            // instructionShowing values 0, 1 and 2 pick the three hints; updateBackground stops
            // showing them once it reaches 3.
            switch (instructionShowing) {
                case 0:
                    g.drawImage(tapToBoostImage, w >> 1, 53,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
                case 1:
                    g.drawImage(doSmallTapsImage, w >> 1, 53,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
                case 2:
                    g.drawImage(useWindWiselyImage, w >> 1, 53,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
            }
        }

        // Score
        g.drawImage(distanceImage, 4, 3,
                Graphics.LEFT | Graphics.TOP);
        // Distance is shown as a whole number; the fraction is dropped by the cast.
        renderNumber(g, (int) score, 4, 30,
                Graphics.LEFT | Graphics.TOP);

        // Best score so far
        g.drawImage(bestImage, w - 4, 3,
                Graphics.RIGHT | Graphics.TOP);
        renderNumber(g, best, w - 4, 30,
                Graphics.RIGHT | Graphics.TOP);


        // Game over
        if (gameIsOver) {
            // A new high score shows the name-entry panel. Its three letters sit at x 114, 155 and
            // 196, matching the tap boxes in pointerPressed.
            if (isHighScore) {
                g.drawImage(highScoreImage, w >> 1, h,
                        Graphics.HCENTER | Graphics.BOTTOM);

                for (int c = 0; c < 3; c++) {
                    int ci = playerName.charAt(c) - 'A';
                    g.drawImage(characterImage[ci], 114 + c * 41, 128,
                            Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                g.drawImage(gameOverImage, w >> 1, h,
                        Graphics.HCENTER | Graphics.BOTTOM);
            }

            playAgainItem.render(g);
            mainMenuItem.render(g);
        }

        // Paused
        if (paused) {
            g.drawImage(panelImage, w >> 1, h,
                    Graphics.HCENTER | Graphics.BOTTOM);
            pauseTitleImage.render(g);
            pauseContinueItem.render(g);
            pausePlayAgainItem.render(g);
            pauseMainMenuItem.render(g);
        }

        // Portrait handsets get the landscape buffer rotated by 270 degrees. pointerPressed,
        // pointerDragged and pointerReleased undo this rotation when they map touches.
        if (isLandscape()) {
            doubleBufferGraphics.drawImage(doubleBuffer, 0, 0,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            // On portrait handsets
            doubleBufferGraphics.drawRegion(doubleBuffer, 0, 0, getLandscapeWidth(), getLandscapeHeight(),
                    Sprite.TRANS_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws a number.
     *
     * @param g graphics object to use
     * @param number number to draw
     * @param x x coordinate
     * @param y y coordinate
     * @param anchor anchor to use: left, right or centre and top or bottom
     */
    protected void renderNumber(Graphics g, int number, int x, int y, int anchor) {
        
        // Only the vertical anchor bits are kept, because digits are always drawn left-anchored
        // and horizontal placement is worked out here.
        int f = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER);

        int n = number;
        int w = 0;
        // The first pass measures the number, with each digit taking its image width minus 4 so
        // that neighbours overlap. do-while makes 0 still count as one digit.
        do {
            int t = n % 10;
            n /= 10;
            w += numberImage[t].getWidth()-4;
        } while (n != 0);
        // Digits are drawn from the right end leftwards, so x is moved to that end first: by the
        // full width for LEFT, half the width for HCENTER, and 4 pixels left for RIGHT.
        if ((anchor & Graphics.LEFT) != 0) {
            x += w;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x += (w - 4) >> 1;
        } else {
            x -= 4;
        }

        // Digits are drawn from right to left
        n = number;
        // With 20-pixel glyphs, 305 left-anchored at 4 has width 48 and starts at x = 52; it then
        // draws 5 at 36, 0 at 20 and 3 at 4.
        do {
            int t = n % 10;
            n /= 10;
            x -= numberImage[t].getWidth()-4;
            g.drawImage(numberImage[t], x, y, Graphics.LEFT | f);
            w += numberImage[t].getWidth()-4;
        } while (n != 0);
    }

    /**
     * Handles a pointer press.
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    protected void pointerPressed(int x, int y) {

        // Get screen coordinates and convert them
        // to normalized landscape coordinates

        if (!isLandscape()) {
            // Turns a portrait touch into landscape coordinates, the inverse of the 270-degree
            // rotation used in paint. For example, on a 320-pixel-high screen, (10, 300) becomes
            // (20, 10).
            int t = x;
            x = getHeight() - y;
            y = t;
        }

        // Raw landscape pixels are kept for buttons and widgets, while x and y are scaled to
        // virtual units for plane placement and flick tracking.
        int screenX = x; 
        int screenY = y;
        x = x * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
        y = y * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();

        if (!paused) {

            // Check for sound button press
            if (screenX > getLandscapeWidth() - 50 && screenY > getLandscapeHeight() - 50) {
                // The sound button is the 50-pixel square at the bottom right. It is checked
                // before the game-over branch, so it works on that screen too. It returns early,
                // so it does not update touchOldX and touchOldY.
                SaveData sd = SaveData.getInstance();
                sd.soundOn = !sd.soundOn;

                try {
                    ImageLoader l = ImageLoader.getInstance();

                    if (sd.soundOn) {
                        soundImage = l.loadImage("/sound_on.png");
                        changeBackgroundSound(bgStage, true);
                    } else {
                        soundImage = l.loadImage("/sound_off.png");
                        stopBackgroundSound();
                    }
                } catch (IOException e) {
                    System.out.println("Image loading error.");
                }
                return;
            }
            
            if (!gameIsOver) {

                // Check for pause button press
                if (screenX < 50 && screenY > getLandscapeHeight() - 50) {
                    // This code runs only when not paused, so the press always calls pause();
                    // resuming happens through the pause menu's continue item.
                    if (paused) {
                        unpause();
                    } else {
                        pause();
                    }
                    return;
                } else {
                    // Before launch, a press starts a flick, and the plane jumps to the finger,
                    // offset upward by TOUCH_YPOS_BUFFER. During flight, a press turns on wind
                    // boost while any remains, and pointerReleased turns it off.
                    if (!flightInProgress) {
                        // The tap starts a possible flick
                        // to launch the plane.
                        flickingInProgress = true;
                        keyboardLaunch = false;
                        planeX = x;
                        planeY = y - TOUCH_YPOS_BUFFER;
                        flickStartingX = x;
                        flickStartingY = y;
                        timeSinceFlickingMovement = 0;
                        planeCanBeReleasedFromFlick = false;
                        pixelsMovedForFlick = 0;

                    } else {
                        // Check if we can turn on wind boost
                        if (windBoostRemaining > 0) {
                            // Yes we can
                            windBoostActive = true;
                            if (SaveData.getInstance().soundOn) windBoostSound.play();
                        }
                    }
                }
            } else {
                // Game is over, so we could click one of the game over buttons
                boolean handled = false;

                if (isHighScore) {

                    // Letter boxes lie between y 107 and 174 and are each 41 pixels wide, starting
                    // at x 98. For example, x 150 falls in 139..180 and advances the second
                    // letter, with Z wrapping to A.
                    if (screenY > 107 && screenY < 174) {
                        // Character selection
                        char[] chars = playerName.toCharArray();

                        for (int c = 0; c < 3 && !handled; c++) {
                            System.out.println("pressed char " + c);
                            if (screenX > 98 + c * 41 && screenX < 139 + c * 41) {
                                chars[c]++;
                                if (chars[c] > 'Z') {
                                    chars[c] = 'A';
                                }
                                handled = true;
                                // Set name
                                playerName = "" + chars[0] + chars[1] + chars[2];
                            }
                        }
                    }
                }

                // A tap that changed a letter is not passed on to the play-again or main-menu
                // items.
                if (!handled) {
                    playAgainItem.pointerPressed(screenX, screenY);
                    mainMenuItem.pointerPressed(screenX, screenY);
                }
            }
        } else {
            // While paused, presses go only to the pause-menu items.
            pauseContinueItem.pointerPressed(screenX, screenY);
            pauseMainMenuItem.pointerPressed(screenX, screenY);
            pausePlayAgainItem.pointerPressed(screenX, screenY);
        }
        // Stored in virtual units; pointerDragged measures flick movement against these values.
        touchOldX = x;
        touchOldY = y;
    }

    /**
     * Handles a pointer dragged event.
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    protected void pointerDragged(int x, int y) {
        // Get screen coordinates and convert them
        // to normalized landscape coordinates

        if (!isLandscape()) {
            int t = x;
            x = getHeight() - y;
            y = t;
        }

        int screenX = x;
        int screenY = y;
        x = x * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
        y = y * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();

        // Drags are ignored while paused or on the game-over screen, but the last touch position
        // is still updated at the end.
        if (!paused && !gameIsOver) {
            
            // Launch plane if the flick is the
            // appropriate direction

            if (flickingInProgress) {
                // The flick must be directionally
                // appropriate for the current plane
                // orientation, otherwise it is just a
                // tap and hold
                keyboardLaunch = false;
                planeX = x;
                planeY = y - TOUCH_YPOS_BUFFER;

                // Any amount of movement resets the timer
                int movementThreshold = 2;
                // Only horizontal movement counts toward the 2-unit threshold. Moving past it
                // restarts the flick timer and cancels any pending release.
                float d;
                if (x > touchOldX) {
                    d = x - touchOldX;
                } else {
                    d = touchOldX - x;
                }
                if (d > movementThreshold) {
                    timeSinceFlickingMovement = 0;
                    levelOutThePlane = false;

                    // Reset the ballistic movement trigger
                    planeCanBeReleasedFromFlick = false;
                }

                // Depending on the movement direction decide
                // to enable releasing from the flick yet or not
                boolean left = false;
                // Any leftward step cancels forward progress. A rightward or zero step allows
                // release, and on the first such step the flick start point is reset to the
                // current position.
                if (x < touchOldX) {
                    left = true;

                    // Invalidate any forward movement so far
                    planeCanBeReleasedFromFlick = false;
                    pixelsMovedForFlick = 0;
                } else {

                    if (!planeCanBeReleasedFromFlick) {
                        // Reset flick timer
                        timeSinceFlickingMovement = 0;
                        planeCanBeReleasedFromFlick = true;
                        flickStartingX = x;
                        flickStartingY = y;
                    }

                    // Horizontal forward movement adds up while the flick keeps moving right.
                    pixelsMovedForFlick += d;
                }

                // dy is positive when the finger moves up, because screen y grows downward.
                float dy = touchOldY-y;
                float dx = x-touchOldX;

                if (dy != 0 || dx != 0) {
                    // The angle of the last drag segment in degrees. For example, dx = 3 and dy =
                    // 4 give asin(0.8) ≈ 53.1. Leftward segments are negated, and a zero-length
                    // segment leaves the previous target angle in place.
                    float a = (float) Math.toDegrees(asin(dy / (float) Math.sqrt(dy * dy + dx * dx)));
                    if (left) {
                        a = -a;
                    }

                    flickTargetAngle = a;
                }
            }
        }
        touchOldX = x;
        touchOldY = y;
    }

    /**
     * Handles a pointer released event. This could mean
     * releasing the flick.
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    protected void pointerReleased(int x, int y) {
        // Get screen coordinates and convert them
        // to normalized landscape coordinates

        if (!isLandscape()) {
            int t = x;
            x = getHeight() - y;
            y = t;
        }

        int screenX = x;
        int screenY = y;
        x = x * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
        y = y * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();

        if (!paused) {
            if (!gameIsOver) {


                // The movements should have been small enough
                // so that the plane doesn't spring forward much
                // when the flick is released. If that is the case
                // release the flick

                if (timeSinceFlickingMovement < FLICK_PAUSE_TIME_BUFFER && flickingInProgress && !flightInProgress) {
                    // Now the direction according to which the plane
                    // is released can be checked too

                    if (planeCanBeReleasedFromFlick) {
                        // The last movement of the flick
                        // was forward

                        launchPlane(x, y);
                        // The launch also starts the hint sequence, which updateBackground then
                        // advances.
                        showInstructions = true;
                    }
                } else {
                    // Any other release while playing ends wind boost; this includes a release
                    // during flight and a flick that does not qualify for launch.
                    windBoostActive = false;
                }
            } else {
                // Game-over buttons receive raw screen coordinates, matching how their positions
                // were set in init.
                playAgainItem.pointerReleased(screenX, screenY);
                mainMenuItem.pointerReleased(screenX, screenY);
            }
        } else {
            pauseContinueItem.pointerReleased(screenX, screenY);
            pauseMainMenuItem.pointerReleased(screenX, screenY);
            pausePlayAgainItem.pointerReleased(screenX, screenY);
        }
    }
}
