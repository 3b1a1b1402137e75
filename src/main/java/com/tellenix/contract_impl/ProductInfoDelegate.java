/*
 * Answers product feature and identity queries by reading the wrapped AppProduct on each call,
 * except the forum flag, which is fixed.
 */
package com.tellenix.contract_impl;

import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.global.AppProduct;

import org.apache.commons.lang3.Validate;

/**
 * Adapts an AppProduct to the product info contract. The product is passed to Validate.notNull and kept for
 * the delegate's lifetime.
 */
class ProductInfoDelegate implements IProductInfoManager.IProductInfo {

    private final AppProduct appProduct;

    ProductInfoDelegate(AppProduct appProduct) {
        // A null product fails here, so the getters never see null.
        Validate.notNull(appProduct);
        this.appProduct = appProduct;
    }

    @Override
    public boolean enableBbs() {
        // Forum support is reported as enabled for every product.
        return true;
    }

    @Override
    public boolean enableLiveCase() {
        // Live case support follows the product's teachcast flag.
        return appProduct.isTeachcastEnable();
    }

    @Override
    public boolean enableNewsModule() {
        return appProduct.isNewsModuleEnable();
    }

    @Override
    public boolean enableVideoModule() {
        return appProduct.isVideoModuleEnable();
    }

    @Override
    public String getGuestUsername() {
        return appProduct.getGuestUserName();
    }

    @Override
    public int getProductCode() {
        // The product code returned is the product's server port value.
        return appProduct.getProductServerPort();
    }

    @Override
    public String getProductName() {
        return appProduct.getProductCnName();
    }

    @Override
    public String getProductType() {
        return appProduct.getProductType();
    }
}
