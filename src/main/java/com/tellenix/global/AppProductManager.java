/*
 * Keeps the single current product for the process and persists the choice in private
 * SharedPreferences. On first use it restores the saved product type, building the APK's own
 * product from the compile-time static config or reloading another product's JSON saved under its
 * type. setCurrentProduct stores a new product, clears cached database helpers and then tells
 * registered listeners on the main thread, while switchProduct hands a different product to
 * ChangeProductTask. Static helpers compare product types against the APK's built-in type.
 */
package com.tellenix.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.func.products.ChangeProductTask;
import com.tellenix.func.resource.ResourceUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDbOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类：AppProductManager</br>
 * 包：com.tellenix.global</br>
 * 功能：管理有关产品的信息</br>
 */

public class AppProductManager {
    private static final String PREFS_NAME = "AppProductManager";
    private static final String CURRENT_PRODUCT_KEY = "currentAppProduct";
    /**
     * Holds only the application context, taken in the constructor, so the static reference does
     * not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AppProductManager INSTANCE;
    public static final String ESCOLLECTION_PRODUCT_TYPE = "ESCOLLECTION";
    private final Context appContext;
    /**
     * Synchronized so adds and removes from different threads don't interleave; the notify methods
     * read it by index on the main thread.
     */
    private final List<AppProductChangeListener> productChangeListeners
            = Collections.synchronizedList(new ArrayList<AppProductChangeListener>());
    private volatile AppProduct currentProduct;

    private AppProductManager(Context context) {
        org.apache.commons.lang3.Validate.notNull(context);
        appContext = context.getApplicationContext();
        // With nothing saved the default is the APK's own type, so a first launch always takes the
        // static-config branch below.
        String productType = getPrefs().getString(CURRENT_PRODUCT_KEY, getApkProductType2());
        if (TextUtils.equals(productType, getApkProductType2())) {
            this.currentProduct = createApkProduct(context);
            logProduct(currentProduct);
        } else {
            // May leave currentProduct null when no JSON is stored under that type or it fails to
            // parse.
            currentProduct = loadProductFromPrefs(productType);
        }
    }

    @Deprecated
    public static AppProductManager getInstance() {
        return getInstance(AppComponent.getInstance().getContext());
    }

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance, and later arguments are ignored.
     */
    public static AppProductManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppProductManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppProductManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 根据编译时生成的配置创建APK自带的产品信息
     */
    @NonNull
    private AppProduct createApkProduct(Context context) {
        IAppStaticConfig appStaticConfig = AppComponent.obtain(context).getAppStaticConfig();
        AppProduct appProduct = new AppProduct(appStaticConfig.getApkProductType(), appStaticConfig.getApkProductName());
        appProduct.setProductServerPort(appStaticConfig.getApkProductCode())//原始APK端口
                .setGuestUserName(appStaticConfig.getApkProductGuestUname())
                .setGuestPassword(appStaticConfig.getApkProductGuestUname())
                .setVideoModuleEnable(appStaticConfig.videoModuleEnable())
                .setNewsModuleEnable(appStaticConfig.newsModuleEnable())
                .setTeachcastEnable(appStaticConfig.liveModuleEnable());
        return appProduct;
    }

    /**
     * Returns an empty prefix for the APK's own type and the type plus an underscore otherwise,
     * e.g. with APK type A, passing B gives B_ and passing A gives nothing.
     */
    public static String getPrefix(String productType) {
        return TextUtils.equals(getApkProductType2(), productType) ? "" : productType + "_";
    }

    public static AppProduct getCurrentProduct() {
        return getInstance().getCurrentProduct2();
    }

    public static String getApkProductType2() {
        IAppStaticConfig appStaticConfig = AppComponent.getInstance().getAppStaticConfig();
        return appStaticConfig.getApkProductType();
    }

    private static void logProduct(AppProduct appProduct) {
        Log.i("AppProductManager", appProduct.toJson());
    }

