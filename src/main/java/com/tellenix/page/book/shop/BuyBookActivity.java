/*
 * Routed screen at /shop/book that styles the status bar and hosts one BuyBookFragment for the
 * injected book id.
 */
package com.tellenix.page.book.shop;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.AppComponent;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

@Route(
        path = "/shop/book",
        extras = 3,
        name = ""
)
public class BuyBookActivity extends BaseActivity {


    @Autowired(name = "id", required = true, desc = "")
    String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before bookId is read below; without it, bookId stays null.
        ARouter.getInstance().inject(this);
        // Status bar colour APIs exist only from Lollipop on. Clearing the translucent flag and
        // enabling bar backgrounds lets the black colour take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //添加Flag把状态栏设为可绘制模式
            //设置状态栏颜色
            window.setStatusBarColor(Color.BLACK);
        }
        // The app component is looked up by class name through the application's system services.
        // Validate throws if it is absent, which stops the screen early.
        AppComponent appComponent = (AppComponent) getApplication().getSystemService(AppComponent.class.getName());
        Validate.notNull(appComponent);
        setContentView(R.layout.buy_book_activity);
        // After recreation the fragment manager restores the tagged fragment, so this check stops
        // a second copy being added.
        if (getSupportFragmentManager().findFragmentByTag("book") == null) {
            // A null id becomes "", so the fragment's own null check on its argument passes.
            com.tellenix.page.book.shop.BuyBookFragment fragment = com.tellenix.page.book.shop.BuyBookFragment.newInstance(org.apache.commons.lang3.StringUtils.defaultString(bookId, ""));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "book").commitNowAllowingStateLoss();
        }
    }
}
