/*
 * Lists the board arrangements a solitaire layout can use; each constant can hold a display name,
 * which toString returns in place of the constant name once set.
 */
package com.wellebex.android.solitaire.lib;

import com.wellebex.utils.enums.i18Enums;

public enum Layouts implements i18Enums {
	
	TOP_LEFT,
	TOP_RIGHT,
	SIDE_LEFT,
	SIDE_RIGHT;
	
	private String mName;
	
	@Override
	public void setName(String name) {
		this.mName = name;	
	}

	/**
	 * Matching uses toString, so once a display name is set, only that name finds the constant;
	 * otherwise null.
	 */
	public static Layouts getLayout(String name) {
		for (Layouts layout : Layouts.values()) {
			if (layout.toString().equals(name)) {
				return layout;
			}
		}
		
		return null;
	}

	@Override
	public Layouts[] valueSet() {
		return Layouts.values();
	}	
	
	@Override
	public String toString() {
		return (mName == null) ? super.toString() : mName;
	}
}
