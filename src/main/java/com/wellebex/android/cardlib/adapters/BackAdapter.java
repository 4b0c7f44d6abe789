/*
 * Builds a card-back bitmap at a given width. The back artwork and a mask are scaled to that
 * width, a solid colour fills a new bitmap, the mask's alpha cuts that colour to its shape, and
 * the artwork is drawn on top. Changing the width reloads everything through init; changing the
 * colour only repaints the coloured bitmap.
 */
package com.wellebex.android.cardlib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wellebex.android.cardlib.R;
import com.wellebex.android.utils.Graphics;

public class BackAdapter {
	Bitmap mBack;
	Bitmap mMask;
	Bitmap mBackColored;
	final Context mContext;
	Paint paint = new Paint();
	int mBackgroundColour;
	int mCardWidth;
	int mCardHeight;
	Canvas mCanvas;
	
	public BackAdapter(Context ctx, int cardWidth, int colour){
		mContext = ctx;
		mCardWidth = cardWidth;
		mBackgroundColour = colour;
		init();
	}
	
	public BackAdapter(Context ctx, int cardWidth){
		this(ctx, cardWidth, 0xff00d000);
	}
	
	/**
	 * The card height comes from the scaled artwork, so the mask must scale to at least that size,
	 * or the getPixel calls in setBackgroundColour go out of bounds.
	 */
	private void init(){
		if(mBack != null) mBack.recycle();
		if(mMask != null) mMask.recycle();
		if(mBackColored != null) mBackColored.recycle();
		mBack = Graphics.resizeBitmapFromWidth(mContext.getResources(), R.drawable.back_suits_transparent, mCardWidth);
		mMask = Graphics.resizeBitmapFromWidth(mContext.getResources(), R.drawable.back_mask, mCardWidth);
		mCardHeight = mBack.getHeight();
		mBackColored = Bitmap.createBitmap(mCardWidth, mCardHeight, Bitmap.Config.ARGB_8888);
		setBackgroundColour();
	}
	
	public void setCardWidth(int cardWidth){
		mCardWidth = cardWidth;
		init();
	}
	
	public void setBackgroundColour(int colour){
		mBackgroundColour = colour;
		setBackgroundColour();
	}

	public void setBackgroundColour(){
		mCanvas = new Canvas(mBackColored);
		mCanvas.drawRGB(Color.red(mBackgroundColour), Color.green(mBackgroundColour), Color.blue(mBackgroundColour));
		for(int i=0; i<mCardWidth; i++){			
			for(int j=0; j<mCardHeight; j++){
				// Only the mask's alpha is kept and the RGB comes from the fill, so the fill is
				// transparent wherever the mask's alpha is zero.
				int alpha = Color.alpha(mMask.getPixel(i, j));
				int pixel = mBackColored.getPixel(i, j);
				int irgb = Color.argb(alpha, Color.red(pixel), Color.green(pixel), Color.blue(pixel));
				mBackColored.setPixel(i, j, irgb);
			}
		}
		// The artwork is drawn last so it sits over the masked colour rather than being tinted by
		// it.
		mCanvas.drawBitmap(mBack, 0, 0, paint);
	}
	
	/**
	 * Callers get the live bitmap: a colour change repaints it in place, but a width change
	 * recycles it and creates a new one.
	 */
	public Bitmap getBackImage(){
		return mBackColored;
	}
}
