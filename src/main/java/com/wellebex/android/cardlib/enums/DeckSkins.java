/*
 * Lists the deck skins; setName gives a constant a display name, which toString returns and
 * getDeckSkins matches, falling back to the declared name.
 */
package com.wellebex.android.cardlib.enums;

import com.wellebex.utils.enums.i18Enums;

public enum DeckSkins implements i18Enums{
    FRENCH, BRITISH, FACELESS;

    private String mName;
	public void setName(String name){
		mName = name;
	}
	
	public static DeckSkins getDeckSkins(String name ){
		for( DeckSkins skin: DeckSkins.values() ){
			if ( skin.toString().equals(name)){
				return skin;
			}
		}
		// No match, including a null name, gives null.
		return null;
	}	

    @Override
    public DeckSkins[] valueSet() {
        return DeckSkins.values();
    }

	@Override
	public String toString(){
		if( mName == null ) return super.toString();
		return mName;
	}
	
};
