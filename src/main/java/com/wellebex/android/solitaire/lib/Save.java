/*
 * Bundles a Solitaire game with a Theme in two public fields.
 */
package com.wellebex.android.solitaire.lib;

import com.wellebex.cardlib.Solitaire;

public class Save
{
	public Solitaire solitaire;
	public Theme theme;
	
	/**
	 * Only theme is created here; solitaire stays null until assigned.
	 */
	public Save()
	{
		theme = new Theme();
	}
}
