/*
 * Builds one ordered list once, with 13 ranks for each Suit value in declaration order. It hands
 * out shuffled copies that share the same Card objects, so the ordered list itself is never
 * shuffled.
 */
package com.wellebex.cardlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrenchDeck {

	public static List<Card> getShuffledDeck() {
		ArrayList<Card> out = new ArrayList<Card>();
		out.addAll(mSorted);
		Collections.shuffle(out);
		return out;
	}
	
	
	public static final int suitSize = 13;
	private static final ArrayList<Card> mSorted = new ArrayList<Card>();
	static {
		for (Suit s : Suit.values())
			for (int i = 0; i < suitSize; i++) {
				mSorted.add(new Card(s, i));
			}
	}
}
