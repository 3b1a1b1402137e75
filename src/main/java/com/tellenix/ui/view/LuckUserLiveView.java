/*
 * A TextView that shows past winners one line at a time, switching every three seconds. start
 * fetches the winners list once on an io thread and handles it on the main thread. setLuckUsers
 * turns the list into lines and starts the switcher Runnable, which shows the next line and
 * reposts itself. stop cancels both the request and the rotation. Attach and detach pause and
 * resume the rotation without fetching again.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tellenix.bean.LuckUserList;
import com.tellenix.contract.AppComponent;
import com.tellenix.net.api.ApiClient;
import com.tellenix.util.StringUtils;
import com.tellenix.util.rx.CancelableSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一元购的中奖播报：依次滚动显示往期的中奖用户。
 */
public class LuckUserLiveView extends TextView {

    /**
     * Milliseconds each line stays before the next is shown.
     */
    private static final long SWITCH_INTERVAL = 3000;

    private final List<String> lines = new ArrayList<>();
    private int index;
    /**
     * Guards against a second fetch; cleared by stop or a failed request so a later start fetches
     * again.
     */
    private boolean started;
    private Subscription subscription;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public LuckUserLiveView(Context context) {
        super(context);
    }

    public LuckUserLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckUserLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the past winners once and starts the rotation. Calling it again while running keeps
     * the current rotation.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // The product type from the app component selects which winners list is requested.
        String productType = AppComponent.obtain(getContext()).getAppInfoBridge().getProductInfo().getProductType();
        subscription = ApiClient.getMobileUserApiService()
                .getHistoryLucky(productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckUserList>() {
                    @Override
                    public void onNext(LuckUserList luckUserList) {
                        setLuckUsers(luckUserList);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request clears started, so the next start retries instead of
                        // being ignored.
                        super.onError(e);
                        started = false;
                    }
                });
    }

    public void stop() {
        // Stopping keeps the loaded lines, but the next start loads them again.
        started = false;
        removeCallbacks(switcher);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void setLuckUsers(LuckUserList luckUserList) {
        lines.clear();
        index = 0;
        // A null response or list leaves no lines and blank text.
        if (luckUserList != null && luckUserList.getList() != null) {
            for (LuckUserList.LuckUserBean bean : luckUserList.getList()) {
                // Each line joins the formatted user name, the stage number and the event name.
                lines.add("恭喜 " + StringUtils.formatUserName(bean.getUser_name()) + " 获得第"
                        + bean.getStage_no() + "期" + bean.getEvent_name());
            }
        }
        // Removes any pending switch so a new list does not run two rotations.
        removeCallbacks(switcher);
        if (lines.isEmpty()) {
            setText(null);
        } else {
            // Shows the first line at once and schedules the next one three seconds later.
            switcher.run();
        }
    }

    private void showNext() {
        if (lines.isEmpty()) {
            return;
        }
        setText(lines.get(index % lines.size()));
        index++;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach the current line stays and rotation resumes one full interval later.
        if (started && !lines.isEmpty()) {
            removeCallbacks(switcher);
            postDelayed(switcher, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops switching while off-screen; the fetch is left running and is cancelled only by
        // stop.
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }
}
