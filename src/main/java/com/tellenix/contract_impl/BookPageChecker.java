package com.tellenix.contract_impl;

import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

class BookPageChecker implements AppLinkChecker {
    @Override
    public boolean match(Uri uri) {
        // Needs the exact path and an id query parameter that is not blank. A missing id reaches
        // that call as null.
        return "/shop/book".equals(uri.getPath())
                && StringUtils.isNotBlank(uri.getQueryParameter("id"));
    }
}
