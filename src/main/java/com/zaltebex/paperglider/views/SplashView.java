/*
 * Full-screen canvas that shows one splash image, loaded once in the constructor, drawn as is on a
 * landscape screen and rotated 270 degrees on a portrait one.
 */
package com.zaltebex.paperglider.views;

import com.zaltebex.helper.ImageLoader;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SplashView extends Canvas
{
    private Image splash;

    public SplashView ()
    {
        setFullScreenMode ( true );

        try
        {
            splash = ImageLoader.getInstance ().loadImage ( "/splash_zaltebex.png" );
        }
        catch ( IOException e )
        {
            System.out.println ( "Image loading error." );
        }
    }

    public void paint ( Graphics g )
    {
        if ( isLandscape () )
        {
            g.drawImage ( splash, 0, 0, Graphics.TOP | Graphics.LEFT );
        }
        else
        {
            int width = getLandscapeWidth ();
            int height = getLandscapeHeight ();
            g.drawRegion ( splash, 0, 0, width, height, Sprite.TRANS_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT );
        }
    }

	/**
	 * Only a strictly wider screen counts as landscape, so a square screen takes the rotated path.
	 */
	public boolean isLandscape ()
	{
		int width = getWidth ();
		int height = getHeight ();

		return width > height;
	}

    /**
     * Returns the larger of the two screen dimensions whatever the orientation, while
     * getLandscapeHeight returns the smaller, e.g. 240 by 320 gives 320 and 240.
     */
    public int getLandscapeWidth ()
    {
        int width = getWidth ();
        int height = getHeight ();

        return width > height ? width : height;
    }

    public int getLandscapeHeight ()
    {
        int width = getWidth ();
        int height = getHeight ();

        return height < width ? height : width;
    }
}
