/*
 * Delays inflating a subclass layout until the fragment has a view and is visible to the user.
 * onCreateView returns a full-size FrameLayout holding a ViewStubCompat for getContent().
 * Whichever of onCreateView and setUserVisibleHint comes second inflates the stub once, passes the
 * result to onUserHintVisible, then calls registerPresenter. The root view is kept and reused
 * after the view is destroyed, so inflation happens at most once per instance.
 */
package com.tellenix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellenix.ui.fragment.base.BaseFragment;

public abstract class LazyBaseFragment extends BaseFragment {
    private boolean mViewCreated = false;
    private boolean mUserVisible = false;
    /**
     * Never reset, so the stub inflates at most once per fragment instance.
     */
    private boolean mLoaded = false;
    private ViewStubCompat mViewStub;
    /**
     * Kept after onDestroyView and returned again by the next onCreateView.
     */
    private View mRootView;



    /**
     * Layout resource the stub inflates.
     */
    protected abstract int getContent();

    protected void afterGetContent() {//if we need findViewById
    }

    @SuppressLint("RestrictedApi")
    private View getContentView() {
        final FrameLayout frameLayout = new FrameLayout(getContext());
        mViewStub = new ViewStubCompat(getContext(), null);
        mViewStub.setLayoutResource(getContent());
        // -1 is MATCH_PARENT, so both the stub and the frame fill their parent.
        frameLayout.addView(mViewStub, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisible = isVisibleToUser;
        if (mUserVisible && mViewCreated) {
            userHintVisible();
        }
    }

    @SuppressLint("RestrictedApi")
    private void userHintVisible() {
        if (!mLoaded) {
            mLoaded = true;
            onUserHintVisible(mViewStub.inflate());
            registerPresenter();
        }
    }

    protected abstract void onUserHintVisible(View inflate);

    public void registerPresenter() {}

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // A reused root is returned without touching the stub, so onUserHintVisible is not called
        // again.
        if (mRootView != null) {
            mViewCreated = true;
            return mRootView;
        } else {
            mViewCreated = true;
            mRootView = getContentView();
            if (mUserVisible) {
                userHintVisible();
            }
            return mRootView;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the stub is inflated when the fragment is not yet visible, so views from
        // getContent() may not exist here.
        afterGetContent();
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
