package com.wellebex.cardlib.enums;

import com.wellebex.utils.enums.i18Enums;

/**
 * Enum class used for the difficulty levels.
 * Contains functionality for parsing a String to a Difficulty object.
 *
 * A String can be assign as the name to refer to itself by, this is
 * intended for a localized name to be used with a toString method call.
 *
 * To access these value use the following syntax:
 *      Difficulty difficulty = Difficulty.MEDIUM;
 *
 */
public enum Difficulty implements i18Enums{
    EASY,MEDIUM,HARD,VERY_HARD;

    /**
     * Enum constants are single instances, so this name is shared by the whole program. setName
     * changes toString everywhere.
     */
    private String mName;

    public void setName(String name) {
        mName = name;
    }

    /**
     * Matches by toString. After setName, only the assigned name matches and the constant name no
     * longer does. Returns null when nothing matches, including for a null name.
     */
    public static Difficulty getDifficulty(String name) {
        for(Difficulty diff : Difficulty.values()) {
            if(diff.toString().equals(name)) {
                return diff;
            }
        }
        return null;
    }

    @Override
    public Difficulty[] valueSet() {
        return values();
    }

    public String toString() {
        return mName == null ? super.toString() : mName;
    }
}
