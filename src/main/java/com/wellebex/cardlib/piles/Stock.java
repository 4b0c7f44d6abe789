package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.CardGame;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Undo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Stock pile extends the abstract Pile class and contains functionality
 * for the stock of the game.
 */
public class Stock extends Pile {
    /* Defines whether the Waste pile is currently empty */
    protected boolean mWasteEmpty = true;
    /**
     * True until the first fill deals the tableaus. reset sets it back, so the next fill deals
     * again.
     */
    protected boolean mFirstFill = true;

    /**
     * Stock constructor for the Pile class without a game class.
     */
    public Stock() {
    }

    /**
     * Stock constructor for the Pile class. This set the game class
     * to which itself belongs.
     * @param parent game class to set this stock to
     * @see Pile#Pile(CardGame)
     */
    public Stock(CardGame parent) {
        super(parent);
    }

    /**
     * Stock constructor for the Pile class. This set the game class
     * to which itself belongs and sets a pre set List of Cards.
     * @param pile List of Cards to be set as the starting state for the Stock
     * @param parent game class to set this Pile to
     * @see Pile#Pile(CardGame, List)
     */
    public Stock(CardGame parent, List<Card> pile) {
        super(parent, pile);
    }

    /**
     * Used by Stock to check if the game can be restocked, pass call to parent
     * for answer.
     * @return true if the game can be restocked, otherwise false.
     */
    public boolean canRestock() { return mCardGame.canRestock(); }

    /**
     * Used by Stock when dealing to get the deal size as set by the parent.
     * @return number of cards in a deal
     */
    public int getDealSize() { return mCardGame.getDealSize(); }

    /**
     * Gets and returns the type of the pile.
     * @return type of pile
     * @see Piles
     */
    @Override
    public Piles getType() {
        return Piles.Stock;
    }

    /**
     * Used by the Solitaire Stock to deal out tableaus.
     */
    void firstDeal() { }

    /**
     * Clears the stock and resets the waste empty and first fill flags.
     */
    @Override
    public void reset() {
        // Clears the cards, fires the change listener, and restores both flags for a fresh game.
        super.reset();
        mWasteEmpty = true;
        mFirstFill = true;
    }

    /**
     * Undo functionality for the Pile. If the destination pile is null then
     * throw a RuntimeException.
     * Otherwise the whole stack is reversed and shifted to the destination
     * undone function.
     * @param destination Pile to receive undone move
     * @param size number of cards to undo
     * @param extra any extra information required by the pile
     */
    @Override
    public void undo(Pile destination, int size, Undo.Extra extra) {
        if (destination == null) {
            throw new RuntimeException("Stock.undo: given destination is null");
        }
        // Moves the whole stack, whatever size is given. Reversing undoes the reversal made in
        // SolitaireWaste.redeal, so the destination gets its earlier order back.
        List<Card> stack = mStack;
        Collections.reverse(stack);
        // The stock is left null, which the other pile methods treat as empty. The waste holds the
        // cards again, so the empty stock can redeal them.
        mStack = null;
        mWasteEmpty = false;
        destination.undone(stack, extra);
        onChange();
    }

    /**
     * Adds the undone move received from another pile to the stack. If the
     * stack is null a new one is started; each card is turned face down and
     * added to the top in turn.
     * Call the onChange method to notify listeners that the pile has had a
     * change made to its configuration.
     * @param stack list of Cards to be received
     */
    @Override
    public void undone(List<Card> stack) {
        if (stack == null) {
            throw new RuntimeException("Stock.undone: given stack is null");
        }
        // A null stock starts a new list. Each card is turned down and put at index 0 in turn, so
        // the list's last card ends up on top.
        if (mStack == null) {
            mStack = new ArrayList<>();
        }
        for(ListIterator<Card> iter = stack.listIterator(); iter.hasNext();) {
            Card card = iter.next();
            card.setFaceUp(false);
            mStack.add(0, card);
        }
        onChange();
    }
    /**
     * Deals cards from this Stock pile. Default action does nothing; this
     * method is intended to be over-ridden by the sub-class.
     */
    public void deal() {
    }

    /**
     * Locks are not allowed on the stock pile. Default action throws an
     * exception.
     * @param size number of cards to lock
     * @return never returns
     */
    @Override
    public List<Card> lock(int size) {
        // Unlike Pile.lock, which logs and returns null, this always throws.
        throw new UnsupportedOperationException("Stock cannot be locked");
    }

    /**
     * Locks are not allowed on the stock pile. Default action throws an
     * exception.
     * @param stack the list of cards previously returned.
     * @return never returns
     */
    @Override
    public boolean unlock(List<Card> stack) {
        throw new UnsupportedOperationException("Stock cannot be unlocked");
    }

    /**
     * Locks are not allowed on the stock pile. Default action throws an
     * exception.
     * @return never returns
     */
    @Override
    public boolean unlock() {
        throw new UnsupportedOperationException("Stock cannot be unlocked");
    }

} //end Stock pile
