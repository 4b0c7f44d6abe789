package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.CardGame;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Undo;

import java.util.ArrayList;
import java.util.List;

/**
 * Waste is the stack where the cards that are coming/returning from the Stock
 * are piling.
 */
public abstract class Waste extends Pile
{
	//Internal:
	// Display size saved when a card is locked.
	protected int mDisplaySizeSave;

	// Stock this Waste is attached to, not serialized.
	private transient Stock mStock;

	/**
	 * Number of top cards shown; kept at least 1 while the pile has cards, and may be 0 only when
	 * it is empty.
	 */
	protected int mDisplaySize = 1;
	/**
	 * Set by unlock() so the next getDisplaySize returns the value from before the lock.
	 */
	protected boolean mUseSavedDisplaySize = false;

	//---Logic---

	//Constructors:
	public Waste() {
		super();
	}

	public Waste(CardGame parent) {
		super( parent );
	}

	public Waste( CardGame parent, ArrayList<Card> pile ) {
		super( parent, pile );
	}

	/**
	 * Stock needs to be set here.
	 * @param refStock Stock that this Waste is attached to.
	 */
	public void setStock( Stock refStock ) {
		mStock = refStock;
	}

	/**
	 * Get the stock this Waste is attached to.
	 * @return Reference to stock attached.
	 */
	public Stock getStock() {
		return mStock;
	}

	/**
	 * Tells how many cards are uncovered in Waste when displayed to user.
	 * After an unlock, the saved value is returned once instead of the
	 * current one.
	 * 
	 * @return How many topmost cards in the Waste are visible.
	 */
	public int getDisplaySize()
	{
		int displaySize;

		// Read once, normally by Tableau.dealt building its undo entry, so undoing the move
		// restores the count shown before the lock.
		if ( mUseSavedDisplaySize ) {
			mUseSavedDisplaySize = false;
			log( "waste", "getDisplaySize, mDisplaySizeSave = " + mDisplaySizeSave );
			displaySize = mDisplaySizeSave;
		}
		else {
			displaySize = mDisplaySize;
		}

		return displaySize;
	}

	/**
	 * Waste is always of Waste type.
	 */
	@Override
	public Piles getType() {
		return Piles.Waste;
	}

	/**
	 * Reset does a reset plus some basic state variable values.
	 */
	@Override
	public void reset() {
		super.reset();

		//Micro State Machine reset.
		mDisplaySize = 1;
	}

	/**
	 * Get how many cards the Stock deals per turn.
	 * @return How many cards stock deals to discardable stack.
	 */
	public int getDealSize() {
		return mCardGame.getDealSize();
	}

	/**
	 * Locks cards and shrinks the displayed count, saving the previous value.
	 */
	@Override
	public List<Card> lock( int size ) {

		List<Card> result = super.lock(size);

		if ( result != null ) {
			// The count is saved before shrinking so either unlock can restore it, e.g. 3 shown
			// becomes 2.
			mDisplaySizeSave = mDisplaySize;
			mDisplaySize--;

			if ( mDisplaySize < 1 && mStack != null && !mStack.isEmpty() ) {
				mDisplaySize = 1;
			}
		}

		return result;
	}

	/**
	 * Returns the locked cards and restores the saved display size.
	 */
	@Override
	public boolean unlock( List<Card> stack ) {

		boolean result = super.unlock(stack);

		if ( result ) {
			// The cards came back, so the display is restored right away rather than on the next
			// read.
			mDisplaySize = mDisplaySizeSave;
			mUseSavedDisplaySize = false;
		}

		return result;
	}

	@Override
	public boolean unlock() {

		boolean result = super.unlock();
		// The locked card went elsewhere, so the saved count is kept for the undo entry.
		mUseSavedDisplaySize = true;

		return result;
	}

	/**
	 * @return Currently visible stack, none selected.
	 */
	public List<Card> getDisplayable() {

		List<Card> result;

		if ( mStack != null && !mStack.isEmpty() ) {

			result = new ArrayList<Card>();

			// Result runs from deepest visible card to the top, e.g. size 3 yields indices 2, 1,
			// 0. mDisplaySize must not exceed the stack size here.
			for ( int i = mDisplaySize - 1; i >= 0; i-- ) {
				result.add( mStack.get(i) );
			}
		}
		else {
			result = null;
		}

		return result;
	}

	/**
	 * Plays the top card to any pile that can receive it.
	 */
	@Override
	public boolean playTop() {

		boolean result = true;

		Pile receiver = mCardGame.findCanReceive( getTop() );

		if( receiver == null ) {
			result = false;
		}
		else {
			Card card = removeTop();
			card.setFaceUp( true );
			receiver.dealt( this, card );
			mDisplaySize--;

			// Playing the last visible card still leaves one shown while cards remain.
			if ( mDisplaySize < 1 && mStack != null && !mStack.isEmpty() ) {
				mDisplaySize = 1;
			}

			onChange();
		}

		return result;
	}

	/**
	 * Removes the top size cards from the stack and sends them to go roam back home.
	 * 
	 * @param destination Pile to where this stack of cards is to be undone to.
	 * @param size Size of stack of cards that will be undone to destination.
	 * @param extra Extra parameters needed for undone operation.
	 */
	@Override
	public void undo( Pile destination, int size, Undo.Extra extra ) {

		if ( destination == null ) {
			throw new RuntimeException( "Waste.undo: given destination is null" );
		}

		if ( mStack == null || size > mStack.size() ) {
			throw new RuntimeException( "Error in Waste.undo: trying to send back more cards than available in stack." );
		}

		List<Card> stack;

		if ( size == mStack.size() ) {
			stack = mStack;
			mStack = null;
		}
		else {
			stack = new ArrayList<Card>();
			for ( int i = 0; i < size; i++ ) {
				stack.add( mStack.remove(0) );
			}
		}

		destination.undone( stack );
		// The display size is set after the cards leave, taking the value saved when they arrived.
		mDisplaySize = extra.displaySize;
		onChange();
	}

	/**
	 * Receiving cards from an undo operation from another Pile.
	 * stack must not be null.
	 * 
	 * @param stack Cards that are returned to Waste.
	 */
	@Override
	public void undone( List<Card> stack ) {
		undone( stack, 1 );
	}

	/**
	 * Receiving cards from an undo operation from another Pile.
	 * stack must not be null.
	 * 
	 * @param stack Cards that are returned to Waste.
	 * @param extra Extra paramters needed for undone operation.
	 */
	@Override
	public void undone( List<Card> stack, Undo.Extra extra ) {
		undone( stack, extra.displaySize );
	}

	/**
	 * Receiving cards from an undo operation from another Pile.
	 * stack must not be null.
	 * 
	 * @param stack Cards that are returned to Waste.
	 * @param displaySize Display size to restore.
	 */
	void undone( List<Card> stack, int displaySize ) {

		if ( stack == null ) {
			throw new RuntimeException( "Waste.undone: given stack is null" );
		}

		if ( mStack == null ) {
			mStack = stack;
		}
		else {
			// A non-empty Waste takes back only one card, as played from it by playTop.
			if ( stack.size() != 1 ) {
				throw new RuntimeException( "Illegal State: Waste.undone: mStack not null and received more than one card." );
			}
			mStack.add( 0, stack.remove(0) );
		}

		mDisplaySize = displaySize;
		onChange();
	}
}
