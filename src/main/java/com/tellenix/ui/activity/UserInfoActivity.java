/*
 * Shows the user's account, nickname, gender and avatar from UserInfoManager and lets nickname,
 * gender and avatar be changed. Dialog edits change only the nickname and gender fields, and
 * updateSubmitButton shows the submit button just while either differs from the manager's stored
 * values. Submitting runs ModifyInfoTask, which posts both fields and on code 1 copies them into
 * the manager and finishes, or otherwise restores the stored values. Picking a photo calls back
 * onPhotoSelected, which starts UploadUserIconTask, while userInfoListener redraws the icon
 * whenever the manager reports a change between initView and onDestroy.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.Code;
import com.tellenix.func.image.ImageSelectionDialogFragment;
import com.tellenix.global.UserInfo;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.widget.ConfirmDialog;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.StringUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.dimen.DensityUtil;
import com.tellenix.util.dimen.MessageLoadingDialog;
import com.sytatia.escode.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 个人信息界面
 */
@Route(path = "/user/modify", name = "用户信息")
public class UserInfoActivity extends BaseActivity implements ImageSelectionDialogFragment.PhotoSelectedCallback {

	@BindView(R.id.toolbar_userinfo)
	Toolbar mToolbarUserinfo;
	@BindView(R.id.rl_user_icon)
	RelativeLayout mRlUserIcon;
	@BindView(R.id.tv_account)
	TextView mTvAccount;
	@BindView(R.id.rl_account)
	RelativeLayout mRlAccount;
	@BindView(R.id.tv_username)
	TextView mTvUserName;
	@BindView(R.id.rl_nickname)
	RelativeLayout mRlNickname;
	@BindView(R.id.tv_gender)
	TextView mTvGender;
	@BindView(R.id.rl_gender)
	RelativeLayout mRlGender;
	@BindView(R.id.rl_update_password)
	RelativeLayout mRlUpdatePassword;
	@BindView(R.id.user_icon)
	ImageView mUserIcon;
	@BindView(R.id.scrollView)
	ScrollView mScrollView;
	@BindView(R.id.btn_submit)
	Button mBtnSubmit;
	@BindView(R.id.ll_main)
	LinearLayout mLlMain;

	public static void start(Context context) {
		context.startActivity(new Intent(context, UserInfoActivity.class));
	}

	/**
	 * Working copy of the nickname: refreshUserInfo seeds it from the manager, the nickname dialog
	 * replaces it, and ModifyInfoTask sends and saves it.
	 */
	private String nickname; // 当前昵称


	private void updateUserIcon() {
		String url = UserInfoManager.getInstance(this).getAvatarUrl();
		if (TextUtils.isEmpty(url)) {
			// Cancelling any pending Picasso load keeps an earlier, slower request from replacing
			// the default image set next.
			Picasso.with(this).cancelRequest(mUserIcon);
			mUserIcon.setImageResource(R.drawable.user_head_icon);
		} else {
			// The default head image shows while the URL loads and stays if the load fails.
			Picasso.with(mUserIcon.getContext())
					.load(url)
					.placeholder(R.drawable.user_head_icon)
					.error(R.drawable.user_head_icon)
					.into(mUserIcon);
		}
	}

	private void initView() {
		mToolbarUserinfo.setTitle(StringUtils.getColoredText("个人信息", Color.BLACK));
		setSupportActionBar(mToolbarUserinfo);
		mToolbarUserinfo.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The listener is removed again in onDestroy.
		UserInfoManager.getInstance(this).addUserInfoListener(userInfoListener);
		refreshUserInfo();
		updateUserIcon();
	}

	/**
	 * Resets nickname and gender to the manager's values and redraws the labels, which discards
	 * unsaved edits; ModifyInfoTask calls it after a failed submit for that reason.
	 */
	private void refreshUserInfo() {
		UserInfoManager instance = UserInfoManager.getInstance(this);
		nickname = instance.getDisplayName();
		gender = instance.getGenderIndex();
		mTvAccount.setText(instance.getLoginName());
		mTvGender.setText(instance.getGender2().getDesc());
		// An empty display name shows the "请添加" prompt in place of a blank label.
		mTvUserName.setText(TextUtils.isEmpty(instance.getDisplayName()) ? "请添加" : instance.getDisplayName());
	}

