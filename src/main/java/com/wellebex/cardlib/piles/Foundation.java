package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.CardGame;
import com.wellebex.cardlib.FrenchDeck;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Undo;

import java.util.ArrayList;
import java.util.List;

/**
 * Foundation pile extends the abstract Pile class and contains functionality
 * for a foundation pile.
 */
public class Foundation extends Pile {

    /**
     * Foundation constructor for the Pile class. This set the game class
     * to which itself belongs.
     * @param parent game class to set this foundation to
     * @see Pile#Pile(CardGame)
     */
    public Foundation(CardGame parent) {
        super(parent);
    }

    /**
     * The other constructors leave mIndex at 0, which is the index every Undo from this pile then
     * records.
     */
    public Foundation(CardGame parent, int index) {
        super(parent);
        this.mIndex = index;
    }

    /**
     * Foundation constructor for the Pile class. This set the game class
     * to which itself belongs and sets a pre set List of Cards.
     * @param pile List of Cards to be set as the starting state for the Foundation
     * @param parent game class to set this Pile to
     * @see Pile#Pile(CardGame, List)
     */
    public Foundation(CardGame parent, List<Card> pile) {
        super(parent, pile);
    }

    /**
     * Returns the number of cards contained within the pile.
     * @return number of cards in pile, 0 if pile is null.
     */
    public int size () {
        return mStack == null ? 0 : mStack.size();
    }

    /**
     * Gets and returns the type of the pile.
     * @return type of pile
     * @see Piles
     */
    @Override
    public Piles getType() {
        return Piles.Foundation;
    }

    /**
     * Checks if the given List is equal to 1 card in size and then calls the
     * single Card version of this method.
     * @param stack List of Cards to check against.
     * @return true if possible, otherwise false
     * @see #canReceive(Card)
     */
    @Override
    public boolean canReceive(List<Card> stack) {
        // A locked foundation refuses every move.
        if (mLocked || stack == null) {
            return false;
        }
        // Foundations take one card per move. Longer stacks are logged and refused.
        if (stack.size() != 1) {
            log("Foundation", "Cannot only receive a stack of 1 card.");
            return false;
        }
        return canReceive(stack.get(0));
    }

    /**
     * Checks whether this foundation can receive the given card onto the top
     * of the pile. Checks it the given card is the next rank above the current
     * top card and of the same suit. If the pile is null or empty then check
     * if the given card is an Ace. Returns true if it is, returns false if it
     * is not an Ace.
     * @param card Card to check against.
     * @return true if possible, otherwise false
     */
    public boolean canReceive(Card card) {
        if (mLocked || card == null) {
            return false;
        }
        // A null or empty foundation accepts only an ace.
        if (mStack == null || mStack.isEmpty()) {
            return card.isAce();
        }
        Card top = getTop();
        // The card must be the next rank up in the same suit. For example, a top card of rank 3
        // accepts rank 4 of its suit only.
        return ( top.getRank() == card.getRank() - 1
                 &&  top.getSuit() == card.getSuit());
    }

    /**
     * Checks if the given List can be received by the Foundation Pile and
     * passes its single card to the inner card method.
     * @param stack List of Cards to be received.
     * @return true if possible, otherwise false
     * @see #dealt(Pile, Card)
     */
    @Override
    public boolean dealt(Pile source, List<Card> stack) {
        if (!canReceive(stack)) {
            return false;
        }
        return dealt(source, stack.get(0));
    }

