package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.CardGame;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Undo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 *
 * Abstract class contains general functionality for all piles.
 * The top card of a pile is held at index 0 of its List of Cards.
 *
 * Fields that reference the CardGame or listeners are marked as transient
 * and must be set again after the pile state is restored.
 *
 */

public abstract class Pile {

    /**
     * Field used to hold the stack of cards within the pile.
     */
    List<Card> mStack = new ArrayList<>();

    /**
     * The index of the pile within a list, used for returns.
     */
    int        mIndex;

    /**
     * The CardGame that this pile belongs to must be non-final so can be
     * set by mutator method for restoring state.
     */
    transient CardGame mCardGame;

    /**
     * Cards locked away from this stack. The list of locked cards is
     * returned and must be passed back to the Pile to unlock it.
     */
    transient List<Card> mLock;

    /**
     * Locked status. Indicates if the stack is currently locked. True is if
     * the stack is locked.
     */
    transient boolean mLocked;

    /**
     * Listener for notification of changes to the Pile.
     */
    transient OnChangeListener onChangeListener;

    /**
     * Listener for notification of card transports from the Pile.
     */
    transient OnTransportListener onTransportListener;

    /**
     * Optional, like the other listeners. log() drops messages while this is unset.
     */
    transient LogListener logListener;

    /**
     * Leaves mCardGame and mStack's owner unset. This is for restoring state, and setParent must
     * be called before game methods are used.
     */
    public Pile(){};

    /**
     * Pile constructer for Pile class used to initialise the class fields
     * with generic blank types.
     * @param parent CardGame the pile belongs to and is set via the constructor
     */
    public Pile(CardGame parent) {
        // mStack keeps its empty default list.
        mCardGame = parent;
    }

    /**
     * Pile constructer for Pile class used to initialise the class fields
     * with a predefined list of Cards.
     * @param parent CardGame the pile belongs to and is set via the constructor
     * @param pile List of Cards to load into the pile
     */
    public Pile(CardGame parent, List<Card> pile) {
        // The list is kept as given, not copied, so the caller's list becomes the pile. Index 0 is
        // the top. It may be null, and most methods treat null as empty.
        mStack = pile;
        mCardGame = parent;
    }

    /**
     * Set method used to restore state rather than using a constructor.
     * @param pile stack of Cards for this pile.
     */
    public void setStack(List<Card> pile) {
        // Stores the given list itself, which may be null. onChange is not called.
        mStack = pile;
    }

    /**
     * Returns the current List of Cards this Pile has.
     * @return List of Cards currently in this pile
     */
    public List<Card> getStack() {
        // Returns the live list. Changes made to it alter the pile without any onChange
        // notification.
        return mStack;
    }

    /**
     * Set method used to restore state rather than using a constructor.
     * @param cardGame CardGame parent for which this stack belongs to.
     */
    public void setParent(CardGame cardGame) {
        mCardGame = cardGame;
    }

    /**
     * Returns the type of pile that is being referred to so when transporting
     * between other piles as halves of Undo methods.
     * @return the type of the pile.
     * @see Piles
     */
    public abstract Piles getType();

    /**
     * Returns the CardGame object that this pile belongs to.
     * @return the card game of the pile.
     * @see CardGame
     */
    public CardGame getParent() {
        return mCardGame;
    }

    /**
     * Returns the index of this pile used to identify the pile within an
     * array of piles.
     * @return the index of this pile.
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Set method used to create and assign the listener for change
     * notification transportation by the UI.
     * @param listener listener extended by the UI
     */
    public void setOnChangeListener(Pile.OnChangeListener listener) {
        onChangeListener = listener;
    }

    /**
     * Method used to when the pile is changed to bubble up the notification
     * about the change.
     */
    public void onChange() {
        if (onChangeListener != null) {
            onChangeListener.onChange();
        }
    }

