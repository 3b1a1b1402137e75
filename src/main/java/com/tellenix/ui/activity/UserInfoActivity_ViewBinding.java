/*
 * Connects UserInfoActivity's @BindView fields and @OnClick handler to its layout. The constructor
 * looks up each id in the source view, stores it in the target's field, and gives each of the six
 * clickable rows a DebouncingOnClickListener that forwards to target.onClick. Those six rows are
 * also kept in private fields. unbind clears the target's fields, detaches the six listeners and
 * forgets the target, so it can run only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
	private UserInfoActivity target;

	@UiThread
	public UserInfoActivity_ViewBinding(UserInfoActivity target) {
		// With only the activity given, lookups start from its window's decor view, which contains
		// the whole content layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws IllegalStateException when the id is absent or the view
		// has another type; the quoted text names the field in that message.
		target.mToolbarUserinfo = Utils.findRequiredViewAsType(source, R.id.toolbar_userinfo, "field 'mToolbarUserinfo'", Toolbar.class);
		view = Utils.findRequiredView(source, R.id.rl_user_icon, "field 'mRlUserIcon' and method 'onClick'");
		target.mRlUserIcon = Utils.castView(view, R.id.rl_user_icon, "field 'mRlUserIcon'", RelativeLayout.class);
		// Kept here so unbind can remove the listener after the activity's own field has been
		// cleared.
		userIconView = view;
		// DebouncingOnClickListener ignores clicks that arrive before the previous one has been
		// handled, so a quick double tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
		// rl_account gets a forwarding listener like the other rows, though onClick has no case
		// for its id.
		view = Utils.findRequiredView(source, R.id.rl_account, "field 'mRlAccount' and method 'onClick'");
		target.mRlAccount = Utils.castView(view, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
		accountView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'mRlNickname' and method 'onClick'");
		target.mRlNickname = Utils.castView(view, R.id.rl_nickname, "field 'mRlNickname'", RelativeLayout.class);
		nicknameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_gender, "field 'mRlGender' and method 'onClick'");
		target.mRlGender = Utils.castView(view, R.id.rl_gender, "field 'mRlGender'", RelativeLayout.class);
		genderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_update_password, "field 'mRlUpdatePassword' and method 'onClick'");
		target.mRlUpdatePassword = Utils.castView(view, R.id.rl_update_password, "field 'mRlUpdatePassword'", RelativeLayout.class);
		updatePasswordView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// user_icon, scrollView and ll_main take no listener, so none of them is kept among the
		// private view fields.
		target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
		view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
		target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserInfoActivity target = this.target;
		// A second call throws, because target is cleared just below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbarUserinfo = null;
		target.mRlUserIcon = null;
		target.mTvAccount = null;
		target.mRlAccount = null;
		target.mTvUserName = null;
		target.mRlNickname = null;
		target.mTvGender = null;
		target.mRlGender = null;
		target.mRlUpdatePassword = null;
		target.mUserIcon = null;
		target.mScrollView = null;
		target.mBtnSubmit = null;
		target.mLlMain = null;

		// Listeners are removed through the retained references, since the matching target fields
		// were already set to null above.
		userIconView.setOnClickListener(null);
		userIconView = null;
		accountView.setOnClickListener(null);
		accountView = null;
		nicknameView.setOnClickListener(null);
		nicknameView = null;
		genderView.setOnClickListener(null);
		genderView = null;
		updatePasswordView.setOnClickListener(null);
		updatePasswordView = null;
		submitView.setOnClickListener(null);
		submitView = null;
	}

	/**
	 * References to the six clickable views, filled by the constructor and cleared by unbind.
	 */
	private View userIconView;
	private View accountView;
	private View nicknameView;
	private View genderView;
	private View updatePasswordView;
	private View submitView;
}
