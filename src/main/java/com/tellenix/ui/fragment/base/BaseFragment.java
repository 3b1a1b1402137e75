/*
 * Base fragment that keeps the attached activity, a cancel helper reachable through
 * getCancelHelper, and a main-thread Handler. When the view is torn down, it calls cancelAll on
 * the helper and drops every pending handler callback, so delayed work posted by subclasses does
 * not run after the view is destroyed.
 */
package com.tellenix.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.net.CancelManager;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    private CancelManager mCancelHelper = new CancelManager();
    protected Activity mActivity;
    /**
     * Bound to the main looper, so Runnables posted from worker threads run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public CancelManager getCancelHelper() {
        return mCancelHelper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view of its own here; subclasses such as SwipeRefreshFragment build the
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //当前UI销毁时，清除所有启动的网络请求
        mCancelHelper.cancelAll();
        // 清除所有handler的延迟Runnable
        mHandler.removeCallbacksAndMessages(null);
    }
}
