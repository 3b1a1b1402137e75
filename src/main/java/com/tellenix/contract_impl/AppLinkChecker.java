/*
 * Decides whether an app link Uri belongs to one particular page.
 */
package com.tellenix.contract_impl;

import android.net.Uri;

/**
 * 检查app链接是否匹配
 */
interface AppLinkChecker {
    boolean match(Uri uri);
}
