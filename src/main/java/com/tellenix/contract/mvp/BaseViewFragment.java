/*
 * Fragment base that builds its presenter in onAttach from the AppComponent, then sends view
 * creation and view destruction on to it. The reference is dropped in onDestroy. onViewCreated and
 * onDestroyView rely on the presenter set in onAttach.
 */
package com.tellenix.contract.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellenix.contract.AppComponent;

import org.apache.commons.lang3.Validate;

public abstract class BaseViewFragment extends Fragment {

    private BaseFragmentPresenter _presenter;

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        Validate.notNull(context.getApplicationContext());
        _presenter = onCreatePresenter(AppComponent.obtain(context));
        Validate.notNull(_presenter, "presenter is null");
    }

    protected abstract BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent);

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        _presenter = null;
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Subscriptions are cleared before super runs, so they stop while the view still exists.
        _presenter.onBeforeViewDestroy();
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _presenter.onViewCreated();
    }
}
