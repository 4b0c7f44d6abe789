/*
 * Loads four empty-pile placeholder images, each scaled to the card width, and looks them up by
 * Backgrounds value through an EnumMap. The card height is taken from the blank image. A width
 * change reloads all four and overwrites the map entries.
 */
package com.wellebex.android.cardlib.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellebex.android.cardlib.R;
import com.wellebex.android.cardlib.enums.Backgrounds;
import com.wellebex.android.utils.Graphics;

import java.util.EnumMap;
import java.util.Map;

public class EmptyPileSkinAdapter {
	int mCardWidth;
	int mCardHeight;
	Bitmap[] mBitmaps = new Bitmap[4];
	Map<Backgrounds, Bitmap> mMap = new EnumMap<Backgrounds, Bitmap>(Backgrounds.class);
	final Context mContext;
	
	public EmptyPileSkinAdapter(Context ctx, int cardWidth) {
		mContext = ctx;
		mCardWidth = cardWidth;
		init();
	}
	
	private void init(){
		Bitmap temp;
		temp = Graphics.resizeBitmapFromWidth(mContext.getResources(), R.drawable.blank_background, mCardWidth);
		// The height is read from the blank image only. The other three images are scaled by width
		// and may differ in height.
		mCardHeight = temp.getHeight();
		mMap.put(Backgrounds.BLANK, temp);
		
		temp = Graphics.resizeBitmapFromWidth(mContext.getResources(), R.drawable.ace_background, mCardWidth);
		mMap.put(Backgrounds.ACE, temp);
		
		temp = Graphics.resizeBitmapFromWidth(mContext.getResources(), R.drawable.circle_background, mCardWidth);
		mMap.put(Backgrounds.CIRCLE, temp);
		
		temp = Graphics.resizeBitmapFromWidth(mContext.getResources(), R.drawable.cross_background, mCardWidth);
		mMap.put(Backgrounds.CROSS, temp);
	}
	
	public void setCardWidth(int cardWidth){
		mCardWidth = cardWidth;
		init();
	}
	
	/**
	 * Returns null for any Backgrounds value that init did not put in the map.
	 */
	public Bitmap getBackgroundImage(Backgrounds background){
		return mMap.get(background);
	}
}
