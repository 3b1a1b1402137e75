/*
 * Matches only URIs whose path is exactly /user/register, ignoring host and query.
 */
package com.tellenix.contract_impl;

import android.net.Uri;

class RegisterPageChecker implements AppLinkChecker{
    @Override
    public boolean match(Uri uri) {
        return "/user/register".equals(uri.getPath());
    }
}
