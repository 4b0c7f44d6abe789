package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.Undo;
import com.wellebex.cardlib.enums.Difficulty;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Tableau pile: a column of cards where the game progresses.
 */
public class Tableau extends Pile
{
	//---Variables---

	//Internal:
	/** If on last non-lock undo there was a card from a tableau that had face down 
	 * cards when it was dealt and flipped the topmost down card up, here we will store
	 * if we have to switch back if we undo back into it the move. */
	boolean mSwitchExTopCard = false;

	// Back reference to the parent game, not serialized.
	transient Solitaire mCardGame;

	//---Logic---

	//Constructors:

	public Tableau(final Solitaire parent) {
		super(parent);
		mCardGame = parent;
	}

	public Tableau(final Solitaire parent, int index) {
		super(parent);
		mCardGame = parent;
		mIndex = index;
	}

	public Tableau(final Solitaire parent, List<Card> stack)
	{
		super( parent, stack );
		mCardGame = parent;
	}

	/**
	 * When restoring from serialized file, we need to reset the outer class.
	 */
	public void setParent(Solitaire cardGame) {
		super.setParent( cardGame );
		mCardGame = cardGame;
	}

	/**
	 * Getter for parent CardGame.
	 */
	@Override
	public Solitaire getParent() {
		return mCardGame;
	}

	/**
	 * Tableau is always of Tableau type.
	 */
	@Override
	public Piles getType() {
		return Piles.Tableau;
	}

	/**
	 * Size getter.
	 */
	public int size() {
		return ( mStack == null ) ? 0 : mStack.size() ;
	}

	/**
	 * @return Number of cards in the Tableau in face up position.
	 */
	public int upCount() {

		// Counts only the unbroken run of face-up cards from the top (index 0); the scan stops at
		// the first face-down card, so a pile whose top card is down gives 0.
		if ( mStack != null && !mStack.isEmpty() ) {
			int up = 0;

			ListIterator<Card> iter = mStack.listIterator();

			boolean faceUp;
			do {
				Card card = iter.next();
				faceUp = card.isFaceUp();
				if ( faceUp ) {
					up++;
				}
			} while( iter.hasNext() && faceUp );

			return up;
		}
		else {
			return 0;
		}
	}

	/**
	 * @return Number of cards in the Tableau stack in face down position.
	 */
	public int downCount() {
		// Assumes every card below the face-up run is face down, e.g. 7 cards with 3 up gives 4
		// down.
		return size() - upCount();
	}

	/**
	 * Getter for mSwitchExTopCard with a reset.
	 */
	public boolean getSwitchExTopCard() {
		// Reading clears the flag, so one flip is recorded in only one undo entry.
		boolean result = mSwitchExTopCard;
		mSwitchExTopCard = false;
		return result;
	}

	/**
	 * This is to recieve stacks of cards.
	 */
	@Override
	public boolean canReceive(List<Card> stack) 
	{
		// The last element is the deepest card of the moving run, and that is the card that has to
		// fit on this pile's top.
		if ( !mLocked && stack != null && stack.size() != 0 ) {
			return canReceive( stack.get(stack.size() - 1) );
		}
		else {
			return false;
		}
	}

	/**
	 * This is to recieve cards 'under' lock.
	 */
	@Override
	public boolean canReceive(Card card)
	{
		boolean result = false;

		if ( !mLocked && card != null ) {

			if ( mStack != null && !mStack.isEmpty() ) {
				Card topCard = getTop();
				
				// The card must be exactly one rank lower than a face-up top card and of the other
				// colour, e.g. a 6 of the other colour onto a 7.
				if( topCard.isFaceUp() && card.getRank() == topCard.getRank() - 1 &&
					card.getColour() != topCard.getColour() ) {				
					result = true;
				}
			}
			else {
				// An empty column takes any card on EASY and only a King on other difficulties.
				result = ( mCardGame.getDifficulty() != Difficulty.EASY ) ? card.isKing() : true ;
			}
		}

		return result;
	}

