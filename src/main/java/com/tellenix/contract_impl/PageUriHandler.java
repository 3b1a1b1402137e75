/*
 * Routes an app link string to a page and reports whether it was handled. Web URLs open in a
 * browser. everstar-scheme links go to the page navigator only when a fixed path checker
 * recognises them. Anything else is logged and rejected.
 */
package com.tellenix.contract_impl;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IESUriHandler;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.util.LogUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/uri/old_handler")
public class PageUriHandler implements IESUriHandler {
    private final static String TAG = "PageUriHandler";
    /**
     * The list is checked in order and the first match wins, but every match forwards the same
     * URL.
     */
    private final static List<AppLinkChecker> APP_LINK_CHECKERS = Arrays.asList(new LoginPageChecker(),
        new RegisterPageChecker(),
        new BookPageChecker(),
        new CoursePageChecker(),
        new MRYLPageChecker(),
        new AnswerBoardChecker(),
        new PowerUpBoardChecker());

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean start(@NonNull Context context, @NonNull String appLink) {
        if (TextUtils.isEmpty(appLink)) {
            LogUtil.log(TAG, "链接为空 ");
            return false;
        }

        IPageNavigator pageNavigator = AppComponent.obtain(context).getPageNavigator();

        if (URLUtil.isNetworkUrl(appLink)) {
            pageNavigator.startBrowser(context, appLink);
            return true;
        }

        // The scheme comparison ignores case, and a scheme match that no checker accepts falls
        // through to the unsupported log.
        if (StringUtils.equalsIgnoreCase(Uri.parse(appLink).getScheme(), "everstar") && startDeepLink(context, appLink)) {
            return true;
        }

        LogUtil.log(TAG, "不支持的链接类型 " + appLink);
        return false;
    }

    private boolean startDeepLink(Context context, String deeplinkUrl) {
        Uri deeplinkUri = Uri.parse(deeplinkUrl);
        for (AppLinkChecker appLinkChecker : APP_LINK_CHECKERS) {
            if (appLinkChecker.match(deeplinkUri)) {
                AppComponent.obtain(context).getPageNavigator().start(context, deeplinkUrl);
                return true;
            }
        }
        return false;
    }
}
