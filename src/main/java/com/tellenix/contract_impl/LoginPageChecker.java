/*
 * Matches app links whose path is exactly /user/login, whatever the scheme, host or query.
 */
package com.tellenix.contract_impl;

import android.net.Uri;

class LoginPageChecker implements AppLinkChecker {
    @Override
    public boolean match(Uri uri) {
        return "/user/login".equals(uri.getPath());
    }
}
