package com.zaltebex.paperglider.game;

import com.zaltebex.helper.KeyCodes;
import com.zaltebex.helper.SaveData;
import com.zaltebex.helper.SoundItem;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.views.MenuView;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameViewBase extends GameCanvas implements Runnable {

	// Virtual screen size of our game
	protected static final int VIRTUAL_SCREEN_WIDTH = 480;
	protected static final int VIRTUAL_SCREEN_HEIGHT = 320;
	
	protected static final int PLANE_WIDTH = 64;
	protected static final int PLANE_HEIGHT = 24;
	
	// Friction values: slowdown applies while climbing, speedup while descending
	protected static final float FRICTION_SPEEDUP_VALUE = 500;
	protected static final float FRICTION_SLOWDOWN_VALUE = 300;
	protected static final float FRICTION_SPEEDUP_VALUE_OUTSIDE = 550;
	protected static final float FRICTION_SLOWDOWN_VALUE_OUTSIDE = 475;
	
	// Scales the vertical movement from velocity and angle
	protected static final float Y_POSITION_VALUE = 0.3f;
	
	// Downward drift per second, inside and outside
	protected static final float GRAVITY = 20;
	protected static final float GRAVITY_OUTSIDE = 12;
	
	// Minimum speed of the plane towards its target x position
	protected static final float PLANE_XPOS_SPEED_THRESHOLD_VALUE = 0.1f;
	// Rate at which that speed decays
	protected static final float PLANE_XPOS_SPEED_VALUE = 0.5f;
	
	// Angle change rates below and above the velocity threshold
	protected static final float ANGLE_DESCENDING_VALUE = 0.0005f;
	protected static final float ANGLE_CLIMBING_VALUE = 0.0003f;
	
	protected static final float ANGLE_DESCENDING_VALUE_OUTSIDE = 0.0006f;
	protected static final float ANGLE_CLIMBING_VALUE_OUTSIDE = 0.0003f;
	
	// What is the point where the plane changes from climbing to descending
	protected static final float VELOCITY_ANGLE_THRESHOLD = 700;
	protected static final float VELOCITY_ANGLE_THRESHOLD_OUTSIDE = 800;
	
	// Maximum plane angle in degrees
	protected static final float MAX_PLANE_ANGLE = 85.0f;
	
	// Starting x position of the plane
	protected static final int PLANE_XPOS_VALUE = 100;
	protected static final float WIND_BOOST_DECREMENT_VALUE = 20;
	protected static final float WIND_BOOST_INITIAL_VALUE = 100;
	protected static final float VELOCITY_BOOST = 200;
	
	protected static final float BACKGROUND_CITY_SCROLL_VALUE = 0.016f;
	protected static final float BACKGROUND_CITY_SCROLL_ANGLE_VALUE = 5.0f;
	
	// Touch buffer from finger to plane origin
	protected static final int TOUCH_YPOS_BUFFER = 60;	
	
	// Settings to determine time of levelling out the plane
	protected static final float FLICK_TARGET_ANGLE_VALUE = 10.0f;
	protected static final float FLICK_LEVEL_ANGLE_VALUE = 200.0f;
	protected static final float FLICK_TIME_UNTIL_LEVEL_THE_PLANE = 0.3f;
	
	// Launch tuning values
	protected static final float FLICK_PAUSE_TIME_BUFFER = 2.0f;
	protected static final float VELOCITY_STARTING_BOOST = 12;
	protected static final float FLICK_VALUE = 750;
	
	protected static final float VELOCITY_MAX_VALUE = 1000;
	
	protected static final float VELOCITY_MINIMUM_VALUE = 600;
	
	protected static final float FLICK_MIN_PIXEL_DISTANCE = 6;
	
	
	protected Graphics g;
	
	protected Image doubleBuffer;
	protected volatile Thread gameThread;

	
	protected float score;	
	protected int best;
	protected boolean isHighScore;
	protected String playerName = "AAA";

	
	// Touch variables
	protected int touchOldX, touchOldY;	

	// Fly-ey plane stuff
	protected float planeX, planeY;
	protected float planeVelocityX, planeVelocityY;
	protected float planeAngle;
	protected float planeSinAngle;
	protected float planeCosAngle;

	protected boolean windBoostActive;
	protected float windBoostRemaining;
	protected float targetWindBoostRemaining;
	
	protected boolean planeMadeItThroughWindow;
	protected float slowDownValue;
	protected float planeTargetXPositionSpeed;
	protected float targetXPosition;
	protected boolean diveBomb;
	protected boolean diveBombLift;
	protected float angleThreshold;
	protected float flickStartingX, flickStartingY;	
	

	protected boolean flightInProgress, flickingInProgress, keyboardLaunch, planeCanBeReleasedFromFlick, levelOutThePlane;
	protected float flickTargetAngle, timeSinceFlickingMovement;
	protected int pixelsMovedForFlick;
	
	// game state
	protected boolean angleDownKeyPressed, angleUpKeyPressed, gameIsOver, returnToMenu, paused;
	
	// timers / game loop stuff
	protected long lastTime, elapsedMillis, currentTime;

	protected SoundItem windBoostSound, crunchSound;
	
	protected int currentLoopSound;

	public GameViewBase()
	{
		// Passing false keeps key events flowing to keyPressed and keyReleased.
		super(false);
		setFullScreenMode(true);
		init();
		
		// This is sized after full-screen mode is set, so it uses the full landscape dimensions.
		doubleBuffer = Image.createImage(getLandscapeWidth(), getLandscapeHeight());
		reset();
	}
	
	public void showNotify(){
		System.out.println("showNotify");
		// Resetting the clock stops the first dt after a resume from including the time spent
		// hidden.
		lastTime = System.currentTimeMillis();
		// get the graphics object from the double buffer so all drawing is done to the buffer which can then be put on the screen using the flushGraphics method. This is required by the Graphics Canvas class 
		g = getGraphics();
		gameThread = new Thread(this);
		gameThread.start();
		
		if (!gameIsOver && SaveData.getInstance().soundOn) changeBackgroundSound(currentLoopSound, true);
	}
	
	protected void hideNotify()
	{
		System.out.println("hideNotify");
		// Stops the game loop
		gameThread = null;
		windBoostSound.stop();
		crunchSound.stop();
	}
	
	public void run() {
		
		// check it to make sure it's not been already set to null, so event thread has a chance to kill it     	
		if (gameThread == null) return;
		currentTime = System.currentTimeMillis();
		elapsedMillis = currentTime - lastTime;
		// Milliseconds become seconds: 40 ms gives dt 0.04.
		float dt = elapsedMillis / 1000f;
		
		lastTime = currentTime;
		update(dt);
		
		repaint();
		
		// Re-queues run() on the display's event thread after the pending repaint, which is what
		// keeps the loop going. It stops once hideNotify() clears gameThread.
		Main.getInstance().getDisplay().callSerially(this);
	}
	
	protected void init()
	{
		windBoostSound = new SoundItem("/disappear off screen.wav", false);
		crunchSound = new SoundItem("/paper crunch.wav", false);
		// -1 means no loop sound has been chosen yet.
		currentLoopSound = -1;
	}
	
	public void reset()
	{
		score = 0;
		// Load best
		best = SaveData.getInstance().highScores[0];
		planeX = PLANE_XPOS_VALUE;
		planeY = 100;
		planeAngle = 0;
		diveBomb = false;
		diveBombLift = false;
		flickTargetAngle = 0;
		flickingInProgress = true;
		flightInProgress = false;
		keyboardLaunch = true;
		
		planeMadeItThroughWindow = false;
		slowDownValue = FRICTION_SLOWDOWN_VALUE;
		angleThreshold = VELOCITY_ANGLE_THRESHOLD;
		targetXPosition = 192;
		planeTargetXPositionSpeed = 100;
		windBoostActive = false;
		windBoostRemaining = WIND_BOOST_INITIAL_VALUE;


        angleDownKeyPressed = false;
        angleUpKeyPressed = false;
        gameIsOver = false;
        paused = false;
        returnToMenu = false;
        
    	stopBackgroundSound();
    		// Sound starts only while the view is shown. The constructor's reset runs before any
    		// thread exists, so it stays silent.
    		if (gameThread != null && SaveData.getInstance().soundOn) changeBackgroundSound(0, true);
	}
	
	// User tells the plane to launch
	protected void launchPlane(int x, int y)
	{
		flickingInProgress = false;
		flightInProgress = true;
		
		// Launch speed from the distance between the flick start and the release point
		float dx = flickStartingX - x;
		float dy = flickStartingY - y;
		// Launch speed is the flick length * 0.3 * 12. A 50 px flick gives 180.
		planeVelocityX = (float) Math.sqrt( dx * dx + dy * dy) * Y_POSITION_VALUE * VELOCITY_STARTING_BOOST;
		
		// Each second of pause since the last movement takes 750 off.
		planeVelocityX -= timeSinceFlickingMovement * FLICK_VALUE;
		
		System.out.println("Launch velocity = " + planeVelocityX + " angle " + planeAngle );
		
		// MIN velocity value
		if ( planeVelocityX <= VELOCITY_MINIMUM_VALUE || pixelsMovedForFlick < FLICK_MIN_PIXEL_DISTANCE )
		{
			planeVelocityX = VELOCITY_MINIMUM_VALUE;			
		}
		// MAX velocity value
		else if ( planeVelocityX > VELOCITY_MAX_VALUE)
		{
			planeVelocityX = VELOCITY_MAX_VALUE;
		}
		System.out.println("Launch velocity = " + planeVelocityX + " angle " + planeAngle );
		
		// Launch speed ends up fixed regardless of the flick
		planeVelocityX = VELOCITY_MAX_VALUE - 100;
		
	}
	
	protected final void setGameIsOver()
	{
		// The check runs before gameIsOver is set. The score is truncated to int.
		isHighScore = SaveData.getInstance().isHighScore((int)score);
		
		gameIsOver = true;
		
		stopBackgroundSound();
		if (score > 1700){
			SaveData.getInstance().shownInstructions = true;
		}
	}
	
	protected final void update(float dt)
	{
		// While paused, even the return-to-menu request waits.
		if (paused) return;
		
		if (gameIsOver == false)
		{
			updatePlane(dt);
			updateBackground(dt);
			updateHasThePlaneGoneOffScreen(dt);
			
			// The plane has to pass through the window gap at this score
			if ( score >= 1700 && score <= 1750 )
			{
				if ( planeY > 220 || planeY < 80 )
				{
					setGameIsOver();
					if (SaveData.getInstance().soundOn) crunchSound.play();
				}
			}
			
			
		}
		
		// This is checked even after the game is over, so the menu can be reached from the end
		// screen.
		if (returnToMenu)
		{
			Main.getInstance().getMenuView().setCurrentMenu(MenuView.MAIN_MENU);
			Main.getInstance().showMenuView();			
		}
	}

	abstract protected void updateBackground(float dt);
	
	/**
	 * This is an empty hook for subclasses, as is stopBackgroundSound().
	 */
	protected void changeBackgroundSound(int soundIndex, boolean loop){
		
	}

	protected void stopBackgroundSound() {
	}

	protected final void updatePlane(float dt)
	{
		if (flickingInProgress)
		{			
			// Apply keyboard angle inputs
			if ( angleUpKeyPressed )
			{
				System.out.println("angle up");
				planeCanBeReleasedFromFlick = true;
				timeSinceFlickingMovement = 0;
				// Keys turn the target at 200 deg/s, held within ±89.
				flickTargetAngle += FLICK_LEVEL_ANGLE_VALUE * dt;
				if ( flickTargetAngle > 89 )
				{
					flickTargetAngle = 89;
				}
			}
			else if ( angleDownKeyPressed )
			{
				System.out.println("angle down");
				planeCanBeReleasedFromFlick = true;
				timeSinceFlickingMovement = 0;
				flickTargetAngle -=  FLICK_LEVEL_ANGLE_VALUE * dt;
				if ( flickTargetAngle < -89 )
				{
					flickTargetAngle = -89;
				}
			}
			
			// Level out the plane after a pause in touch movement
			timeSinceFlickingMovement += dt;
			// Touch flicks level out after 0.3 s without movement. Keyboard aiming keeps its
			// angle.
			if ( timeSinceFlickingMovement > FLICK_TIME_UNTIL_LEVEL_THE_PLANE && planeAngle != 0 && !keyboardLaunch )
			{
				levelOutThePlane = true;
			}
			
			if ( levelOutThePlane )
			{
				if ( planeAngle > 0 )
				{
					planeAngle -= FLICK_LEVEL_ANGLE_VALUE * dt;
					if ( planeAngle < 0 )
					{
						planeAngle = 0;
						levelOutThePlane = false;
						// Needs to be set to 0 whenever the plane is levelled up
						flickTargetAngle = 0;
					}
				}
				else
				{
					planeAngle += FLICK_LEVEL_ANGLE_VALUE * dt;
					if ( planeAngle > 0 )
					{
						planeAngle = 0;
						levelOutThePlane = false;
						flickTargetAngle = 0;
					}
				}
				
				// Physics reads only the cached sine and cosine, so every change to planeAngle has
				// to refresh them.
				double angleInRadians = Math.toRadians( planeAngle );
				planeSinAngle = (float) Math.sin(angleInRadians);
				planeCosAngle = (float) Math.cos(angleInRadians);
				
				
			}
			else // Adjust the angle linearly, to the target angle
			{
				
			
				// Adjust plane angle towards flick target angle
				if ( planeAngle != flickTargetAngle )
				{
					// Move towards the target angle
					if ( flickTargetAngle != 0 )
					{
						// The step is proportional to the target. With a target of 30 and dt 0.05,
						// the angle moves 15 degrees. The clamp below stops the overshoot.
						planeAngle += FLICK_TARGET_ANGLE_VALUE * flickTargetAngle * dt;
					}
					else // It must be moving to 0 degree
					{
						// If positive angle, reduce by flick angle
						if ( planeAngle > 0  )
						{
							planeAngle -= FLICK_TARGET_ANGLE_VALUE * dt;
							if ( planeAngle < 0 )
							{
								planeAngle = 0;
							}
						}
						else
						{
							planeAngle -= FLICK_TARGET_ANGLE_VALUE * dt;
							if ( planeAngle > 0 )
							{
								planeAngle = 0;							
							}
						}
					}
					
				}
				
				// Level out angle if it's greater than intended
				if ( flickTargetAngle > 0 )
				{
					if ( planeAngle > flickTargetAngle )
					{
						planeAngle = flickTargetAngle;
					}
				}
				else
				{
					// A target of 0 falls into this branch, so any negative angle snaps straight
					// to 0 here.
					if ( planeAngle < flickTargetAngle )
					{
						planeAngle = flickTargetAngle;
					}
				}
				
				double angleInRadians = Math.toRadians( planeAngle );
				planeSinAngle = (float) Math.sin(angleInRadians);
				planeCosAngle = (float) Math.cos(angleInRadians);
			}
		}
		else if (flightInProgress)
		{
			float oldPlaneX = planeX;
			float oldPlaneY = planeY;
			
	        if (windBoostActive && windBoostRemaining > 0)
	        {
	        	// A full boost of 100 at 20 per second lasts 5 s and adds 200 px/s of speed each
	        	// second.
	        	windBoostRemaining -= WIND_BOOST_DECREMENT_VALUE * dt;
	        	if (windBoostRemaining < 0)
	        	{
	    			windBoostRemaining = 0;
	    			windBoostActive = false;
	        	}
	    		targetWindBoostRemaining = windBoostRemaining;
	        	planeVelocityX += VELOCITY_BOOST * dt;		        		
	        }
    		
	        // Ease the friction towards the outside value
	        if ( planeMadeItThroughWindow && slowDownValue != FRICTION_SLOWDOWN_VALUE_OUTSIDE )
	        {
	        	// The outside friction is eased in. From 300 to 475 at 12/s takes about 14.6 s.
	        	slowDownValue += 12 * dt; 
	        	if ( slowDownValue > FRICTION_SLOWDOWN_VALUE_OUTSIDE )
	        	{
	        		slowDownValue = FRICTION_SLOWDOWN_VALUE_OUTSIDE;
	        	}
	        }
	        
	        // Friction depends on the climb direction and on whether the plane is outside
	        float frictionValue = planeMadeItThroughWindow ? FRICTION_SPEEDUP_VALUE_OUTSIDE : FRICTION_SPEEDUP_VALUE;
	        float frictionForce;
	        // Climbing always brakes by slowDownValue * sine. Descending gives a negative force,
	        // so speed rises: at -30 degrees, 500 * -0.5 subtracted per second adds 250 px/s.
	        if ( planeSinAngle > 0 )
	        {
	        	 frictionForce = slowDownValue * planeSinAngle;
	        }
	        else
	        {
	        	 frictionForce = frictionValue * planeSinAngle;
	        }
	        planeVelocityX -= frictionForce * dt;	        
	        
	        if ( planeMadeItThroughWindow )
	        {
	        	planeVelocityX -= 2f * dt;
	        }
	        
    		// ------------------ Y Physics -------
    		
    		// Calc movement on y based on x directional velocity and the angle ( flat will add no height, straight up will add a lot, nose dive will remove lots of height
	        planeY += (-planeSinAngle * planeVelocityX * Y_POSITION_VALUE) * dt;
	        
	        // Gravity pulls the plane down
	        float gravityValue = planeMadeItThroughWindow ? GRAVITY_OUTSIDE : GRAVITY;
	        planeY += gravityValue*dt;
	        
	        // Slow the approach towards the target x position
	        planeTargetXPositionSpeed -= PLANE_XPOS_SPEED_VALUE * dt;
	        if (planeTargetXPositionSpeed < PLANE_XPOS_SPEED_THRESHOLD_VALUE)
	        {
	        	planeTargetXPositionSpeed = PLANE_XPOS_SPEED_THRESHOLD_VALUE;
	        }
	        // Move the plane towards the target x position
    		if (planeX > targetXPosition)
    		{
    			planeX -= planeTargetXPositionSpeed * dt;
    			if (planeX < targetXPosition) planeX = targetXPosition;
    		}
    		else if (planeX < targetXPosition)
    		{
    			planeX += planeTargetXPositionSpeed * dt;
    			if (planeX > targetXPosition) planeX = targetXPosition;
    		}

    		if ( !diveBomb )
    		{
    			// Update the angle of the plane
    	        float angleDescendingValue = planeMadeItThroughWindow ? ANGLE_DESCENDING_VALUE_OUTSIDE : ANGLE_DESCENDING_VALUE;
    	        float angleClimbingValue = planeMadeItThroughWindow ? ANGLE_CLIMBING_VALUE_OUTSIDE : ANGLE_CLIMBING_VALUE;
    	        
    	        if ( planeMadeItThroughWindow && angleThreshold != VELOCITY_ANGLE_THRESHOLD_OUTSIDE )
    	        {
    	        	// The threshold eases from 700 to 800 at 10/s, which takes 10 s.
    	        	angleThreshold += 10 * dt;
    	        	if ( angleThreshold > VELOCITY_ANGLE_THRESHOLD_OUTSIDE )
    	        	{
    	        		angleThreshold = VELOCITY_ANGLE_THRESHOLD_OUTSIDE;
    	        	}
    	        }

    			// Below the threshold the nose drops, above it the nose rises
    			if (planeVelocityX - angleThreshold < 0)
    			{
    				planeAngle -= (planeVelocityX-angleThreshold) * (planeVelocityX-angleThreshold) * angleDescendingValue * dt;
    			}
    			else
    			{
    				planeAngle += (planeVelocityX-angleThreshold) * (planeVelocityX-angleThreshold) * angleClimbingValue * dt;
    			}
    			
    			// Constant downward drift of the angle
    			planeAngle -= 20 * dt;
    			
		        double angleInRadians;
		        
		        if ( planeAngle > MAX_PLANE_ANGLE )
		        {
		        	planeAngle = MAX_PLANE_ANGLE;
		        }
		        // Past the lower limit the plane starts a nose dive
		        else if ( planeAngle < -MAX_PLANE_ANGLE && !diveBomb )
		        {
		        	planeAngle = -MAX_PLANE_ANGLE;
		        	diveBomb = true;
		        	System.out.println("Nose diving");
		        }
		        
				angleInRadians = Math.toRadians( planeAngle );
				planeSinAngle = (float) Math.sin(angleInRadians);
				planeCosAngle = (float) Math.cos(angleInRadians);

    		}
    		// Nose dive: drops past -95 degrees, then lifts until back above -85
    		else
    		{
    			// Hysteresis: the lift starts once the angle falls below -95 and keeps going until
    			// it is back above -85. This mode always uses the inside constants, and only
    			// reset() clears diveBomb.
    			if ( planeAngle < -95 || diveBombLift )
    			{
    				if ( planeAngle < -95 )
    				{
    					diveBombLift = true;
    				}
    	    			if ( planeAngle > -85 )
    	    			{
    	    				diveBombLift = false;
    	    			}

    					planeAngle += (planeVelocityX-VELOCITY_ANGLE_THRESHOLD) * (planeVelocityX-VELOCITY_ANGLE_THRESHOLD) * ANGLE_CLIMBING_VALUE * dt;
			        
    			}
    			else
    			{
    				planeAngle -= (planeVelocityX-VELOCITY_ANGLE_THRESHOLD) * (planeVelocityX-VELOCITY_ANGLE_THRESHOLD) * ANGLE_DESCENDING_VALUE * dt;    			
    			}
    		
				double angleInRadians = Math.toRadians( planeAngle );
				planeSinAngle = (float) Math.sin(angleInRadians);
				planeCosAngle = (float) Math.cos(angleInRadians);
    		}
		}
	}
		
	
	protected void updateHasThePlaneGoneOffScreen(float dt) {

        // The nose and the two tail corners of the rotated plane. The game ends only when all
        // three are past the same edge.
        float endY = planeY + (planeSinAngle * (PLANE_WIDTH/2) + planeCosAngle * 0);	
        
        float endY2 = planeY + (-planeSinAngle * -(PLANE_WIDTH/2) + planeCosAngle * -(PLANE_HEIGHT/2));	
        
        float endY3 = planeY + (-planeSinAngle * -(PLANE_WIDTH/2) + planeCosAngle * (PLANE_HEIGHT/2));
        
        // All three points of the plane above the screen
        if ( endY <= 0 && endY2 <= 0 && endY3 <= 0)
        {
            
    		setGameIsOver();
    		// Leaving from the top plays the boost sound, and hitting the bottom plays the crunch.
    		if (SaveData.getInstance().soundOn) windBoostSound.play();
        }
        else if ( endY >= VIRTUAL_SCREEN_HEIGHT && endY2 >= VIRTUAL_SCREEN_HEIGHT && endY3 >= VIRTUAL_SCREEN_HEIGHT )
        {
            setGameIsOver();
            if (SaveData.getInstance().soundOn) crunchSound.play();
        }
	}
	
	abstract public void paint(Graphics g);
	
	/**
     * PointerListener Implementation
     */
    protected void pointerPressed ( int x, int y )
    {
			// Rotate touches when not in landscape mode
			if ( !isLandscape() )
			{
				int temp = x;
				x = getHeight() - y;
		        y = temp;
			}
    	
		// The multiply comes before the divide so integer division does not throw away the scale.
		x = x * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
		y = y * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();
		
		// Before flight a touch picks up the plane, during flight it triggers the wind boost
        if ( !flightInProgress )
        {
        	flickingInProgress = true;
        	keyboardLaunch = false;
        	planeX = x;
        	// The plane is held 60 px above the finger so it stays visible.
        	planeY = y - TOUCH_YPOS_BUFFER;
        	
        	flickStartingX = x;
        	flickStartingY = y;
        	
        	timeSinceFlickingMovement = 0;
        	planeCanBeReleasedFromFlick = false;
        	
        	pixelsMovedForFlick = 0;
        	
		}
        else
        {

	        if (windBoostRemaining > 0)
	        {
	        	windBoostActive = true;
	        	if (SaveData.getInstance().soundOn) windBoostSound.play();
	        }
        }
        
        touchOldX = x;
        touchOldY = y;
    }
    
    
    
    protected void pointerDragged ( int x, int y )
    {
			// Rotate touches when not in landscape mode
			if ( !isLandscape() )
			{
				int temp = x;
				x = getHeight() - y;
		        y = temp;
			}
    	
		x = x * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
		y = y * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();
		
		// To keep things simple, same function. This will allow the user to move the plane around the screen as well as flick it
        if ( flickingInProgress )
        {
        	keyboardLaunch = false;
        	planeX = x;
        	planeY = y - TOUCH_YPOS_BUFFER;
	
        	int pixelDistanceThresholdFollowingNewXAxisBeforeFlickIsLockedIn = 2;
        	
        	float distance;
        	
        	if ( x > touchOldX )
        	{
        		distance = x - touchOldX;
        	}
        	else
        	{
        		distance = touchOldX - x;
        	}
        	
        	// Only moves of more than 2 px count as movement. Smaller jitter does not reset the
        	// pause timer.
        	if ( distance > pixelDistanceThresholdFollowingNewXAxisBeforeFlickIsLockedIn ) 
        	{
        		timeSinceFlickingMovement = 0;
        		levelOutThePlane = false;
        		planeCanBeReleasedFromFlick = false;
        	}
        	
        	// If the user moves left, they can't fire
        	boolean goingLeft = false;
        	// Dragging left disarms the flick and clears the distance counted so far.
        	if ( x < touchOldX )
        	{
        		goingLeft = true;
        		planeCanBeReleasedFromFlick = false;
        		pixelsMovedForFlick = 0;
        	}
        	else
        	{
        		// Going right again starts a new flick from this point
        		if ( !planeCanBeReleasedFromFlick )
        		{
            		timeSinceFlickingMovement = 0;
            		planeCanBeReleasedFromFlick = true;
                	flickStartingX = x;
                	flickStartingY = y;
        		}
        		
        		pixelsMovedForFlick += distance;
        	}
        	
        	// Angle of the last drag step, in degrees
        	float yOpposite = touchOldY - y;
        	float xAdjacent = x - touchOldX;
        	
        	// sin^-1 ( o / h )
        	
        	// Check for the divide by 0 in the asin command
        	if ( yOpposite != 0 || xAdjacent != 0 )
        	{
	        	// Screen y grows downward, so yOpposite is flipped to make an upward drag a
	        	// positive angle. A left drag negates the angle to mirror it.
	        	float angle = (float) Math.toDegrees( asin( yOpposite / (float) Math.sqrt( yOpposite * yOpposite + xAdjacent * xAdjacent ) ) );
	        	
	        	if (goingLeft)
	        	{
	        		angle = -angle;
	        	}
	        	
	        	flickTargetAngle = angle;
        	}
        }
        
        touchOldX = x;
        touchOldY = y;
    }
 
    protected void pointerReleased ( int x, int y )
    {
				// Rotate touches when not in landscape mode
				if ( !isLandscape() )
				{
					int temp = x;
					x = getHeight() - y;
			        y = temp;
				}
	    	
			x = x * VIRTUAL_SCREEN_WIDTH / getLandscapeWidth();
			y = y * VIRTUAL_SCREEN_HEIGHT / getLandscapeHeight();
		
		// A launch needs an armed flick released within 2 s of the last real movement. Every
		// release during flight ends up in the else branch and stops the wind boost.
		if ( timeSinceFlickingMovement < FLICK_PAUSE_TIME_BUFFER && flickingInProgress && !flightInProgress )
		{		
			if (planeCanBeReleasedFromFlick)
			{
				launchPlane(x, y);
			}
        }
        else
        {
	        windBoostActive = false;
        }
        
        
    }
    
    protected void keyPressed( int keyCode )
    {
		  System.out.println("Key pressed " + keyCode);
		
		 switch ( keyCode )
		 {
		 	case KEY_NUM5:
			case KeyCodes.MIDDLE_SOFT_KEY:
			{
				if ( !flightInProgress )
				{
					launchPlane((int)planeX, (int)planeY);
				}
				else
				{
					// Activation is not gated here, but the flight update applies a boost only
					// while some remains.
					windBoostActive = true;
				}
				break;
			}
			
			case KEY_NUM6:
			case KeyCodes.RIGHT:
			{
				// Flick trigger
				if ( !isLandscape() )
				{
					angleDownKeyPressed = true;
					keyboardLaunch = true;
				}
				break;
			}
			
			case KEY_NUM4:
			case KeyCodes.LEFT:
			{
				// Flick trigger
				if ( !isLandscape() )
				{
					angleUpKeyPressed = true;
					keyboardLaunch = true;
				}
				break;
			}
			
			case KEY_NUM8:
			case KeyCodes.DOWN:
			{
				// Flick trigger
				if ( isLandscape() )
				{
					angleDownKeyPressed = true;
					keyboardLaunch = true;
				}
				
				break;
			}
			
			case KEY_NUM2:
			case KeyCodes.UP:
			{
				// Flick trigger
				if ( isLandscape() )
				{
					angleUpKeyPressed = true;
					keyboardLaunch = true;
				}
				
				break;
			}
		}
	}
	
	protected void keyReleased( int keyCode )
	{
		System.out.println("Key released " + keyCode);
		
		 switch ( keyCode )
		 {
		 	case KEY_NUM5:
			case KeyCodes.MIDDLE_SOFT_KEY:
			{
				windBoostActive = false;
				break;
			}
			
			case KEY_NUM6:
			case KeyCodes.RIGHT:
			{
				angleDownKeyPressed = false;
				break;
			}

			
			case KEY_NUM4:
			case KeyCodes.LEFT:
			{
				angleUpKeyPressed = false;
				break;
			}
			
			case KEY_NUM8:
			case KeyCodes.DOWN:
			{
				angleDownKeyPressed = false;
				break;
			}
			
			case KEY_NUM2:
			case KeyCodes.UP:
			{
				angleUpKeyPressed = false;
				break;
			}
		}
	}



    public boolean isLandscape()
    {
    	return ( getWidth() > getHeight() );
    }
    
    
        
    public int getLandscapeWidth()
    {
    	int width = getWidth();
    	int height = getHeight();
    	
    	// This is the larger screen side. A square screen returns the same value for both.
    	return ( width > height ) ? width : height;
    }
    
    public int getLandscapeHeight()
    {
    	int width = getWidth();
    	int height = getHeight();
    	
    	return ( height < width ) ? height : width;
    }
    
    /**
     * CLDC's Math has no asin, so this solves sin(ang) = a by Newton iteration, starting at ang =
     * a, until within 0.001. Input must lie in [-1, 1]; the result is in radians.
     */
    public static double asin(double a /* sine */ ) 
    {
        double ang;     /* Angle (output) */

        /* Newton iteration on sin(ang) = a */
        ang = a;
        do {
            ang -= (Math.sin(ang) - a) / Math.cos(ang);
        } while(Math.abs(Math.sin(ang) - a) > 0.001);

        return(ang);
    }
    
    public void setPlayerName(String playerName){
    	this.playerName = playerName;
    }
    
    public void saveScore(){
    	// This saves only after the game has ended. The score is truncated to int.
    	if (gameIsOver) SaveData.getInstance().reportScore((int)score, playerName);
    }
    
    public void pause(){
    	
		Main.getInstance().getMenuView().playSelectSound();
		System.out.println("Paused");
		paused = true;
	}
	
	public void unpause(){
		System.out.println("Paused");
		paused = false;
	}
}
