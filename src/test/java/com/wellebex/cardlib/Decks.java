package com.wellebex.cardlib;

import com.wellebex.cardlib.piles.Foundation;

import java.util.ArrayList;
import java.util.List;

/**
 * Known deals for the tests. Cards are named like "AH", "10S", "KC".
 */
public final class Decks {
	/** Deck positions that Solitaire's first deal turns up on tableaus 0 to 6; the stock follows from 28. */
	private static final int[] TOPS = {0, 7, 13, 18, 22, 25, 27};

	public static Card card(String name) {
		String rank = name.substring(0, name.length() - 1);
		int r = "A".equals(rank) ? 0 : "J".equals(rank) ? 10 : "Q".equals(rank) ? 11 : "K".equals(rank) ? 12 : Integer.parseInt(rank) - 1;
		return new Card(Suit.values()["CDHS".indexOf(name.charAt(name.length() - 1))], r);
	}

	/**
	 * A deck whose first deal turns up the given tops on tableaus 0 to 6 (null leaves one to the
	 * rest) and whose stock starts with the given cards in deal order. The other cards fill the
	 * remaining places in suit and rank order.
	 */
	public static List<Card> deck(String[] tops, String... stock) {
		Card[] placed = new Card[52];
		List<String> used = new ArrayList<String>();
		for (int i = 0; i < tops.length; i++) {
			if (tops[i] != null) {
				placed[TOPS[i]] = card(tops[i]);
				used.add(tops[i]);
			}
		}
		for (int i = 0; i < stock.length; i++) {
			placed[28 + i] = card(stock[i]);
			used.add(stock[i]);
		}
		int next = 0;
		for (Suit suit : Suit.values()) {
			for (String rank : new String[]{"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"}) {
				String name = rank + "CDHS".charAt(suit.index);
				if (used.contains(name)) continue;
				while (placed[next] != null) next++;
				placed[next] = card(name);
			}
		}
		List<Card> deck = new ArrayList<Card>();
		for (Card c : placed) deck.add(c);
		return deck;
	}

	/** The tops of tableaus 0 to 6 for deck and deal, as a list to write in line. */
	public static String[] tops(String... tops) {
		return tops;
	}

	/** Starts the given game over with a known deal. */
	public static Solitaire deal(Solitaire game, String[] tops, String... stock) {
		game.mStartStack = deck(tops, stock);
		game.replayGame();
		return game;
	}

	/**
	 * Leaves every card on the foundations but the King of spades, which is the only card on
	 * tableau 0, so that playing it wins.
	 */
	public static void oneMoveFromWinning(Solitaire game) {
		game.reset();
		Foundation[] foundations = game.getFoundations();
		for (Suit suit : Suit.values()) {
			for (int rank = suit == Suit.SPADE ? 11 : 12; rank >= 0; rank--) {
				foundations[suit.index].getStack().add(new Card(suit, rank, true));
			}
		}
		game.getTableaus()[0].getStack().add(new Card(Suit.SPADE, 12, true));
	}
}
