/*
 * Non-cancelable dialog, registered as an ARouter route, asking a logged-out user to log in. One
 * button only dismisses it. The other dismisses it and starts Login2Activity. Views are bound and
 * their listeners attached in onCreateView, and they are unbound in onDestroyView.
 */
package com.tellenix.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.view.PressAlphaTextView;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

/**
 * 序言：如果未登录，则弹出该界面提醒用户登录
 */
@Route(name = "提示登录", path = "/user/remind_login")
public class RemindLoginDialog extends DialogFragment {
    public static final String TAG = "RemindLoginDialog";
    @BindView(R.id.refuse)
    PressAlphaTextView mRefuse;
    @BindView(R.id.star)
    PressAlphaTextView mStar;
    Unbinder unbinder;
    @BindView(R.id.updateInfo)
    TextView mUpdateInfo;

    public static RemindLoginDialog newInstance() {

        Bundle args = new Bundle();

        RemindLoginDialog fragment = new RemindLoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Validate.notNull throws if the dialog has no window, before the calls below dereference
        // it.
        Validate.notNull(getDialog().getWindow());
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        // The back key and outside taps are ignored, so the user must pick one of the two buttons.
        this.setCancelable(false);
        // With this two-argument inflate, the view is attached to container only when container is
        // non-null.
        View view = inflater.inflate(R.layout.dialog_remind_login, container);
        unbinder = ButterKnife.bind(this, view);
        mRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // requireActivity throws if the fragment is no longer attached, instead of passing
                // null to start.
                Login2Activity.start((Context) requireActivity());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null check, because binding happens only when onCreateView has run.
        if (unbinder != null) {
            unbinder.unbind();
        }


    }
}
