package com.wellebex.cardlib;

/**
 * The four suits in the order the skin adapters hold their images: clubs, diamonds, hearts, spades.
 * index picks the suit's block of images; name is the plural used by Card.toString.
 */
public enum Suit {
	CLUB(0, "Clubs"),
	DIAMOND(1, "Diamonds"),
	HEART(2, "Hearts"),
	SPADE(3, "Spades");

	public final int index;
	public final String name;

	Suit(int index, String name) {
		this.index = index;
		this.name = name;
	}
}
