/*
 * Base class for card games: it keeps the shuffled starting order, the deal size and an undo
 * history, and leaves pile lookup, the stock, difficulty, the end test and undo to subclasses.
 */
package com.wellebex.cardlib;

import com.wellebex.cardlib.enums.Difficulty;
import com.wellebex.cardlib.piles.Pile;
import com.wellebex.cardlib.piles.Stock;

import java.util.ArrayList;
import java.util.List;

public abstract class CardGame {
	public void newGame() {
		mStartStack = FrenchDeck.getShuffledDeck();
	}
	public void replayGame() {
		
	}
	
	public int getDealSize() {
		return mDealSize;
	}
	public void setDealSize(int dealSize) {
		mDealSize = dealSize;
	}
	

	public abstract Pile findCanReceive(Card card);
	public abstract Pile findCanReceive(List<Card> stack);
	public abstract Stock getStock();
	public abstract Difficulty getDifficulty();
	public abstract boolean isFinished();
	public abstract boolean canRestock();
	
	public void addUndo(Undo undo) {
		// The newest record goes to index 0, where undo implementations take it from; every
		// recorded move then reaches updateOnMove.
		mUndo.add(0, undo);
		updateOnMove(undo);		
	}
	public abstract void undo();
	
	protected abstract void updateOnMove(Undo undo);
	
	List<Undo> mUndo = new ArrayList<Undo>();
	int mDealSize = 1;
	public List<Card> mStartStack;
}
