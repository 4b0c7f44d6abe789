package com.wellebex.cardlib.piles;

import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.Piles;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.Undo;

import java.util.Collections;
import java.util.List;

/**
 * SolitaireWaste pile extends the Waste class and contains functionality
 * for receiving cards dealt from, and redealing cards to, its linked
 * SolitaireStock pile used in the Solitaire game object.
 */
public class SolitaireWaste extends Waste {

    /**
     * These fields hide Pile.mCardGame with a Solitaire-typed copy. It is kept in step by the
     * constructors and setParent(Solitaire) only.
     */
    transient SolitaireStock mStock;
    transient Solitaire mCardGame;

    /**
     * SolitaireWaste constructor for the Pile class. This set the game class
     * to which itself belongs.
     * @param parent game class to set this pile to
     * @see Pile#Pile(CardGame)
     */
    public SolitaireWaste(Solitaire parent) {
        super(parent);
        mCardGame = parent;
    }

    /**
     * SolitaireWaste constructor for the Pile class. This set the game class
     * to which itself belongs and sets a pre set List of Cards.
     * @param pile List of Cards to be set as the starting state for the Waste
     * @param parent game class to set this Pile to
     * @see Pile#Pile(CardGame, List)
     */
    public SolitaireWaste(Solitaire parent, List<Card> pile) {
        // Same result as super(parent, pile), with the list adopted rather than copied.
        super(parent);
        mCardGame = parent;
        mStack = pile;
    }

    public void setParent(Solitaire cardGame) {
        super.setParent(cardGame);
        mCardGame = cardGame;
    }

    @Override
    public Solitaire getParent() {
        return mCardGame;
    }

    /**
     * Sets the stock pile this waste sends all its cards to for a redeal.
     * @param stock stock pile of waste
     */
    public void setStock(SolitaireStock stock) {
        mStock = stock;
    }

    /**
     * Returns the stock pile for this waste pile
     * @return stock pile of waste
     */
    @Override
    public SolitaireStock getStock() {
        return mStock;
    }

    /**
     * Reverses all cards in current stack and sends current stack to the
     * stock.
     * Must be package ONLY to prevent piles stealing and breaking rules by
     * directly calling the redeal function.
     */
    void redeal() {
        // An empty or null waste does not redeal and records no Undo.
        if (mStack == null || (mStack.size() == 0) ) {
            return;
        }
        // The waste gives up its list before the stock adopts it, so the two piles never share one
        // list.
        List<Card> stack = mStack;
        mStack = null;
        // Index 0 holds the newest card. After reversing, the first card dealt becomes the stock's
        // top, restoring the stock's earlier order.
        Collections.reverse(stack);
        mStock.fill(this, stack);
        onChange();
    }

    /**
     * Adds the given stack to the top of this Waste pile and records an Undo
     * for the move.
     * @param source pile the cards are coming from
     * @param stack List of Cards to be received
     * @return true
     */
    @Override
    public boolean dealt(Pile source, List<Card> stack) {

        if(source == null) {
            throw new RuntimeException("Waste.dealt: given source is null");
        }
        if (stack == null) {
            throw new RuntimeException("Waste.dealt: given stack is null");
        }
        // A null stack adopts the list as given. Otherwise the cards are prepended in order, so
        // stack.get(0) becomes the top.
        if (mStack == null) {
            mStack = stack;
        } else {
            mStack.addAll(0, stack);
        }
        onChange();
        // The Undo stores the display size from before this deal, so it must be built before
        // mDisplaySize is overwritten below.
        Undo undo =
                new Undo(Piles.Waste, getIndex(), source.getType(),
                        source.getIndex(), stack.size(), getDisplaySize());
        mCardGame.addUndo(undo);
        // The display size is the number of cards in this deal, whatever was shown before.
        mDisplaySize = stack.size();
        return true;
    }

} //End Solitaire Waste pile
