package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.CardGame;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.Undo;

import java.util.ArrayList;
import java.util.List;

/**
 * SolitaireStock pile extends the Stock class and contains functionality
 * for passing a List<Card> to its linked Waste pile used in the Solitaire
 * game object, and for receiving the Waste cards back for the redeal move.
 *
 */
public class SolitaireStock extends Stock {

    /**
     * These fields hide Pile.mCardGame with a Solitaire-typed copy. Both are set by the
     * constructors and by setParent(Solitaire). Pile.setParent(CardGame) updates only the
     * inherited one.
     */
    transient SolitaireWaste mWaste;
    transient Solitaire mCardGame;

    public SolitaireStock(Solitaire parent) {
        super(parent);
        mCardGame = parent;
    }

    public SolitaireStock(Solitaire parent, List<Card> pile) {
        super(parent, pile);
        mCardGame = parent;
    }

    public void setParent(Solitaire cardGame) {
        super.setParent(cardGame);
        mCardGame = cardGame;
    }

    /**
     * Returns the hiding Solitaire field, not Pile.mCardGame.
     */
    @Override
    public CardGame getParent() {
        return mCardGame;
    }

    /**
     * Returns the Waste pile linked to this pile so that the Waste pile can
     * be requested for data and get a listing of its cards for logic purposes.
     * @return Waste pile
     */
    public SolitaireWaste getWaste() {
        return mWaste;
    }

    /**
     * Sets a reference to the Waste pile linked to this pile.
     * @param waste pile
     */
    public void setWaste(SolitaireWaste waste) {
        mWaste = waste;
    }

    /**
     * Allows the Solitaire Waste to give this pile a List of cards that is
     * just an inverse copy of its current stack. This is used for the recycle
     * function of Solitaire. On the first fill the tableaus are dealt.
     * @param source Waste pile where the stack comes from.
     * @param stack List of Cards to be added
     */
    public void fill(Waste source, List<Card> stack) {
        // After a fill, the waste holds nothing. The flag is set even when stack is null.
        mWasteEmpty = true;
        if (stack != null) {
            // The list is adopted, not copied. SolitaireWaste.redeal drops its own reference
            // before calling this.
            mStack = stack;
            // The first fill deals the tableaus out of this same list. Those cards are removed
            // first, so the Undo size below counts only what is left.
            if(mFirstFill) {
                firstDeal();
                mFirstFill = false;
            }
            // A null source records no Undo.
            if (source != null) {
                // Records the waste's display size so that undoing the redeal restores it.
                Undo undo =
                        new Undo(Piles.Stock, getIndex(), source.getType(),
                                source.getIndex(), stack.size(),
                                source.getDisplaySize());
                mCardGame.addUndo(undo);
            }
            onChange();
        }
    }

    /**
     * Deals cards from this Stock pile and calls the SolitaireWaste dealt method
     * to send them to that pile. If the Waste pile is not set a
     * RuntimeException is thrown.
     * Use the dealSize option of the parent to identify the number of cards
     * for the deal move. If there are less cards in the Stock than the number
     * of cards to be dealt, deal all the remaining cards instead.
     * If the Stock is empty, the Waste has received cards and the game
     * allows a restock, the Waste is redealt to this Stock.
     * @see #onChange()
     */
    @Override
    public void deal() {
        if (mWaste == null) throw new RuntimeException("SolitaireStock.deal(): waste not set");
        // With an empty stock, nothing happens unless the waste has received cards since the last
        // fill. Even then it needs the game to allow a restock.
        if (mStack == null || mStack.isEmpty()) {
            if (mWasteEmpty) return;
            if (canRestock()) mWaste.redeal();
            return;
        }
        int size = getDealSize();
        // Clamps to what remains. For example, a deal size of 3 with 2 cards left deals 2.
        if (mStack.size() < size) size = mStack.size();
        List<Card> stack = new ArrayList<>();
        for (int i=0; i<size; i++) {
            // Each card is taken from the top, turned up and inserted at index 0, so the order is
            // reversed. Stock top A,B,C becomes the list C,B,A, with C landing on top of the
            // waste.
            Card card = mStack.remove(0);
            card.setFaceUp(true);
            stack.add(0, card);
        }
        onChange();
        // The waste records the Undo for this deal.
        mWaste.dealt(this, stack);
        mWasteEmpty = false;
    }

    /**
     * Fills the tableaus before the first user move is allowed on the game.
     * Sets each Tableau pile to containing a stack of cards with only the top
     * card up and the correct number of face down cards.
     */
    void firstDeal() {
        // A triangular deal: pile j receives j+1 cards, and only the card from pass j is face up.
        // For example, 7 tableaus take 1+2+…+7 = 28 cards from the top.
        Tableau[] tableaus =  mCardGame.getTableaus();
        for(int i = 0; i < tableaus.length; i++) {
            for(int j = i; j < tableaus.length; j++) {
                Card card = mStack.remove(0);
                if (i == j) {
                    card.setFaceUp(true);
                } else {
                    card.setFaceUp(false);
                }
                tableaus[j].dealt(null,card);
            }
        }
        // The list only shrinks after this point, so spare capacity is released.
        if (mStack instanceof ArrayList) {
            ((ArrayList)mStack).trimToSize();
        }
        onChange();
    }


} //End SolitaireStock
