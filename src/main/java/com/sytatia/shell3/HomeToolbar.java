/*
 * A toolbar for the home page that carries a login menu item and a product title with a selector
 * arrow. The constructor inflates the login menu. While the toolbar is attached, two main-thread
 * subscriptions keep it current: product changes rewrite the title through
 * setTitleWithProductSelector, and user-info changes show the login item only when no user is
 * logged in. Detaching clears both subscriptions, and the next attach creates them again.
 */
package com.sytatia.shell3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

/**
 * 该 Widget 展示在HomePage页面的工具栏
 * 添加登录按钮图标
 */
public class HomeToolbar extends Toolbar {

    /**
     * This list is cleared on detach. Clearing keeps the list usable, so the observers are
     * subscribed again on every attach.
     */
    private final SubscriptionList subscriptions = new SubscriptionList();

    /**
     * Looked up once from the constructing context; it supplies the page navigator, the static
     * config and the product and user streams used throughout.
     */
    private final AppComponent appComponent;

    public HomeToolbar(Context context) {
        this(context, null);
    }

    public HomeToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        appComponent = AppComponent.obtain(context);

        setupLoginMenu();
    }

    /**
     * Strips one ContextWrapper layer unless the context is already an Activity. Example: a theme
     * wrapper around a FragmentActivity returns the activity, while a wrapper around another
     * wrapper returns the inner wrapper, so the FragmentActivity check at the call site fails.
     */
    public static Context unwrapContext(@NonNull Context cxt) {
        if (cxt instanceof ContextWrapper && !(cxt instanceof Activity)) {
            return ((ContextWrapper) cxt).getBaseContext();
        }
        return cxt;
    }

    private void setupLoginMenu() {

        inflateMenu(R.menu.sh_login);

        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The listener ignores which item was tapped, so any item in this menu opens the
                // login page; returning true marks the click as handled.
                appComponent.getPageNavigator().start_login(getContext());
                return true;
            }
        });
    }

    /**
     * 设置文字小三角
     *
     * @param title
     */
    public void setTitleWithProductSelector(String title) {

        // Set first so that, for a non-empty title, the Toolbar holds a title TextView among its
        // children for the loop below to decorate.
        setTitle(title);

        boolean enableProductSelected = appComponent.getAppStaticConfig().enableProductSelected();
        if (enableProductSelected) {

            View.OnClickListener mProductSelectListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Release builds whose product type is not ESCOLLECTION add the selector
                    // fragment; debug builds and that product type open the product change page
                    // instead.
                    if (!appComponent.getAppStaticConfig().isDebug()
                            && !appComponent.getAppStaticConfig().getApkProductType().equals("ESCOLLECTION")) {
                        Fragment singleProductSelectFragment = (Fragment) ARouter.getInstance().build("/basic_function/single_product_select").navigation();

                        // The fragment is added only when the unwrapped context is a
                        // FragmentActivity, otherwise the click does nothing; it is added without
                        // a container, under the tag select_product.
                        if (unwrapContext(getContext()) instanceof FragmentActivity) {
                            FragmentActivity activity = (FragmentActivity) unwrapContext(getContext());
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            fragmentManager.beginTransaction().add(singleProductSelectFragment, "select_product")
                                    .commit();
                        }

                    } else {
                        //产品切换页面
                        appComponent.getPageNavigator().startProductChange(getContext());
                    }

                }
            };

            // Every visible TextView child gets the arrow and the listener, so a shown subtitle is
            // decorated too; each product change sets the same drawable and listener again.
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View childView = getChildAt(i);
                // for 循环中判断子 View
                if (childView instanceof TextView && childView.getVisibility() == VISIBLE) {
                    ((TextView) childView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sh_ic_triangle, 0);
                    childView.setOnClickListener(mProductSelectListener);
                }
            }
        }

    }


    public void updateLoginMenuItem(boolean enable) {
        // Null when the inflated menu has no login item, and then nothing changes; visibility and
        // enabled state always move together.
        MenuItem item = getMenu().findItem(R.id.action_login);
        if (item != null) {
            item.setVisible(enable);
            item.setEnabled(enable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Results are delivered on the main thread because the callbacks change views.
        subscriptions.add(appComponent.getAppInfoBridge()
                .observeProductChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IProductInfoManager.IProductInfo>() {
                    @Override
                    public void call(IProductInfoManager.IProductInfo iProductInfo) {
                        setTitleWithProductSelector(iProductInfo.getProductName());
                    }
                }));

        subscriptions.add(appComponent.getAppInfoBridge()
                .observeUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserInfoManager.IUserInfo>() {
                    @Override
                    public void call(IUserInfoManager.IUserInfo iUserInfo) {
                        // Negated, so a logged-in user hides the login item and a logged-out user
                        // sees it.
                        updateLoginMenuItem(!iUserInfo.hasLogin());
                    }
                }));


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        subscriptions.clear();
    }
}