    /**
     * Set method used to create and assign the listener for transportation
     * notification of this piles cards.
     * @param listener listener to be notified
     */
    public void setOnTransportListener(Pile.OnTransportListener listener) {
        onTransportListener = listener;
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void log(String tag, String message) {
        if (logListener != null) {
            logListener.log(tag, message);
        }
    }

    /**
     * Returns the top card of the stack without removing it from the stack.
     * @return the top card of the stack
     * @see Card
     */
    public Card getTop() {
        // Returns null for a null or empty stack, so callers must check before using the card.
        return (mStack == null || (mStack.size() == 0) )
                                    ? null : mStack.get(0);
    }

    /**
     * Returns the top card of the stack and removes it from the stack.
     * @return the top card of the stack
     * @see Card
     */
    public Card removeTop() {
        return (mStack == null || (mStack.size() == 0) )
                                    ? null : mStack.remove(0);
    }

    /**
     * Method used to play the top card from a pile. Default action returns
     * false and does nothing. This method is intended to be over-ridden by
     * by the sub-class if auto-play is required for the game rules in use.
     */
    public boolean playTop() { return false;  }

    /**
     * Reset method used to clear the stack.
     */
    public void reset() {
        // Keeps the same list instance. Lock state is left as it is.
        if (mStack != null) {
            mStack.clear();
        }
        if (onChangeListener != null) {
            onChangeListener.onChange();
        }
    }

    /**
     * Method used to check if the current stack is empty.
     * @return true if the stack is empty or is null, otherwise false.
     */
    public boolean isEmpty() {
        // A null stack counts as empty.
        return (mStack == null) ? true : mStack.isEmpty();
    }

    /**
     * Checks if the value given can be received by the pile.
     * @param stack List of Cards to be checked.
     * @return true if the stack can be received, false otherwise
     * @see List<Card>
     */
    public boolean canReceive(List<Card> stack) { return false; }

    /**
     * Checks if the value given can be received by the pile.
     * @param card card to be checked
     * @return true if the stack can be received, false otherwise
     * @see Card
     */
    public boolean canReceive(Card card) { return false; }

    /**
     * Checks if the value given can be received by the pile. If it can, adds
     * it to the top of the stack.
     * @param source source pile this stack comes from.
     * @param stack List of Cards to be received.
     * @return true if the stack can be received, false otherwise
     * @see List<Card>
     */
    public boolean dealt(Pile source, List<Card> stack) { return false; }

    /**
     * Checks if the value given can be received by the pile. If it can, adds
     * it to the top of the stack.
     * @param source source pile this stack comes from.
     * @param card Card to be received.
     * @return true if the stack was received, false otherwise
     * @see Card
     */
    public boolean dealt(Pile source, Card card) { return false; }

    /**
     * Locks the top card of this stack so it cannot be affected by
     * the game rules.
     * @param size number of cards to lock, must be 1
     * @return the List of cards locked, or null if the lock failed
     */
    public List<Card> lock(int size) {
        // Only the single top card can be locked. Any other size is logged and null is returned.
        if (size != 1) {
            log("Pile.lock(size)","This pile can only be locked over 1 card");

            return null;
        }
        if (mStack.isEmpty()) {
            log("Pile.lock(size)","This pile cannot be locked because it is empty");

            return null;
        }
        // The locked card is taken off the stack, so rules and getTop do not see it. mLocked makes
        // subclasses such as Foundation refuse moves.
        mLock = new ArrayList<>();
        mLock.add(mStack.remove(0));
        mLocked = true;
        return mLock;
    }

    /**
     * Unlocks the cards to this stack and adds them to this stack.
     * @param stack the list of cards previously returned.
     * @return true if the pile was unlocked, otherwise false
     */
    public boolean unlock(List<Card> stack) {
        // This is List equality, meaning the same cards in the same order, not identity with
        // mLock.
        if (!stack.equals(mLock)) {
            log("Pile.unlock(stack)","Must use List<Card> returned from locking operation to unlock Pile");

            return false;
        }
        // The cards go back on top, with the list's first card as the new top.
        mStack.addAll(0, stack);
        mLocked = false;
        return true;
    }

    /**
     * Unlocks this stack and discards the locked cards without adding them
     * back to the stack.
     * @return true
     */
    public boolean unlock() {
        // The locked cards are dropped and do not return to the pile.
        mLocked = false;
        mLock = null;
        return true;
    }

    /**
     * Undo functionality for the Pile. Shifts the cards of the move to the
     * destination pile's undone function.
     * @param destination Pile to receive undone move
     * @param size number of cards to undo
     * @param extra any extra information required by the pile
     */
    public abstract void undo(Pile destination, int size, Undo.Extra extra);

    /**
     * Undo functionality for the Pile, adds the undone move from another pile.
     */
    public abstract void undone(List<Card> stack);

    /**
     * The default ignores extra. Piles that restore state from it override this overload.
     */
    public void undone(List<Card> stack, Undo.Extra extra) { undone(stack); };


    public static interface OnChangeListener {
        public void onChange();
    }

    public static interface OnTransportListener {
        /**
         * Takes a java.util.Stack, not the List the piles hold.
         */
        public void onTransport(Pile source, Pile destination, Stack<Card> stack);
        public void onTransportUndo(Undo undo);
    }

    public static interface LogListener {
        public void log(String tag, String msg);
    }
}
