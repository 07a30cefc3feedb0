package com.zaltebex.paperglider.game;

import com.zaltebex.helper.ImageHelper;
import com.zaltebex.helper.ImageLoader;
import com.zaltebex.helper.KeyCodes;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class GameView extends GameCanvas implements Runnable {
    private static final int VIRTUAL_SCREEN_WIDTH = 480;
    private static final int VIRTUAL_SCREEN_HEIGHT = 320;

    private static final int PLANE_WIDTH = 64;
    private static final int PLANE_HEIGHT = 24;

    private static final float FRICTION_SPEEDUP_VALUE = 500f;
    private static final float FRICTION_SLOWDOWN_VALUE = 300f;
    private static final float FRICTION_SPEEDUP_VALUE_OUTSIDE = 550f;
    private static final float FRICTION_SLOWDOWN_VALUE_OUTSIDE = 475f;

    private static final float Y_POSITION_VALUE = 0.3f;

    // how fast the plane falls due to gravity
    private static final float GRAVITY = 20f;
    private static final float GRAVITY_OUTSIDE = 12f;

    // The speed that the plane returns to its desired x position, lower
    // values mean more floaty
    private static final float PLANE_XPOS_SPEED_THRESHOLD_VALUE = 0.1f;
    private static final float PLANE_XPOS_SPEED_VALUE = 0.5f;

    private static final float ANGLE_DESCENDING_VALUE = 0.0005f;
    private static final float ANGLE_CLIMBING_VALUE = 0.0003f;
    private static final float ANGLE_DESCENDING_VALUE_OUTSIDE = 0.0006f;
    private static final float ANGLE_CLIMBING_VALUE_OUTSIDE = 0.0003f;

    // The velocity below which the plane tips down and above which it climbs
    private static final float VELOCITY_ANGLE_THRESHOLD = 700f;
    private static final float VELOCITY_ANGLE_THRESHOLD_OUTSIDE = 800f;
    private static final float MAX_PLANE_ANGLE = 85f;

    private static final int PLANE_XPOS_VALUE = 100;

    // The decrement applied to remaining wind when boosting
    private static final float WIND_BOOST_DECREMENT_VALUE = 20f;

    // The value of wind a plane starts a flight with
    private static final float WIND_BOOST_INITIAL_VALUE = 100f;

    // The velocity value added when wind boost is being applied
    private static final float VELOCITY_BOOST = 200f;

    // This value determines how fast the background city scrolls
    private static final float BACKGROUND_CITY_SCROLL_VALUE = 0.016f;
    private static final float BACKGROUND_CITY_SCROLL_ANGLE_VALUE = 5f;

    // The area above the finger so that you can see what is being drawn
    private static final int TOUCH_YPOS_BUFFER = 60;

    // The speed in which the angle of additional level flicking will change
    // during flicking
    private static final float FLICK_TARGET_ANGLE_VALUE = 10f;
    private static final float FLICK_LEVEL_ANGLE_VALUE = 200f;

    // The time without movement until the plane is levelled out again
    private static final float FLICK_TIME_UNTIL_LEVEL_THE_PLANE = 0.3f;

    // The time after flicking starts that can release the plane
    private static final float FLICK_PAUSE_TIME_BUFFER = 2f;

    // Multiplier applied to the flick distance for the launch velocity
    private static final float VELOCITY_STARTING_BOOST = 12f;

    // Velocity lost per second of pause before the plane is released
    private static final float FLICK_VALUE = 750f;
    private static final float VELOCITY_MAX_VALUE = 1000f;

    private static final float VELOCITY_MINIMUM_VALUE = 600f;

    private static final float FLICK_MIN_PIXEL_DISTANCE = 6f;

    private Graphics g;
    private volatile Thread gameThread;

    float score;
    int best;

    private int touchOldX, touchOldY;

    private Image planeImage;

    private float planeX, planeY;

    private float planeVelocityX, planeVelocityY;

    private float planeAngle;
    private float planeSinAngle, planeCosAngle;

    private boolean windBoostActive;
    private float windBoostRemaining;

    private float targetWindBoostRemaining;

    private boolean planeMadeItThroughWindow;
    private float slowDownValue;

    private float planeTargetXPositionSpeed;

    private float targetXPosition;

    private boolean diveBomb;
    private boolean diveBombLift;

    private float angleThreshold;

    // the starting x and y position of the finger when flicking occurs
    private float flickStartingX;
    private float flickStartingY;

    private boolean flightInProgress;

    private boolean flickingInProgress;
    // used to determine if the plane was launched using the keyboard controls
    // rather than a flick
    private boolean keyboardLaunch;

    private boolean planeCanBeReleasedFromFlick;

    private boolean levelOutThePlane;

    private float flickTargetAngle;
    private float timeSinceFlickingMovement;
    private int pixelsMovedForFlick;

    private boolean angleDownKeyPressed;
    private boolean angleUpKeyPressed;

    private Image garden1BackgroundImage;
    private Image garden2BackgroundImage;
    private Image garden3BackgroundImage;
    private Image garden4BackgroundImage;
    private Image cityBackgroundImage;
    private Image countryBackgroundImage;
    private Image forestBackgroundImage;
    private Image nevadaBackgroundImage;
    private Image moonBackgroundImage;
    private Image houseBackgroundImage;

    private float backgroundScrollX;
    private int bgStage;
    private int bgPlaceInStage;
    private Image bgImage1, bgImage2;
    private boolean bgHouse;
    private float houseScrollX;

    private Image pauseImage;
    private Image soundImage;
    private Image windBarImage;
    private Image emptyWindBarImage;
    private Image distanceImage;
    private Image bestImage;
    private Image windImage;
    private Image instructionsImage;
    private Image tapToBoostImage;
    private Image useWindWiselyImage;
    private Image[] numberImage;

    private long lastTime;

    public GameView() {
        super(false);
        setFullScreenMode(true);

        loadGraphics();
        reset();
    }

    /**
     * Called when the Canvas is about to be show,
     * <p> The GameView uses this to start the rendering thread.
     */
    public void showNotify() {
        System.out.println("showNotify"); //$NON-NLS-1$
        // Reset the clock so the time spent hidden does not arrive as one large delta on the first
        // frame.
        lastTime = System.currentTimeMillis();

        g = getGraphics();

        // make a new thread and start it
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Called when the Canvas is hidden.
     * <p> The GameView asks its thread to die.
     */
    protected void hideNotify() {
        System.out.println("hideNotify"); //$NON-NLS-1$
        // Clearing the field makes the run loop fail its check after the current frame, so the
        // thread exits.
        gameThread = null;
    }

    /**
     * This is the entry point of the thread.
     * <p> Returning from this method will kill the thread.
     */
    public void run() {
        Thread thread = Thread.currentThread();
        // Drawing always targets a landscape-sized buffer; portrait screens get it rotated below.
        Image offscreenImage = Image.createImage(getLandscapeWidth(), getLandscapeHeight());

        // as long as we're the active thread...
        while (gameThread == thread) {
            long newTime = System.currentTimeMillis();
            // Seconds since the last frame; 40 ms gives 0.04.
            float delta = (newTime - lastTime) / 1000f;
            lastTime = newTime;
            update(delta);
            render(offscreenImage.getGraphics());
            if (isLandscape()) {
                g.drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawRegion(offscreenImage, 0, 0, getLandscapeWidth(), getLandscapeHeight(), Sprite.TRANS_ROT270, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
            }
            flushGraphics();

            // take a nap
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // shouldn't happen
            }
        }
    }

    /**
     * If any image fails to load, it and every image after it stay null.
     */
    protected void loadGraphics() {
        try {
            ImageLoader loader = ImageLoader.getInstance();
            garden1BackgroundImage = loader.loadImage("/bggarden1.png");
            garden2BackgroundImage = loader.loadImage("/bggarden2.png");
            garden3BackgroundImage = loader.loadImage("/bggarden3.png");
            garden4BackgroundImage = loader.loadImage("/bggarden4.png");
            cityBackgroundImage = loader.loadImage("/bgcity.png");
            countryBackgroundImage = loader.loadImage("/bgcountry.png");
            forestBackgroundImage = loader.loadImage("/bgforest.png");
            nevadaBackgroundImage = loader.loadImage("/bgnevada.png");
            moonBackgroundImage = loader.loadImage("/bgmoon.png");
            houseBackgroundImage = loader.loadImage("/buildingtransition.png");
            planeImage = loader.loadImage("/paper_plane.png");
            pauseImage = loader.loadImage("/pause.png");
            soundImage = loader.loadImage("/sound_on.png");
            windBarImage = loader.loadImage("/windbar.png");
            emptyWindBarImage = loader.loadImage("/windbar_empty.png");
            distanceImage = loader.loadImage("/distance.png");
            bestImage = loader.loadImage("/best.png");
            windImage = loader.loadImage("/wind.png");
            instructionsImage = loader.loadImage("/instructions.png");
            tapToBoostImage = loader.loadImage("/taptoboost.png");
            useWindWiselyImage = loader.loadImage("/usewindwisely.png");
            numberImage = new Image[10];
            for (int num = 0; num < 10; num++) {
                numberImage[num] = loader.loadImage("/num" + num + ".png");
            }
        } catch (IOException e) {
            System.out.println("Image loading error.");
        }
    }

    protected void reset() {
        // best must be updated before score is cleared.
        best = Math.max(best, (int) score);
        score = 0;

        planeX = PLANE_XPOS_VALUE;

        planeY = 100f;

        planeAngle = 0f;
        diveBomb = false;
        diveBombLift = false;

        // Starts waiting to be flicked, with keyboardLaunch set so the keys can angle the plane
        // without auto-levelling.
        flickingInProgress = true;
        flightInProgress = false;
        keyboardLaunch = true;

        planeMadeItThroughWindow = false;
        slowDownValue = FRICTION_SLOWDOWN_VALUE;
        angleThreshold = VELOCITY_ANGLE_THRESHOLD;

        targetXPosition = 192f;
        planeTargetXPositionSpeed = 100f;

        windBoostActive = false;
        windBoostRemaining = WIND_BOOST_INITIAL_VALUE;

        backgroundScrollX = 0f;
        bgStage = 0;
        bgPlaceInStage = 0;
        bgImage1 = garden1BackgroundImage;
        bgImage2 = garden2BackgroundImage;
        bgHouse = false;

        angleDownKeyPressed = false;
        angleUpKeyPressed = false;
    }



    protected void launchPlane(int xPos, int yPos) {
        flickingInProgress = false;
        flightInProgress = true;

        float xDiff = flickStartingX - xPos;
        float yDiff = flickStartingY - yPos;

        planeVelocityX = (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff)) * Y_POSITION_VALUE * VELOCITY_STARTING_BOOST;

        // reduce the velocity by the time spent pausing before the release
        planeVelocityX -= (timeSinceFlickingMovement * FLICK_VALUE);

        System.out.println("Launch velocity = " + planeVelocityX + " angle " + planeAngle); //$NON-NLS-1$ //$NON-NLS-2$
        // ensure a min speed
        if ((planeVelocityX <= VELOCITY_MINIMUM_VALUE) || (pixelsMovedForFlick < FLICK_MIN_PIXEL_DISTANCE)) {
            planeVelocityX = VELOCITY_MINIMUM_VALUE;
        }

        else if (planeVelocityX > VELOCITY_MAX_VALUE) {
            planeVelocityX = VELOCITY_MAX_VALUE;
        }
        System.out.println("Launch velocity = " + planeVelocityX + " angle " + planeAngle); //$NON-NLS-1$ //$NON-NLS-2$
        // the launch always uses a fixed velocity
        planeVelocityX = 900f;
    }

    protected void update(float gameTime) {
        updatePlane(gameTime);
        updateBackground(gameTime);
        // Leaving this vertical band ends the flight and restarts.
        if ((planeY < -30f) || (planeY > 480f))
            reset();
    }

    protected void updateBackground(float gameTime) {
        if (flightInProgress) {
            // Scroll distance is the speed term less the pitch term, scaled to 30 steps per
            // second; abs keeps it moving forward. At velocity 900 and level flight, a 0.02 s
            // frame gives 900 * 0.016 * 0.6 = 8.64 units. The score grows by the same amount, so
            // distance equals scroll.
            float backgroundAmount = Math.abs((planeVelocityX * BACKGROUND_CITY_SCROLL_VALUE) - (planeSinAngle * BACKGROUND_CITY_SCROLL_ANGLE_VALUE))
                    * (gameTime * 30);

            // move the background image by the velocity + an amount based on the
            // plane's angle
            backgroundScrollX += backgroundAmount;

            if (bgHouse) {
                houseScrollX += backgroundAmount;
                if (houseScrollX >= 512) {
                    bgHouse = false;
                }
            }
            score += backgroundAmount;

            // A loop rather than a single test, so a long frame that scrolls past more than one
            // 512-unit tile still advances each tile and stage.
            while (backgroundScrollX > 512f) {
                // wrap the image back if finished
                backgroundScrollX -= 512f;
                bgImage1 = bgImage2;

                bgPlaceInStage++;
                // The garden stage lasts 3 tiles and sets planeMadeItThroughWindow, which switches
                // the physics to the outside constants. Later stages last 16 tiles each, then show
                // the house overlay and run 1 to 5 in a cycle, so the garden tiles return only
                // after reset.
                if (bgStage == 0) {
                    if (bgPlaceInStage >= 3) {
                        bgStage++;
                        bgPlaceInStage = 0;
                        planeMadeItThroughWindow = true;
                    }
                } else {
                    if (bgPlaceInStage >= 16) {
                        bgHouse = true;
                        // Starting at minus one screen width places the house image just past the
                        // right edge, since render draws it at -houseScrollX; it is dropped once
                        // it has scrolled 512 units.
                        houseScrollX = -VIRTUAL_SCREEN_WIDTH;
                        bgStage++;
                        bgPlaceInStage = 0;
                        if (bgStage >= 6)
                            bgStage = 1;
                    }
                }

                switch (bgStage) {
                case 0:
                    if (bgPlaceInStage == 0)
                        bgImage2 = garden2BackgroundImage;
                    if (bgPlaceInStage == 1)
                        bgImage2 = garden3BackgroundImage;
                    if (bgPlaceInStage == 2)
                        bgImage2 = garden4BackgroundImage;
                    break;
                case 1:
                    bgImage2 = cityBackgroundImage;
                    break;
                case 2:
                    bgImage2 = countryBackgroundImage;
                    break;
                case 3:
                    bgImage2 = forestBackgroundImage;
                    break;
                case 4:
                    bgImage2 = nevadaBackgroundImage;
                    break;
                case 5:
                    bgImage2 = moonBackgroundImage;
                    break;
                }
            }
        }
    }

    protected void updatePlane(float gameTime) {

        // While flicking, the keys turn the target angle at 200 degrees per second. It is capped
        // at plus or minus 89 so the plane never points straight up or down.
        if (flickingInProgress) {

            if (angleUpKeyPressed) {
                // increase angle of plane
                System.out.println("angle up"); //$NON-NLS-1$
                planeCanBeReleasedFromFlick = true;
                timeSinceFlickingMovement = 0;
                flickTargetAngle += (FLICK_LEVEL_ANGLE_VALUE * gameTime);
                // cap max angle
                if (flickTargetAngle > (90f - 1f))
                    flickTargetAngle = (90f - 1f);

            } else if (angleDownKeyPressed) {
                // decrease angle of plane
                System.out.println("angle down"); //$NON-NLS-1$
                planeCanBeReleasedFromFlick = true;
                timeSinceFlickingMovement = 0;
                flickTargetAngle -= (FLICK_LEVEL_ANGLE_VALUE * gameTime);

                // cap max angle
                if (flickTargetAngle < (-90f + 1))
                    flickTargetAngle = (-90f + 1);
            }

            // Key presses reset this timer and drags with real movement do too. It drives
            // levelling after 0.3 s and the 2 s release window.
            timeSinceFlickingMovement += gameTime;
            // if stopped moving for a moment and not launched by keyboard,
            // level the plane back to 0
            if ((timeSinceFlickingMovement > FLICK_TIME_UNTIL_LEVEL_THE_PLANE) && (planeAngle != 0f) && (!keyboardLaunch))
                levelOutThePlane = true;

            if (levelOutThePlane) {
                if (planeAngle > 0) {
                    planeAngle -= (FLICK_LEVEL_ANGLE_VALUE * gameTime);
                    // stop this going to far
                    if (planeAngle < 0f) {
                        planeAngle = 0f;
                        levelOutThePlane = false;
                        flickTargetAngle = 0f;
                    }
                } else {
                    planeAngle += (FLICK_LEVEL_ANGLE_VALUE * gameTime);
                    // stop this going to far
                    if (planeAngle > 0f) {
                        planeAngle = 0f;
                        levelOutThePlane = false;
                        flickTargetAngle = 0f;
                    }
                }
                // animate angle changes
                double angleRadians = Math.toRadians(planeAngle);
                planeSinAngle = (float) Math.sin(angleRadians);
                planeCosAngle = (float) Math.cos(angleRadians);
            } else {
                // animate angle changes
                if (planeAngle != flickTargetAngle) {
                    if (flickTargetAngle != 0) {
                        // The turn rate is proportional to the target, so a 30 degree target turns
                        // at 300 degrees per second; the clamp below stops it overshooting.
                        planeAngle += flickTargetAngle * FLICK_TARGET_ANGLE_VALUE * gameTime;
                    } else {
                        if (planeAngle > 0) {
                            planeAngle -= FLICK_TARGET_ANGLE_VALUE * gameTime;
                            // stop this going to far
                            if (planeAngle < 0f)
                                planeAngle = 0f;
                        } else {
                            planeAngle -= FLICK_TARGET_ANGLE_VALUE * gameTime;
                            // stop this going to far
                            if (planeAngle > 0f)
                                planeAngle = 0f;
                        }
                    }
                }

                // if we were going below the angle, put it back to the angle
                if (flickTargetAngle > 0) {
                    if (planeAngle > flickTargetAngle) {
                        planeAngle = flickTargetAngle;
                    }
                } else {
                    if (planeAngle < flickTargetAngle) {
                        planeAngle = flickTargetAngle;
                    }
                }

                double angleRadians = Math.toRadians(planeAngle);
                planeSinAngle = (float) Math.sin(angleRadians);
                planeCosAngle = (float) Math.cos(angleRadians);
            }

        } else if (flightInProgress) {
            float origionalXPos = planeX;
            float origionalYPos = planeY;

            // process wind boost value, so the bar slowly goes down over time
            if (windBoostActive && (windBoostRemaining > 0f)) {
                windBoostRemaining -= WIND_BOOST_DECREMENT_VALUE * gameTime;
                if (windBoostRemaining < 0f) {
                    windBoostRemaining = 0f;
                    windBoostActive = false;
                }
                targetWindBoostRemaining = windBoostRemaining;

                // apply direct velocity
                planeVelocityX += VELOCITY_BOOST * gameTime;
            }

            // change the values if the plane has gone outside the buildings
            if ((planeMadeItThroughWindow) && (slowDownValue != FRICTION_SLOWDOWN_VALUE_OUTSIDE)) {
                slowDownValue += (12f * gameTime);
                if (slowDownValue > FRICTION_SLOWDOWN_VALUE_OUTSIDE)
                    slowDownValue = FRICTION_SLOWDOWN_VALUE_OUTSIDE;
            }

            float speedUpValue = (planeMadeItThroughWindow) ? FRICTION_SPEEDUP_VALUE_OUTSIDE : FRICTION_SPEEDUP_VALUE;

            // check if plane is pointing downwards or up
            if (planeSinAngle > 0) {
                planeVelocityX -= slowDownValue * planeSinAngle * gameTime;
            } else {
                // speed up if you are decending
                planeVelocityX -= speedUpValue * planeSinAngle * gameTime;
            }

            // slowly lose speed once outside
            if (planeMadeItThroughWindow) {
                planeVelocityX -= 2f * gameTime;
            }

            // y grows downward, so a positive angle moves the plane up. At 900 and 10 degrees: 900
            // * 0.174 * 0.3 is about 47 units per second.
            planeY += planeVelocityX * -planeSinAngle * Y_POSITION_VALUE * gameTime;

            float gravity = (planeMadeItThroughWindow) ? GRAVITY_OUTSIDE : GRAVITY;

            // add in gravity
            planeY += gravity * gameTime;

            // reduce the speed at which the x gets back to its correct position
            // as the plane gets slower
            planeTargetXPositionSpeed -= PLANE_XPOS_SPEED_VALUE * gameTime;
            if (planeTargetXPositionSpeed < PLANE_XPOS_SPEED_THRESHOLD_VALUE)
                planeTargetXPositionSpeed = PLANE_XPOS_SPEED_THRESHOLD_VALUE;

            // move the plane towards the target x position
            if (planeX > targetXPosition) {
                planeX -= planeTargetXPositionSpeed * gameTime;
                // clamp it not too far so it doesnt move in reverse
                if (planeX < targetXPosition)
                    planeX = targetXPosition;
            } else if (planeX < targetXPosition) {
                planeX += planeTargetXPositionSpeed * gameTime;
                // clamp it not too far so it doesnt move in reverse
                if (planeX > targetXPosition)
                    planeX = targetXPosition;
            }

            if (!diveBomb) {

                // Get the plane to go down if the velocity is lower than the
                // threshold and go up if it's higher
                float angleDecending = (planeMadeItThroughWindow) ? ANGLE_DESCENDING_VALUE_OUTSIDE : ANGLE_DESCENDING_VALUE;
                float angleClimbing = (planeMadeItThroughWindow) ? ANGLE_CLIMBING_VALUE_OUTSIDE : ANGLE_CLIMBING_VALUE;

                // change the values if the plane has gone outside the buildings
                if ((planeMadeItThroughWindow) && (angleThreshold != VELOCITY_ANGLE_THRESHOLD_OUTSIDE)) {
                    angleThreshold += 10f * gameTime;
                    if (angleThreshold > VELOCITY_ANGLE_THRESHOLD_OUTSIDE)
                        angleThreshold = VELOCITY_ANGLE_THRESHOLD_OUTSIDE;
                }

                // The pitch change grows with the square of the distance from the threshold, so
                // the sign test picks the direction. Velocity 600 against 700 gives 100 * 100 *
                // 0.0005 = 5 degrees per second down; velocity 900 gives 200 * 200 * 0.0003 = 12
                // degrees per second up.
                if ((planeVelocityX - angleThreshold) < 0) {
                    planeAngle -= (planeVelocityX - angleThreshold) * (planeVelocityX - angleThreshold) * angleDecending * gameTime;

                } else {
                    planeAngle += (planeVelocityX - angleThreshold) * (planeVelocityX - angleThreshold) * angleClimbing * gameTime;

                }

                // constantly pull the nose down
                planeAngle -= 20f * gameTime;

                // Nose-up is capped at 85 degrees. Passing -85 switches to dive mode, which skips
                // this whole branch on later frames because diveBomb is cleared only in reset.
                if (planeAngle > MAX_PLANE_ANGLE) {
                    planeAngle = MAX_PLANE_ANGLE;
                } else if (planeAngle < -MAX_PLANE_ANGLE && !diveBomb) {
                    // start a nose dive
                    planeAngle = -MAX_PLANE_ANGLE;
                    diveBomb = true;
                    System.out.println("Nose diving"); //$NON-NLS-1$
                }

                // animate angle changes
                double angleRadians = Math.toRadians(planeAngle);
                planeSinAngle = (float) Math.sin(angleRadians);
                planeCosAngle = (float) Math.cos(angleRadians);
            } else {
                // Make the plane angle back up to (-90deg + velocity delta)
                if ((planeAngle < -95f) || (diveBombLift)) {
                    if (planeAngle < -95f)
                        diveBombLift = true;
                    // if angle gets back up to "safe" angle then let them start
                    // going down again
                    if (planeAngle > -85f)
                        diveBombLift = false;

                    planeAngle += (planeVelocityX - VELOCITY_ANGLE_THRESHOLD)
                                    * (planeVelocityX - VELOCITY_ANGLE_THRESHOLD) * ANGLE_CLIMBING_VALUE * gameTime;
                } else {
                    planeAngle -= (planeVelocityX - VELOCITY_ANGLE_THRESHOLD)
                                    * (planeVelocityX - VELOCITY_ANGLE_THRESHOLD) * ANGLE_DESCENDING_VALUE * gameTime;
                }

                // animate angle changes
                double angleRadians = Math.toRadians(planeAngle);
                planeSinAngle = (float) Math.sin(angleRadians);
                planeCosAngle = (float) Math.cos(angleRadians);
            }
        }
    }

    private void updateHasThePlaneGoneOffScreen(float gameTime) {}

    protected void render(Graphics g) {
        int w = getLandscapeWidth();
        int h = getLandscapeHeight();

        // Draw background first
        int offsetX = (int) (backgroundScrollX * h / VIRTUAL_SCREEN_HEIGHT);
        g.drawImage(bgImage1, -offsetX, 0, Graphics.TOP | Graphics.LEFT);
        if (offsetX > w - cityBackgroundImage.getWidth())
            g.drawImage(bgImage2, -offsetX + cityBackgroundImage.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        if (bgHouse) {
            int houseOffset = (int) (houseScrollX * h / VIRTUAL_SCREEN_HEIGHT);
            g.drawImage(houseBackgroundImage, -houseOffset, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Draw plane
        g.drawImage(ImageHelper.rotateImage(planeImage, -planeAngle), (int) planeX * w / VIRTUAL_SCREEN_WIDTH, (int) planeY * h
                        / VIRTUAL_SCREEN_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);

        // Draw pause and sound button
        g.drawImage(pauseImage, 0, h - 25, Graphics.TOP | Graphics.LEFT);
        g.drawImage(soundImage, w, h - 25, Graphics.TOP | Graphics.RIGHT);

        // Draw wind bar
        int windBarOffsetX = (w - emptyWindBarImage.getWidth()) >> 1;
        // A full 100 units of wind fills 174 px, so 50 remaining gives 87 px. The clip shows that
        // many pixels of the full bar, starting 2 px in, and is reset to the whole screen so later
        // drawing is not cut off.
        int windBarWidth = (int) (174 * windBoostRemaining / 100);
        g.drawImage(windImage, w >> 1, 3, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(emptyWindBarImage, windBarOffsetX, 20, Graphics.TOP | Graphics.LEFT);
        g.setClip(windBarOffsetX + 2, 0, windBarWidth, h);
        g.drawImage(windBarImage, windBarOffsetX, 20, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, w, h);

        // Draw distance counter
        g.drawImage(distanceImage, 4, 3, Graphics.TOP | Graphics.LEFT);
        renderNumber(g, (int) score, 4, 20, Graphics.TOP | Graphics.LEFT);

        // Draw best counter
        g.drawImage(bestImage, w - 4, 3, Graphics.TOP | Graphics.RIGHT);
        renderNumber(g, best, w - 4, 20, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Digits are drawn right to left and overlap by 4 px each. The do-while draws a single 0 for
     * zero. With LEFT the x anchor is first moved to the right end; for three 20 px digits that is
     * 3 * 16 = 48 px.
     */
    protected void renderNumber(Graphics g, int number, int anchorX, int anchorY, int anchor) {
        // only the vertical part of the anchor is passed on to the digit
        // images, the horizontal part is used for calculating the X offset
        int verticalAnchor = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);

        int width = 0;
        int n = number;
        do {
            int d = n % 10;
            n /= 10;
            width += numberImage[d].getWidth() - 4;
        } while (n != 0);
        if ((anchor & Graphics.LEFT) != 0) {
            anchorX += width;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            anchorX += (width - 4) >> 1;
        } else {
            anchorX -= 4;
        }

        // digits are drawn from right to left
        n = number;
        do {
            int d = n % 10;
            n /= 10;
            anchorX -= numberImage[d].getWidth() - 4;
            g.drawImage(numberImage[d], anchorX, anchorY, Graphics.LEFT | verticalAnchor);
            width += numberImage[d].getWidth() - 4;
        } while (n != 0);
    }

    protected void pointerPressed(int screenX, int screenY) {

        // In portrait the frame is shown rotated by TRANS_ROT270, so touch points are rotated back
        // into landscape (x = height - y, y = x) before being scaled to the 480x320 virtual space.
        // Integer division truncates.
        if (!isLandscape()) {
            int temp = screenX;
            screenX = getHeight() - screenY;
            screenY = temp;
        }

        int x = screenX * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
        int y = screenY * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();

        // A press before flight starts a new flick with the plane 60 units above the finger. A
        // press in flight starts a boost only if wind remains.
        if (!flightInProgress) {
            flickingInProgress = true;
            keyboardLaunch = false;
            planeX = x;
            planeY = y - TOUCH_YPOS_BUFFER;

            flickStartingX = x;
            flickStartingY = y;
            timeSinceFlickingMovement = 0f;
            planeCanBeReleasedFromFlick = false;
            pixelsMovedForFlick = 0;
        } else {
            // Only activate wind boost if there's any left
            if (windBoostRemaining > 0f) {
                windBoostActive = true;
            }
        }

        touchOldX = x;
        touchOldY = y;
    }

    protected void pointerDragged(int screenX, int screenY) {
        if (!isLandscape()) {
            int temp = screenX;
            screenX = getHeight() - screenY;
            screenY = temp;
        }

        int x = screenX * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
        int y = screenY * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();

        if (flickingInProgress) {
            keyboardLaunch = false;
            planeX = x;
            planeY = y - TOUCH_YPOS_BUFFER;

            float deltaX = 0;
            boolean flickedBackwards = false;

            // Horizontal moves of 2 px or less do not count as movement, so small jitter does not
            // reset the pause timer or cancel levelling.
            int buffer = 2;
            if (x > touchOldX)
                deltaX = x - touchOldX;
            else
                deltaX = touchOldX - x;

            if (deltaX > buffer) {
                timeSinceFlickingMovement = 0f;
                levelOutThePlane = false;
                planeCanBeReleasedFromFlick = false;
            }

            // Dragging backwards cancels any release and clears the forward distance. The first
            // forward move after that restarts the timer and records a new starting point.
            if (x < touchOldX) {
                // swipe backwards
                flickedBackwards = true;
                planeCanBeReleasedFromFlick = false;
                pixelsMovedForFlick = 0;
            } else {
                if (!planeCanBeReleasedFromFlick) {
                    // we have just started flicking forward
                    timeSinceFlickingMovement = 0;
                    planeCanBeReleasedFromFlick = true;

                    // store the starting position so it can distribute velocity
                    flickStartingX = x;
                    flickStartingY = y;
                }
                // track the amount to flick right so it can be processed when
                // sent flying
                pixelsMovedForFlick += deltaX;
            }

            // deltaY is taken as old minus new so that dragging up gives a positive angle on a
            // downward-growing y axis. deltaY / hyp is in [-1, 1], and the test above keeps hyp
            // above zero.
            float deltaY = (touchOldY - y);
            deltaX = x - touchOldX;

            if ((deltaY != 0) || (deltaX != 0)) {

                float hyp = (float) Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));

                float angle = (float) Math.toDegrees(asin(deltaY / hyp));

                if (flickedBackwards)
                    angle = -angle;

                flickTargetAngle = angle;
            }
        }

        touchOldX = x;
        touchOldY = y;
    }

    protected void pointerReleased(int screenX, int screenY) {
        if (!isLandscape()) {
            int temp = screenX;
            screenX = getHeight() - screenY;
            screenY = temp;
        }

        int x = screenX * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
        int y = screenY * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();

        // A release launches only during a flick, before flight, within 2 s of the last movement
        // and after a forward move. Any other release turns the wind boost off, which is how
        // lifting the finger ends a boost in flight.
        if ((timeSinceFlickingMovement < FLICK_PAUSE_TIME_BUFFER) && (flickingInProgress) && (!flightInProgress)) {
            if (planeCanBeReleasedFromFlick) {
                launchPlane(x, y);
            }
        } else
            windBoostActive = false;
    }

    // The negative key codes are the device's navigation and fire keys
    protected void keyPressed(int keyCode) {
        System.out.println("Key pressed " + keyCode);
        switch (keyCode) {
        case KeyCodes.MIDDLE_SOFT_KEY:
        case Canvas.KEY_NUM5:
            if (!flightInProgress) {
                // The keyboard launch releases the plane from where it currently sits.
                launchPlane((int) planeX, (int) planeY);
            } else {
                windBoostActive = true;
            }
            break;

        case KeyCodes.RIGHT:
        case Canvas.KEY_NUM6:
            // In portrait the display is rotated, so the left and right keys pitch the plane; in
            // landscape the up and down keys do.
            if (!isLandscape()) {
                angleDownKeyPressed = true;
                keyboardLaunch = true;
            }
            break;

        case KeyCodes.LEFT:
        case Canvas.KEY_NUM4:
            if (!isLandscape()) {
                angleUpKeyPressed = true;
                keyboardLaunch = true;
            }
            break;

        case KeyCodes.DOWN:
        case Canvas.KEY_NUM8:
            if (isLandscape()) {
                angleDownKeyPressed = true;
                keyboardLaunch = true;
            }
            break;

        case KeyCodes.UP:
        case Canvas.KEY_NUM2:
            if (isLandscape()) {
                angleUpKeyPressed = true;
                keyboardLaunch = true;
            }
            break;

        default:
            break;
        }
    }

    protected void keyReleased(int keyCode) {
        System.out.println("Key released " + keyCode);
        switch (keyCode) {
        case KeyCodes.MIDDLE_SOFT_KEY:
        case Canvas.KEY_NUM5:
            windBoostActive = false;
            break;

        case KeyCodes.RIGHT:
        case Canvas.KEY_NUM6:
            angleDownKeyPressed = false;
            break;

        case KeyCodes.LEFT:
        case Canvas.KEY_NUM4:
            angleUpKeyPressed = false;
            break;

        case KeyCodes.DOWN:
        case Canvas.KEY_NUM8:
            angleDownKeyPressed = false;
            break;

        case KeyCodes.UP:
        case Canvas.KEY_NUM2:
            angleUpKeyPressed = false;
            break;

        default:
            break;
        }
    }

    public boolean isLandscape() {
        int w = getWidth();
        int h = getHeight();
        return (w > h);
    }

    /**
     * The larger screen dimension is always treated as the width and the smaller as the height.
     */
    public int getLandscapeWidth() {
        int w = getWidth();
        int h = getHeight();
        return (w > h) ? w : h;
    }

    public int getLandscapeHeight() {
        int w = getWidth();
        int h = getHeight();
        return (h < w) ? h : w;
    }

    /**
     * Solves sin(x) = a by Newton's method, starting from x = a and stopping once sin(x) is within
     * 0.001 of a; the result is in radians. For a = 0.5 one step gives 0.5 + 0.0235 = 0.5235,
     * whose sine is 0.49999.
     */
    public static double asin(double a) {
        // x(k+1) = x - (sin(x) - a)/cos(x)
        double x = a;
        double aerr = 0.001;
        do {
            x -= (Math.sin(x) - a) / Math.cos(x);
        } while (Math.abs(Math.sin(x) - a) > aerr);
        return x;
    }


}
