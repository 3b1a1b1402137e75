/*
 * Main activity that inflates its container layout. On first creation only, it adds the fragment
 * that ARouter builds for /shell/main_fragment, commits that transaction, and then calls
 * FragmentServiceUtil.inject.
 */
package com.sytatia.shell3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.FragmentService;
import com.tellenix.contract.FragmentServiceUtil;

/**
 * The main screen, opened by the implicit action "ixbebex.page.main": it shows MainFragment and
 * adds the headless start-up services of the home page.
 */
@FragmentService(classNames = {"com.tellenix.func.home.HomeFragmentService",
        "com.tellenix.ixbebex.push.UPushMessageFragmentService"}, tag = "main_fragment_service")
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_main_activity);
        // On a re-creation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            // The navigation result is cast to a support Fragment, so the route must resolve to
            // one or the cast throws.
            Fragment mainFragment = (Fragment) ARouter.getInstance().build("/shell/main_fragment").navigation(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sh_main_activity_container, mainFragment)
                    .commit();
            // Inside the same check, so a re-created activity does not inject a second time.
            FragmentServiceUtil.inject(this);
        }
    }
}
