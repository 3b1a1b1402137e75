package com.tellenix.contract_impl;

import android.net.Uri;

import org.apache.commons.b.b_2;

class BookPageChecker implements AppLinkChecker {
    @Override
    public boolean match(Uri uri) {
        // Needs the exact path and an id query parameter that passes b_2.d. A missing id reaches
        // that call as null.
        return "/shop/book".equals(uri.getPath())
                && b_2.d(uri.getQueryParameter("id"));
    }
}
