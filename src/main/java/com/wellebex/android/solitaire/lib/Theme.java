package com.wellebex.android.solitaire.lib;

import com.wellebex.android.cardlib.enums.DeckSkins;

/**
 * A small thing to hold themes for the main game.
 */
public class Theme {

    /**
     * Colours are ARGB ints; the leading FF makes them opaque.
     */
    public int feltColor = 0xFF1657A3; //The colours:
    public int backColor =  0xFF0000D0; //the back of face-down cards.
    public boolean showStatusBar = false;
    public boolean showTime = true;
    public boolean showMoves = true;
    public boolean sounds = false;
    public boolean animations =true;
    public DeckSkins deckSkin = DeckSkins.FRENCH;
    /**
     * Must be TOP_LEFT or TOP_RIGHT; a side layout here makes portrait layout throw.
     */
    public Layouts portraitLayout = Layouts.TOP_RIGHT; //Default layout ...
    public Layouts landscapeLayout = Layouts.SIDE_RIGHT;
}
