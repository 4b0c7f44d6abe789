/*
 * Keys for the background images that empty pile views draw instead of cards.
 */
package com.wellebex.android.cardlib.enums;

public enum Backgrounds {
    BLANK,
    ACE,
    CIRCLE,
    CROSS,
};
