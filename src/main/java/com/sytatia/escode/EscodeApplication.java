/*
 * Application start-up. onCreate registers the route tables by reflection, initializes ARouter,
 * builds the Dagger AppComponent, and then hands the application to the component's old
 * application object. getSystemService returns that component when asked for the AppComponent
 * class name, so code holding a Context that reaches this application can look it up.
 */
package com.sytatia.escode;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.AppModule;
import com.tellenix.contract.DaggerAppComponent;

import java.lang.reflect.Method;

/**
 * The process's Application: registers ARouter's route tables and starts ARouter, builds the one
 * AppComponent, serves it as the system service named after AppComponent (AppComponent.obtain reads
 * it there), then runs the old start-up work.
 */
public class EscodeApplication extends Application {
    /**
     * ARouter's route tables: this app's (module "app", written at build time by arouter-compiler)
     * and arouter-api's own. ARouter finds tables by scanning dex files; where it can't, they are
     * registered by name, as ARouter's register plugin does.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"};

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure here throws out of onCreate, so ARouter is never initialized in that case.
        registerRouteTables();
        ARouter.init(this);
        // The component exists only after this line. Until then, getSystemService returns null for
        // the AppComponent name, so nothing earlier in onCreate can obtain it.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Runs last, after routing and the component have been set up.
        appComponent.getOldApplication().attach(this);
    }

    @Override
    public Object getSystemService(String name) {
        // The match is on the fully qualified class name string, so a caller must pass exactly
        // AppComponent.class.getName().
        if (AppComponent.class.getName().equals(name)) {
            return appComponent;
        }
        return super.getSystemService(name);
    }

    private static void registerRouteTables() {
        try {
            // register is looked up as a declared method, made accessible, and invoked as a static
            // method with a null receiver. Either a missing method or an exception thrown by the
            // call becomes an IllegalStateException.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables can't be registered", e);
        }
    }
}
