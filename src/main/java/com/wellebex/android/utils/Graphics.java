/*
 * Static helpers decode a bitmap drawable from resources and scale it, either to a fixed size or
 * to a target width with the height following the source's aspect ratio. Two instance helpers
 * convert between dp and pixels by comparing the display's horizontal dpi with a 160 baseline.
 */
package com.wellebex.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class Graphics {
	/**
	 * Scales to exactly width by height, ignoring aspect ratio, then recycles the full-size decode
	 * unless scaling handed it back as it was.
	 */
	public static Bitmap resizeBitmap (Resources res, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tempBitmap = BitmapFactory.decodeResource(res, resId, options);
		Bitmap result = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
		if (result != tempBitmap) tempBitmap.recycle();
		
		return result;
	}

	public static Bitmap resizeBitmapFromWidth (Resources res, int resId, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, and the
		// flag is cleared before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		
		options.inJustDecodeBounds = false;
		Bitmap temp = BitmapFactory.decodeResource(res, resId, options);
		// When the decoded width already matches, the unscaled decode is returned as is.
		if (options.outWidth != width) {
			// For a 200x300 source asked for width 100, the ratio is 1.5 and the height is 150;
			// the full decode is then recycled.
			float ratio = (float)options.outHeight / options.outWidth;
			int height = Math.round(width * ratio);
			Bitmap scaled = Bitmap.createScaledBitmap(temp, width, height, true);
			temp.recycle();
			temp = scaled;
		}		
		return temp;
	}

	public int dp2px(Context ctx, int dp) {
	    DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
	    // With xdpi 320, 10 dp becomes 20 px; the cast truncates toward zero.
	    return (int) (dp * (dm.xdpi/CANONICAL_DENSITY));
	}

	public int px2dp(Context ctx, int px) {
	    DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
	    return (int) (px * (CANONICAL_DENSITY/dm.xdpi));
	}
	
	private static final float CANONICAL_DENSITY = 160;
}
