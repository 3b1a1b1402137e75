/*
 * Matches only URIs whose path is exactly /tiku/powerup, ignoring host and query.
 */
package com.tellenix.contract_impl;

import android.net.Uri;

class PowerUpBoardChecker implements AppLinkChecker {
    @Override
    public boolean match(Uri uri) {
        return "/tiku/powerup".equals(uri.getPath());
    }
}
