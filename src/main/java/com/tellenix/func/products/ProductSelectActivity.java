/*
 * Hosts the product selection layout and guards leaving it: going back is allowed only once
 * AppInfoBridge reports that a product has already been chosen.
 */
package com.tellenix.func.products;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.AppComponent;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

/**
 * 选择完课程入口
 */
@Route(extras = 3,
        path = "/others/product_selection",
        name = "科目选择")
public class ProductSelectActivity extends BaseActivity {

    private static final String TAG = "ProductSelectActivity";

    @Override
    public void onBackPressed() {
        boolean hadSelectedProduct = AppComponent.obtain(this).getAppInfoBridge().hadSelectedProduct();
        // The dialog cannot be cancelled and its OK button has no listener, so pressing OK only
        // closes the dialog and the user stays on this screen.
        if (!hadSelectedProduct) {
            // 返回的时候，还未选择课程，提示用户
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("请选择您的考试科目")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
    }
}
