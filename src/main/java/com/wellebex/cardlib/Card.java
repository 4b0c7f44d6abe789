/*
 * Holds one playing card: a suit, a rank from 0 (Ace) to 12 (King) that indexes the name table,
 * and a changeable face-up flag. The colour is derived from the suit.
 */
package com.wellebex.cardlib;

public class Card {

	
	public Card (Suit suit, int rank) {
		this (suit, rank, false);
	}

	public Card (Suit suit, int rank, boolean up) {
		mRank = rank;
		mFaceUp = up;
		mSuit = suit;
	}

	public Suit getSuit() {
		return mSuit;
	}
	
	public int getRank() {
		return mRank;
	}
	public String getRankString() {
		// A rank outside 0..12 throws here and in toString.
		return mRanks[mRank];
	}
	public boolean isFaceCard() {
		// Ranks 10, 11 and 12 are Jack, Queen and King.
		return mRank >= 10;
	}
	
	public boolean isFaceUp() {
		return mFaceUp;
	}
	public void setFaceUp(boolean up) {
		mFaceUp = up;
	}

	public boolean isKing() {
		return mRank == 12;
	}
	public boolean isAce() {
		return mRank == 0;
	}
	
	public Colour getColour() {
		return mSuit == Suit.HEART || mSuit == Suit.DIAMOND ? Colour.RED : Colour.BLACK;
	}
	public enum Colour { RED, BLACK };
	
	@Override
	public String toString() {
		return mRanks[mRank] + " of " + mSuit.name;
	}
	
	
	private Suit mSuit;
	private int mRank;
	private boolean mFaceUp = false;

	public static String BLACK = "Black";
	
	private static String[] mRanks = {"Ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "Jack", "Queen", "King"};
}