	private void showNicknameDialog() {
		final EditText edit = new EditText(this);
		edit.setSingleLine();
		edit.setText(nickname);
		// The length filter stops input past 20 characters, so the checks below only need a lower
		// bound.
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		edit.setBackgroundColor(Color.TRANSPARENT);
		final AlertDialog dialog = new AlertDialog.Builder(this)
			.setView(edit,
				DensityUtil.dp2px(this, 30),
				DensityUtil.dp2px(this, 10),
				DensityUtil.dp2px(this, 20),
				DensityUtil.dp2px(this, 10))
			.setMessage("请输入新的昵称")
			.setPositiveButton("修改", null)
			.setNegativeButton(R.string.cancle, null)
			.show();
		// The listener is replaced after show() so that a failed check leaves the dialog open; a
		// listener given to setPositiveButton would dismiss it on every press.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming comes first, so " ab " is accepted as "ab", while "a b" fails the space
				// check and "a" fails the two-character minimum.
				String name = edit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					ToastUtil2.show("用户名不能为空", Toast.LENGTH_SHORT);
				} else if (name.length() < 2) {
					ToastUtil2.show("长度过短", Toast.LENGTH_SHORT);
				} else if (name.contains(" ")) {
					ToastUtil2.show("用户名不能含有空格", Toast.LENGTH_SHORT);
				} else {
					mTvUserName.setText(name);
					nickname = name;
					dialog.dismiss();
					// Only the label and the field change here; nothing is sent until the submit
					// button is pressed.
					updateSubmitButton();
				}
			}
		});
	}

	private void submitUserInfo() {
		InfiniteAsyncTask<String,Integer,Integer> task = new ModifyInfoTask().startWork();
		// The task is handed to getOnDestoryCencelHelper so it is tracked together with this
		// activity.
		this.getOnDestoryCencelHelper().add(task);
	}

	private void updateSubmitButton() {
		UserInfoManager instance = UserInfoManager.getInstance(this);
		// Example: with stored gender 1 and name "Ann", picking gender 0 or entering "Bob" shows
		// the button, and returning to 1 and "Ann" hides it again. TextUtils.equals treats two
		// nulls as equal.
		boolean canSubmit = (gender != instance.getGenderIndex()) || !TextUtils.equals(nickname, instance.getDisplayName());
		if (canSubmit) {
			mBtnSubmit.setVisibility(View.VISIBLE);
		} else {
			mBtnSubmit.setVisibility(View.GONE);
		}
	}

	private int gender; // 性别

	public void showGenderDialog() {
		new AlertDialog.Builder(this)
			.setTitle("性别")
			.setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position) {
					// The items are listed "男" then "女", so picking "男" stores 1 and picking "女"
					// stores 0.
					int newGender = 1 - position; // 0 => 1, 1 => 0
					if (gender != newGender) {
						gender = newGender;
					}
					// The label is redrawn even when the same option is picked again.
					mTvGender.setText(UserInfoManager.Gender.getGener(gender).getDesc());
					dialog.dismiss();
					updateSubmitButton();
				}
			})
			.show();
	}

	UserInfoManager.UserInfoChangeListener userInfoListener = new UserInfoManager.UserInfoChangeListener() {
		@Override
		public void onUserInfoChange(UserInfoManager userinfo) {
			// Only the avatar is redrawn here; the nickname and gender labels keep any unsaved
			// edits.
			updateUserIcon();
		}
	};

	public class ModifyInfoTask extends InfiniteAsyncTask<String,Integer,Integer> {
		MessageLoadingDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is shown before the request starts and dismissed in onModifyResult.
			loadingDialog = new MessageLoadingDialog(mActivity);
			loadingDialog.showMessage("正在修改...");
		}

		@Override
		protected Integer doInBackground(String... strings) {
			return requestModify(strings);
		}

		/**
		 * Sends login name, device key, gender and nickname as form fields; the strings argument
		 * is not read. Any exception, including a network failure, is logged and turns into -1,
		 * the same value Code.getCode is given as its fallback.
		 */
		protected Integer requestModify(String[] strings) {
			try {
				FormBody.Builder builder = new FormBody.Builder();
				UserInfoManager userinfo = UserInfoManager.getInstance(mActivity);
				builder.add("username", userinfo.getLoginName())
						.add("phoneId", userinfo.getDeviceUserKey())
						.add("gender", gender + "")
						.add("name", nickname);

				String jsonStr = NetUtil.getInstance(mActivity).post(ApiUrls.getModifyUserInfoUrl(), builder);
				LogUtil.debug(UserInfoActivity.class, jsonStr);
				return Code.getCode(jsonStr, -1);
			} catch (Exception e) {
				LogUtil.error(UserInfoActivity.class, e);
			}
			return -1;
		}

		protected void onModifyResult(Integer code) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Treating null as -1 keeps the comparison and switch below from unboxing null.
			if (code == null) {
				code = -1;
			}
			// Code 1 is the only success: the new gender and nickname are copied into the
			// manager's UserInfo before the screen closes.
			if (code == 1) {
				final UserInfoManager manager = UserInfoManager.getInstance(mActivity);
				UserInfo userInfo = manager.getUserInfo();
				userInfo.setGender(gender);
				userInfo.setName(nickname);
				manager.setUserInfo(userInfo);
				finish();
			} else {
				String msg = "修改失败，请稍候再试";
				// Code 19 gets the duplicate-nickname message; every other code, including -1,
				// keeps the generic failure text.
				switch (code) {
					case 19:
						msg = "昵称重复，请更换昵称后重试";
						break;
				}
				ToastUtil2.show(msg, Toast.LENGTH_SHORT);

				// 刷新用户信息
				refreshUserInfo();
				// With the fields reset to the stored values, this hides the submit button.
				updateSubmitButton();
			}
		}

		@Override
		protected void onPostExecute(Integer code) {
			onModifyResult(code);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserInfoManager.getInstance(this).removeUserInfoListener(userInfoListener);
	}

	@Override
	public void onPhotoSelected(@NonNull ImageSelectionDialogFragment.SelectedImage selectedImage) {
		// The outcome is reported by toast or dialog in onTaskResult, and a new avatar URL reaches
		// the icon through userInfoListener.
		new UploadUserIconTask(UserInfoActivity.this, selectedImage).startWork();
	}

	@OnClick({R.id.rl_user_icon, R.id.rl_account, R.id.rl_nickname, R.id.rl_gender, R.id.rl_update_password, R.id.btn_submit})
	public void onClick(View view) {
		// rl_account is bound to this handler as well but matches no case, so tapping it does
		// nothing.
		switch (view.getId()) {
			case R.id.rl_user_icon:
				// The chosen image comes back through onPhotoSelected, which this activity
				// implements as PhotoSelectedCallback.
				ImageSelectionDialogFragment.newInstance(300, 300)
                    .show(getSupportFragmentManager(), "image_selection");
				break;
			case R.id.rl_nickname:
				showNicknameDialog();
				break;
			case R.id.rl_gender:
				showGenderDialog();
				break;
			case R.id.rl_update_password:
				ModifyPasswordActivity.start(UserInfoActivity.this);
				break;
			case R.id.btn_submit:
				submitUserInfo();
				break;
		}
	}

	/**
	 * Being static, the task holds no reference to the activity; it works through the context
	 * given to its constructor and stores results through the application context's
	 * UserInfoManager.
	 */
	static class UploadUserIconTask extends LoadingAsyncTask2<Void, Void, Boolean> {

        public static final String TAG = "UploadUserIconTask2";
        private final ImageSelectionDialogFragment.SelectedImage image;


        public UploadUserIconTask(Context context, ImageSelectionDialogFragment.SelectedImage image) {
            super(context, "上传中...");
            this.image = image;
        }

        /**
         * Compresses the bitmap as JPEG at quality 100 and Base64-encodes the bytes; a null bitmap
         * or an IOException yields null. Base64.DEFAULT wraps its output, so the string contains
         * line breaks.
         */
        private String encodeBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                ByteArrayOutputStream baos = null;
                String encode = null;
                try {
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
                    // the compressed bytes afterwards.
                    baos.flush();
                    baos.close();

                    byte[] bytes = baos.toByteArray();
                    encode = Base64.encodeToString(bytes, Base64.DEFAULT);
                    return encode;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (baos != null) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return encode;
            }
            return null;
        }

        @Override
        protected Boolean runInBackground(Void... params) {
            boolean result = false;
            try {
                String userIconStr = encodeBitmap(image.loadBitmap());
                final UserInfoManager info = UserInfoManager.getInstance(context.getApplicationContext());
                FormBody.Builder formBody = new FormBody.Builder().add("username", info.getLoginName())
                        .add("phoneId", info.getDeviceUserKey())
                        .add("imageStr", userIconStr)
                        .add("filename", "a.png");

                final String json = NetUtil.getInstance(context.getApplicationContext()).post("http://www.exam-service.example/member/uploadAvatar.do", formBody);
                // A reply without a "url" key throws JSONException, caught below, so the avatar is
                // stored only after a reply that carries a URL.
                JSONObject jsonObject = new JSONObject(json);
                String imgUrl = jsonObject.getString("url");
                LogUtil.info(TAG, jsonObject.toString());
                {
                    final UserInfoManager userInfoManager = UserInfoManager.getInstance(context.getApplicationContext());
                    final UserInfo userInfo = userInfoManager.getUserInfo();
                    userInfo.setImg(imgUrl);
                    userInfoManager.setUserInfo(userInfo);
                }
                LogUtil.debug("头像上传成功", "userIcon url:" + imgUrl);

                result = true;
            } catch (Exception e) {
                // Any failure, from loading the bitmap through parsing the reply, leaves result
                // false.
                LogUtil.error(TAG, e);
            }
            return result;
        }

        @Override
        protected void onTaskResult(Boolean success) {
            // Boolean.TRUE.equals also counts a null result as failure.
            if (Boolean.TRUE.equals(success)) {
                ToastUtil2.show("上传成功", Toast.LENGTH_SHORT);
            } else {
                ConfirmDialog.show(context, "上传错误，请稍后重试");
            }
        }
    }

}
