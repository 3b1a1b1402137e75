/*
 * Null-tolerant checks for any Collection: null counts as empty and as size 0, and isSafeSize is
 * the negation of isEmpty.
 */
package com.tellenix.contract.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when the collection is not null and has items.
     */
    public static boolean isSafeSize(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * The size, 0 for null.
     */
    public static int getSafeSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