    public static boolean isEscollection() {
        return TextUtils.equals(ESCOLLECTION_PRODUCT_TYPE, getApkProductType2());
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is missing, the value is empty, or Gson throws; the exception is
     * only logged.
     */
    private AppProduct loadProductFromPrefs(String productType) {
        AppProduct appProduct = null;
        String productJson = getPrefs().getString(productType,null);
        if(!TextUtils.isEmpty(productJson)) {
            try{
                appProduct = AppProduct.objectFromData(productJson);
            }catch (Exception e) {
                LogUtil.logException("AppProductManager", e);
            }
        }


        return appProduct;
    }

    static boolean isResourceReady(Context context) {
        return ResourceUtils.hasBundledResource(context);
    }


    /**
     * Called from setCurrentProduct after the new product is saved and before listeners hear of
     * it.
     */
    private void resetDatabaseAndData() {
        VideoDbOpenHelper.resetDbName();
        DatabaseHelper.clearInstances();
    }

    private void notifyProductChanged() {
        // The runnable reads currentProduct when it runs on the main thread, not when posted, so a
        // later switch before it runs would be what listeners see.
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < productChangeListeners.size(); i++) {
                    productChangeListeners.get(i).onProductChange(currentProduct);
                }
            }
        });

    }

    /**
     * Synchronized on the manager; a product whose type matches the current one is only logged,
     * and any other is handed to ChangeProductTask together with the caller's listener.
     */
    public synchronized void switchProduct(Context context, AppProduct appProduct, @NonNull ChangeProductTask.ChangeListener changeListener) {
        AppProduct currentAppProduct = getCurrentProduct2();
        if (TextUtils.equals(currentAppProduct.getProductType(), appProduct.getProductType())) {
            LogUtil.log("AppProductManager", "appProduct.equals(getCurrentAppProduct())");
        } else {
            new ChangeProductTask(context, appProduct, changeListener).startWork(new Void[0]);
        }
    }


    public void addProductChangeListener(AppProductChangeListener productChangeListener) {
        this.productChangeListeners.add(productChangeListener);
    }


    public boolean isApkProduct(AppProduct product) {
        return TextUtils.equals(product.getProductType(), getApkProductType2());
    }

    public void setCurrentProduct(AppProduct appProduct) {
        // Null and a product of the same type are ignored, so repeated calls with the current
        // product neither rewrite preferences nor notify listeners.
        if (appProduct != null && !appProduct.equals(this.currentProduct)) {
            this.currentProduct = appProduct;
            // Saves both the current type and the product's JSON under its type, the two keys the
            // constructor reads back on the next start; apply writes to disk asynchronously.
            getPrefs().edit().putString(CURRENT_PRODUCT_KEY, appProduct.getProductType()).putString(appProduct.getProductType(), appProduct.toJson()).apply();
            resetDatabaseAndData();
            notifyProductChanged();
        }
    }

    public void removeProductChangeListener(AppProductChangeListener productChangeListener) {
        this.productChangeListeners.remove(productChangeListener);
    }


    public boolean isCurrentApkProduct() {
        return TextUtils.equals(getApkProductType2(), currentProduct.getProductType());
    }

    public boolean needsProductSelection() {
        // Exact negation of hasSelectedProduct: true only when no bundled resource exists and the
        // current product is still the APK's own.
        return !isResourceReady(appContext) && TextUtils.equals(getApkProductType2(), currentProduct.getProductType());
    }
    public boolean hasSelectedProduct() {
        return isResourceReady(appContext) || !TextUtils.equals(getApkProductType2(), currentProduct.getProductType());
    }


    public AppProduct getCurrentProduct2() {
        return currentProduct;
    }

    /**
     * Posts to the main thread like notifyProductChanged but calls onBeforeProductChange, which
     * carries no product.
     */
    public void notifyBeforeProductChange() {
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < productChangeListeners.size(); i++) {
                    productChangeListeners.get(i).onBeforeProductChange();
                }
            }
        });

    }

    public interface AppProductChangeListener {
        void onProductChange(AppProduct newProduct);

        void onBeforeProductChange();
    }
}