    /**
     * Checks if the list can received the Card and if so adds to the Pile.
     * Records an Undo into the history of the game holding the pile types
     * and indexes for this and the source.
     * Call the onChange method to notify listeners that the pile has had a
     * change made to its configuration.
     * @param source pile the cards are coming from.
     * @param card Card to receive.
     * @return true if the move succeeded, otherwise false
     * @see #canReceive(Card)
     * @see #onChange()
     * @see Undo
     * @see Undo.Extra
     */
    @Override
    public boolean dealt(Pile source, Card card) {
        // A null source throws instead of returning false, because the Undo record needs the
        // source's type and index.
        if (source == null) throw new RuntimeException("Foundation.dealt: given source is null.");
        if (card == null || !canReceive(card)) return false;
        // The stack can be null after an undo or a restore, so it is recreated before the add.
        if (mStack == null) mStack = new ArrayList<>(FrenchDeck.suitSize);
        // Index 0 is the top of the pile.
        mStack.add(0, card);
        Undo.Extra extra;
        // Captures the giving pile's state for its undone call: the Waste display size or the
        // Tableau switch flag. The casts rely on the pile type matching the class.
        if (source.getType() == Piles.Waste) {
            extra = new Undo.Extra(((Waste) source).getDisplaySize());
        } else if (source.getType() == Piles.Tableau) {
            extra = new Undo.Extra( ((Tableau)source).getSwitchExTopCard() );
        } else {
            extra = new Undo.Extra();
        }
        // The foundation is recorded as the undo source and the giving pile as the destination,
        // always with size 1.
        Undo undo = new Undo(Piles.Foundation,
                                getIndex(),
                                source.getType(),
                                source.getIndex(),
                                1,
                                extra);
        mCardGame.addUndo(undo);
        onChange();
        return true;
    }

    /**
     * Attempts to play (move) the top card of the stack onto another pile
     * in the game. If the game is finished then no card is played.
     * Uses the card game to find the first suitable pile.
     * If a pile is found for the move to be applied to it, call the pile
     * dealt functionality and then call the onChange method and return true.
     * @return true if the move succeeded, otherwise false
     * @see CardGame#findCanReceive(Card)
     * @see #dealt(Pile, Card)
     * @see #onChange()
     */
    public boolean playTop() {
        // No auto-play from a null or empty pile, or once the game is finished.
        if (mStack == null || (mStack.size() == 0) || getParent().isFinished()) {
            return false;
        }
        Pile receiver = mCardGame.findCanReceive(getTop());
        if (receiver != null) {
            // The receiving pile's dealt records its own Undo for this move.
            receiver.dealt(this, removeTop());
            onChange();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Undo functionality for the Foundation Pile. If the destination is null
     * then throw a RuntimeException.
     * If the mStack is null then throw RuntimeException.
     * If the size given is not 1 then throw RuntimeException (foundation piles
     * just contain 1 card per move so this is undefined).
     * Otherwise the top card is shifted to the destination Pile's undone call.
     * Call the onChange method to notify listeners that the pile has had a
     * change made to its configuration.
     * @param destination Pile to receive undone move
     * @param size number of cards to undo
     * @param extra any extra information required by the pile
     */
    public void undo(Pile destination, int size, Undo.Extra extra) {
        if (destination == null) throw new RuntimeException("Foundation.undo: given destination is null");
        // A non-null empty stack gets past this check, and remove(0) then throws
        // IndexOutOfBoundsException.
        if (mStack == null) {
            throw new RuntimeException("Error in Foundation.undo: stack empty");
        }
        if (size != 1) {
            throw new RuntimeException("Error in Foundation.undo: can only undo one card at a time: size = " + size + " should be 1.");
        }
        // The card is wrapped in a new one-card list. extra is passed through so that the
        // receiving pile can restore its earlier state.
        List<Card> stack = new ArrayList<>(1);
        stack.add(mStack.remove(0));
        destination.undone(stack,extra);
        onChange();
    }

    /**
     * Adds the undone move received from another pile to the top of the cards
     * in the stack. This method is only valid if exactly 1 card is in the
     * stack being undone.
     * Call the onChange method to notify listeners that the pile has had a
     * change made to its configuration.
     * @param stack list of Cards to be received
     */
    public void undone(List<Card> stack) {
        if (stack == null) {
            throw new RuntimeException("Foundation.undone: given stack is null");
        }
        if (stack.size() != 1) {
            throw new RuntimeException("Illegal State: Foundation.undone: mStack not null and received more than one card.");
        }
        // When the stack is null, the given list itself becomes the stack. Otherwise its card is
        // moved out, which leaves the caller's list empty.
        if (mStack == null) {
            mStack = stack;
        } else {
            mStack.add(0, stack.remove(0));
        }
        onChange();
    }

} // End Foundation pile.
