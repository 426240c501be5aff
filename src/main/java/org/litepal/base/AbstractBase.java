/*
 * Declares an empty base class with no fields or behavior.
 */
package org.litepal.base;

public class AbstractBase {

    /**
     * Protected, so only subclasses or same-package code can construct instances.
     */
    protected AbstractBase() {
    }

}
