/*
 * Matches app links whose path is exactly /tiku/meiriyilian, whatever the scheme, host or query.
 */
package com.tellenix.contract_impl;

import android.net.Uri;

class MRYLPageChecker implements AppLinkChecker {
    @Override
    public boolean match(Uri uri) {
        return "/tiku/meiriyilian".equals(uri.getPath());
    }
}
