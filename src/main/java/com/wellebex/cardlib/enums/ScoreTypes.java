package com.wellebex.cardlib.enums;

import com.wellebex.utils.enums.i18Enums;

/**
 * Enum class used for the score types. Also has a None type.
 * Contains functionality for parsing a String to a ScoreType object.
 *
 * @see Difficulty
 */
public enum ScoreTypes implements i18Enums {
    NONE,
    STANDARD,
    VEGAS;

    /**
     * Shared by every use of the constant. setName changes toString globally.
     */
    private String mName;

    public void setName(String name) {
        mName = name;
    }

    /**
     * Matches the current toString, which is the set name if there is one. Returns null when
     * nothing matches.
     */
    public static ScoreTypes getScoreType(String name) {
        for(ScoreTypes score : ScoreTypes.values()){
            if (score.toString().equals(name)) {
                return score;
            }
        }
        return null;
    }
    @Override
    public ScoreTypes[] valueSet() {
        return values();
    }

    public String toString() {
        return mName == null ? super.toString() : mName;
    }
}
