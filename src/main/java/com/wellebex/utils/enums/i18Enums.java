/*
 * Requires a name setter and a way to list instances of this interface.
 */
package com.wellebex.utils.enums;

public interface i18Enums {

    void setName(String name);
    /**
     * The array is typed as the interface, so callers need no concrete class.
     */
    i18Enums[] valueSet();

}
