/*
 * Checked exception that a_2 throws, with the reason as its message, when the zip or signing block
 * layout is not as expected.
 */
package com.meituan.android.walle;

/**
 * The file has no APK signing block (it is not signed with the v2 scheme), so no id values can be
 * read from it.
 */
final class g extends Exception {
    g(String message) {
        super(message);
    }
}
