package com.zaltebex.helper;

import javax.microedition.lcdui.Image;

/**
 * Class containing helper functions for manipulating images
 *
 */
public class ImageHelper 
{
	/**
	 * Rotates an image by a specified angle
	 * @param src The image
	 * @param angle The angle to create the rotated image at
	 * @return The rotated image
	 */
	public static Image rotateImage(Image src, float angle)
	{
	    int w = src.getWidth();
	    int h = src.getHeight();

	    // The output is the same size as the input, so rotated corners are cropped.
	    int[] rawInput = new int[w * h];
	    src.getRGB(rawInput, 0, w, 0, 0, w, h);

	    int[] rawOutput = new int[w * h];

	    double radians = angle * Math.PI / 180;

	    float sin = (float) Math.sin(radians);
	    float cos = (float) Math.cos(radians);

	    // 8-bit fixed point: 1.0 is 256. At 90 degrees sin becomes 256 and cos becomes 0.
	    final int fixedPointShift = 8;
	    int sinFixedPoint = (int) (sin * (1 << fixedPointShift));
	    int cosFixedPoint = (int) (cos * (1 << fixedPointShift));

	    int dw = w;

	    // Source coordinate, in fixed point, for output pixel (0,0), rotating about the image
	    // centre. Each output pixel samples the source rather than pushing pixels into the output.
	    int x0 = cosFixedPoint * -(w / 2) + sinFixedPoint * -(h / 2) + (w / 2 << fixedPointShift);
	    int y0 = -sinFixedPoint * -(w / 2) + cosFixedPoint * -(h / 2) + (h / 2 << fixedPointShift);
	    int rowx = x0;
	    int rowy = y0;

	    for (int y = 0, p= y * dw; y < h; y++, p=y*dw )
	    {
	        int x = 0;
	        int cx = rowx;
	        int cy = rowy;

	        for (; x < dw; x++, p++)
	        {
	            int gx = cx >> fixedPointShift;
	            int gy = cy >> fixedPointShift;

	            // Clamping keeps indices in range; samples beyond the edge repeat border pixels
	            // instead of being transparent.
	            if (gx < 0)
	                gx = 0;
	            if (gy < 0)
	                gy = 0;
	            if (gx > w - 1)
	                gx = w - 1;
	            if (gy > h - 1)
	                gy = h - 1;

	            rawOutput[p] = rawInput[gx + (gy * w)];

	            // One output pixel right moves the source point by (cos, -sin).
	            cx += cosFixedPoint;
	            cy -= sinFixedPoint;
	        }

	        // One output row down moves the row start by (sin, cos).
	        rowx += sinFixedPoint;
	        rowy += cosFixedPoint;
	    }

	    Image outImage = Image.createRGBImage(rawOutput, dw, h, true);

	    return outImage;
	}

	/**
	 * Scales an image to a specified size
	 * @param src The image to size
	 * @param outWidth The width to resize the image to.
	 * @param outHeight The height to resize the image to
	 * @return The scaled image
	 */
	public static Image scaleImage( Image src, int outWidth, int outHeight )
	{
		int[] pixels = new int[src.getHeight() * src.getWidth()];
		src.getRGB(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

		int[] result = new int[outWidth * outHeight];
		          
		// source rows skipped after each output row
		int rowSkip = src.getHeight() / outHeight * src.getWidth() - src.getWidth();
		int outIdx = 0;
		int srcIdx = 0;
		int accum = 0;
		int accum2 = 0;
		          
		for( int y = outHeight; y > 0; y-- )
		{
			for( int x = outWidth; x > 0; x-- )
			{
				result[outIdx++] = pixels[srcIdx];
				srcIdx += src.getWidth() / outWidth;
				// The remainder builds up until it reaches outWidth, then one extra source pixel
				// is skipped. Each output row thus advances exactly the source width. For 10 to 4:
				// steps of 2, plus 1 every second pixel.
				accum += src.getWidth() % outWidth;
				if( accum >= outWidth )
				{
					accum -= outWidth;
					srcIdx++;
				}
			}
			srcIdx += rowSkip;
			// Same remainder scheme for rows, adding a whole source row when it overflows.
			accum2 += src.getHeight() % outHeight;
			if( accum2 >= outHeight )
			{
				accum2 -= outHeight;
				srcIdx += src.getWidth();
			}
		}
		return Image.createRGBImage(result, outWidth, outHeight, true);
	}
}
