/*
 * Names the kinds of pile that an undo record's source and destination point to.
 */
package com.wellebex.cardlib;

public enum Piles {
	Stock,
	Waste,
	Tableau,
	Foundation;
}
