/*
 * Base for card-face skins. A Card maps to a drawable id at index suit index times suit size plus
 * rank. That drawable is loaded, scaled to the card width and kept in an LRU cache. On
 * construction and on each width change, the first image is sampled to learn the card height and
 * how many see-through pixels border its left and top edges, which are reported as overlap sizes.
 */
package com.wellebex.android.cardlib.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.LruCache;

import com.wellebex.android.utils.Graphics;
import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.FrenchDeck;

public abstract class DeckAdapter {	
	int mCardWidth;
	int mCardHeight;
	final int[] mCardResIds;
	final int mSuitSize;
	int mOverlapHeight;
	int mOverlapWidth;
	float mSuitShown;
	final String mName;
	final Context mContext;
	/**
	 * Keyed by resource id. LruCache's default sizeOf counts entries, so this holds 54 bitmaps
	 * whatever their byte size.
	 */
	private LruCache<Integer, Bitmap> mMemoryCache = new LruCache<Integer, Bitmap>(54);
	
	public DeckAdapter(Context ctx, String name, int cardWidth, int[] cardRes, int suitSize, float suitOverlap) {
		if(cardRes==null) throw new RuntimeException("Error in DeckAdapter constructor: List of resource ids (cardRes) is null");
		
		mContext = ctx;
		mName = name;
		mCardWidth = cardWidth;
		mCardResIds = cardRes;
		mSuitSize = suitSize;
		mSuitShown = suitOverlap;
		init();
	}
		
	public DeckAdapter(Context ctx, String name, int cardWidth, int[] cardRes) {
		this(ctx, name, cardWidth, cardRes, FrenchDeck.suitSize);
	}
	
	public DeckAdapter(Context ctx, String name, int cardWidth, int[] cardRes, int suitSize) {
		// When no ratio is given, getSuitRatioToShow reports 0.25.
		this(ctx, name, cardWidth, cardRes, suitSize, 0.25f);		
	}
	
	private void init(){	
		// Loading through getCardImage also puts the sample in the cache. An empty id array throws
		// here.
		Bitmap sampleImage = getCardImage(mCardResIds[0]);
		mCardHeight = sampleImage.getHeight();
		if(sampleImage.hasAlpha()){
			// Count the transparent pixels along the left edge and the top edge
			int i=0;
			while(i<sampleImage.getHeight()){
				int pixel = sampleImage.getPixel(0, i);
				// Alpha below 200 counts as see-through. A column that is see-through all the way
				// down yields the full image height.
				if(Color.alpha(pixel)<200) i++;
				else break;
			}
			mOverlapHeight = i;
			
			i=0;
			while(i<sampleImage.getWidth()){
				int pixel = sampleImage.getPixel(i, 0);
				if(Color.alpha(pixel)<200) i++;
				else break;
			}
			mOverlapWidth = i;
		}
		else{
			mOverlapHeight = 0;
			mOverlapWidth = 0;
		}
	}
	
	public void empty(){
		mMemoryCache.evictAll();
	}
	
	public String getName(){
		return mName;
	}
	
	public int getOverlapHeight(){
		return mOverlapHeight;
	}
	public int getOverlapWidth(){
		return mOverlapWidth;
	}
	
	public float getSuitRatioToShow(){
		return mSuitShown;
	}
	
	public int getCardWidth(){
		return mCardWidth;
	}
	public int getCardHeight(){
		return mCardHeight;
	}
	
	public void setCardWidth(int cardWidth){
		mCardWidth = cardWidth;
		// Evicting before init makes the sample reload at the new width instead of coming back
		// from the cache at the old one.
		mMemoryCache.evictAll();
		init();
	}
	
	public Bitmap getCardImage(Card card){
		int resId = getCardResId(card);
		return getCardImage(resId);
	}
	
	Bitmap getCardImage(int resId){
		Bitmap result = mMemoryCache.get(resId);
		if(result==null){
			result = Graphics.resizeBitmapFromWidth(mContext.getResources(), resId, mCardWidth);
			mMemoryCache.put(resId, result);
		}
		return result;
	}
	
	int getCardResId(Card card){
		int multiplier = card.getSuit().index;
		// With suit index 2, suit size 13 and rank 5 the index is 2*13+5 = 31. A result outside
		// mCardResIds throws.
		int cardIndex = mSuitSize * multiplier + card.getRank();
		return mCardResIds[cardIndex];
	}
	
	public int getSuitSize(){
		return mSuitSize;
	}
}