	/**
	 *  Add a stack of cards to the Tableau.
	 */
	@Override
	public boolean dealt( final Pile source, List<Card> stack ) 
	{
		boolean result;

		if ( stack == null || stack.isEmpty() ) {
			result = false;
		}
		else if ( !canReceive( stack.get(stack.size() - 1) ) ) {
			result = false;
		}
		else
		{
			if ( mStack == null ) {
				// An empty pile takes ownership of the caller's list instead of copying it.
				mStack = stack;
			}
			else {
				// Inserting at 0 keeps the run's order and puts it on top, since index 0 is the
				// top here.
				mStack.addAll(0, stack);
			}

			if( source != null ) {

				Undo.Extra extra;
				// The source's state is read now, so the source must already have flipped its new
				// top card before calling dealt.
				if ( source.getType() == Piles.Waste ) {
					extra = new Undo.Extra( ((Waste) source).getDisplaySize() );
				}
				else if( source.getType() == Piles.Tableau )
				{
					// This reads and clears the source's flag, so the undo restores the flipped
					// card only for this move.
					extra = new Undo.Extra( ((Tableau) source).getSwitchExTopCard() );
				}
				else {
					extra = new Undo.Extra();
				}

				Undo undo = new Undo( Piles.Tableau, getIndex(), source.getType(), source.getIndex(), stack.size(), extra );
				mCardGame.addUndo( undo );
			}

			onChange();

			result = true;
		}

		return result;
	}

	/**
	 * Add a card to the Tableau.
	 * With a null source the card is added without checking canReceive.
	 */
	@Override
	public boolean dealt( final Pile source, final Card card ) 
	{
		boolean result = true;

		if ( card == null ) {
			result = false;
		}
		else if ( !canReceive(card) && source != null )
		{
			result = false;
		}
		else {

			if ( mStack == null ) {
				mStack = new ArrayList<Card>();
			}

			mStack.add( 0, card );

			if( source != null ) {
				Undo.Extra extra;
				if ( source.getType() == Piles.Waste ) {
					extra = new Undo.Extra( ((Waste) source).getDisplaySize() );
				}
				else if( source.getType() == Piles.Tableau ) {
					extra = new Undo.Extra( ((Tableau) source).getSwitchExTopCard() );
				}
				else {
					extra = new Undo.Extra();
				}

				Undo undo = new Undo( Piles.Tableau, getIndex(), source.getType(), source.getIndex(), 1, extra );
				mCardGame.addUndo( undo );
			}

			onChange();
		}

		return result;
	}

	/**
	 * Tableau has a option to play single topmost card.  So, see if it can be
	 * relocated to either a Foundation or Tableau column.
	 */
	@Override
	public boolean playTop()
	{
		boolean result = false;

		if ( mStack != null && mStack.size() != 0 ) {

			Card card = getTop();
			// Foundations are tried before other Tableau columns.
			Pile receiver = mCardGame.findFoundationCanReceive( card );

			if( receiver == null ) {
				receiver = mCardGame.findTableauCanReceive( card );
			}

			if( receiver != null ) {
				Card sendCard = removeTop();

				// The flip happens before receiver.dealt so the receiver can store
				// mSwitchExTopCard in its undo entry.
				card = getTop();
				if ( card != null && !card.isFaceUp() ) {
					mSwitchExTopCard = true;
					card.setFaceUp( true );
				}

				result = receiver.dealt( this, sendCard );
				onChange();
			}
		}

		return result;
	}

	/**
	 * Tableau has a option to play any card number chained cards as a stack.  So, 
	 * see if it can be relocated to other Tableau column.
	 * 
	 * @param size Stack number of cards to send from Tableau.
	 * @return True if operation was successfull.
	 */
	public boolean playStack( int size )
	{
		boolean result = false;

		if ( size < 1 ) {
			log( "Tableau.playStack", "Cannot play empty stack." );
		}
		else if ( mStack != null && mStack.size() >= size ) {

			// Index size - 1 is the deepest card of the run, e.g. size 3 moves indices 0 to 2 and
			// checks index 2.
			Card card = mStack.get( size - 1 );

			if ( !card.isFaceUp() ) {
				log( "Tableau.playStack", "Cannot play face down cards." );
			}
			else {
				Tableau receiver = mCardGame.findTableauCanReceive( card );

				if( receiver != null ) {
					List<Card> listView = mStack.subList( 0, size );
					// The copy is taken before clear(), because clearing the view removes those
					// cards from mStack.
					List<Card> stack = new ArrayList<Card>( listView );
					listView.clear();

					// As in playTop, the flip must come before dealt so the flag reaches the undo
					// entry.
					card = getTop();
					if ( card != null && !card.isFaceUp() ) {
						mSwitchExTopCard = true;
						card.setFaceUp( true );
					}

					result = receiver.dealt( this, stack );
					onChange();
				}
			}
		}
		else {
			log( "Tableau.playStack", "Cannot play stack bigger than available stack." );
		}

		return result;
	}

