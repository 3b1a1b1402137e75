/*
 * Static helpers that accept null: emptiness tests for collections and maps, a mainland mobile
 * number check, and a close that ignores errors.
 */
package com.tellenix.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small checks on collections, phone numbers and streams.
 */
public class CollectionUtils {

    /**
     * The pattern is anchored: exactly 11 digits with the first being 1, and nothing else.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * True when the collection is null or has no items.
     */
    public static boolean check(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * True when the text is a mainland mobile number: 11 digits starting with 1.
     */
    public static boolean check(String phoneNumber) {
        // Spaces at either end are trimmed before matching, so a padded number passes; dashes or a
        // country-code prefix do not.
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber.trim()).matches();
    }

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failed close is swallowed, so callers cannot tell that it failed.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
