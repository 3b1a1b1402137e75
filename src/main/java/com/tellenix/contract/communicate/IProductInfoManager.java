/*
 * Reports the current product, streams product switches, and switches products asynchronously
 * through a Single that resolves to true or false. IProductInfo gives the product's type, name,
 * numeric code and guest username. It also gives flags for whether the bbs, live case, news and
 * video modules are enabled.
 */
package com.tellenix.contract.communicate;

import android.content.Context;

import rx.Observable;
import rx.Single;

/**
 * 产品(考试科目)信息提供者
 * <p>
 * 避免跨App模块的直接引用，防止代码连锁修改
 */
public interface IProductInfoManager {

    IProductInfo getProductInfo();

    /**
     * Emits the current product at once, then each product the app switches to.
     */
    Observable<IProductInfo> observeProductChange();

    /**
     * Whether the user already has a product to work with (chosen, or bundled with the apk).
     */
    boolean hadSelectedProduct();

    /**
     * Switches to the product of the given type; resolves with true on success, false on failure.
     */
    Single<Boolean> changeProduct(Context context, String appLabel, String appName);

    interface IProductInfo {
        String getProductType();

        String getProductName();

        int getProductCode();

        String getGuestUsername();

        boolean enableBbs();

        boolean enableLiveCase();

        boolean enableNewsModule();

        boolean enableVideoModule();
    }
}
