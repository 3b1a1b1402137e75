/*
 * Uninstantiable holder whose one static method does nothing when called.
 */
package com.bokecc.dwlivedemo_new.utils;

public class Placeholder {
    private Placeholder() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void noOp() {
        // do nothing.
    }
}
