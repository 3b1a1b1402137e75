/*
 * Matches app links whose path is exactly /other/answerboard, with no check on host or query.
 */
package com.tellenix.contract_impl;

import android.net.Uri;

/**
 * 答题卡的检查器
 */
class AnswerBoardChecker implements AppLinkChecker{
    @Override
    public boolean match(Uri uri) {
        return "/other/answerboard".equals(uri.getPath());
    }
}