	/**
	 * Moves the top size face up cards into the lock.
	 */
	@Override
	public List<Card> lock( int size )
	{
		List<Card> list = null;

		if ( size < 1 ) {
			log( "Tableau.lock(size)", "Cannot play empty stack" );
		}
		else if ( mStack != null && mStack.size() >= size ) {

			Card card = mStack.get( size - 1 );

			if ( !card.isFaceUp() ) {
				log( "Tableau.lock(size)", "Cannot lock over face down cards" );
			}
			else {
				// Same top-first slicing as playStack; mLock holds a copy and mLocked blocks
				// canReceive until unlock.
				List<Card> listView = mStack.subList( 0, size );
				mLock = new ArrayList<Card>( listView );
				listView.clear();
				mLocked = true;
				list = mLock;
			}
		}
		else {
			log( "Tableau.lock(size)", "Pile cannot be locked because it does not have enough elements" );
		}

		return list;
	}

	/**
	 * Releases the lock and turns a face down top card up.
	 */
	@Override
	public boolean unlock()
	{
		mLocked = false;
		mLock = null;

		if ( mStack.size() != 0 ) {
			Card top = getTop();

			// Setting the flag lets the next move from this pile record the flip, so undo can turn
			// the card back down.
			if ( !top.isFaceUp() ) {
				mSwitchExTopCard = true;
				top.setFaceUp( true );
			}
		}

		return true;
	}

	/**
	 * Removes the top size cards from the stack and sends them to go roam back home.
	 * 
	 * @param destination Pile to where this stack of cards is to be undone to.
	 * @param size Size of stack of cards that will be undone to destination.
	 * @param extra Extra parameters that are needed when undoing operation from this pile.
	 */
	@Override
	public void undo(Pile destination, int size, Undo.Extra extra)
	{
		if ( destination == null ) {
			throw new RuntimeException( "Tableau.undo: given destination is null" );
		}

		if ( mStack == null || size > mStack.size() ) {
			throw new RuntimeException( "Error in Tableau.undo: trying to send back more cards than available in stack." );
		}

		// Foundation and Waste take back only one card at a time.
		if ( size > 1 && (destination.getType() == Piles.Waste || destination.getType() == Piles.Foundation) ) {
			throw new RuntimeException( "Error in Tableau.undo: trying to send back more than 1 card to a Foundation or the Waste." );
		}

		List<Card> stack;

		// Moving the whole pile hands over the list and leaves mStack null, which size() reports
		// as 0.
		if ( size == mStack.size() ) {
			stack = mStack;
			mStack = null;
		}
		else {
			stack = new ArrayList<Card>();
			for ( int i = 0; i < size; i++ ) {
				// Removing index 0 repeatedly keeps the cards top-first in the new list.
				stack.add( mStack.remove(0) );
			}
		}

		destination.undone( stack, extra );
		onChange();
	}

	/**
	 * Receiving cards from an undo operation from another Pile.
	 * stack must not be null.
	 * 
	 * @param stack Cards that are returned to Tableau.
	 */
	@Override
	public void undone( List<Card> stack )
	{
		// Without extra data, no card is turned back down.
		undone( stack, false );
	}

	/**
	 * Receiving cards from an undo operation from another Pile.
	 * stack must not be null.
	 * 
	 * @param stack Cards that are returned to Tableau.
	 * @param extra Extra parameters needed for undone operation.
	 */
	@Override
	public void undone( List<Card> stack, Undo.Extra extra )
	{
		undone( stack, extra.switchExTopCard );
	}

	/**
	 * Receiving cards from an undo operation from another Pile.
	 * stack must not be null.
	 * 
	 * @param stack Cards that are returned to Tableau.
	 * @param switchExTopCard Flag for signaling that is been undone to
	 * a Tableau that had received cards previously and flipped its top
	 * card face up.
	 */
	void undone( List<Card> stack, boolean switchExTopCard )
	{
		if ( stack == null ) {
			throw new RuntimeException( "Tableau.undone: given stack is null" );
		}

		if ( mStack == null ) {
			mStack = stack;
		}
		else {
			// The current top must be turned down before the returned cards go on top, or getTop
			// would return one of them. On an empty pile the flag is ignored.
			if ( switchExTopCard ) {
				getTop().setFaceUp( false );
			}
			mStack.addAll( 0, stack );
		}

		onChange();
	}
}
