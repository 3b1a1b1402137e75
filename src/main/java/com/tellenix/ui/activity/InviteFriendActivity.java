/*
 * Shows the invite-a-friend screen: it loads invite statistics for the logged-in user, renders a
 * QR code for the invite link, and offers sharing by Wechat, QQ or face-to-face QR. loadInviteData
 * fetches the data and builds the QR bitmap off the main thread, then calls showInviteData on
 * completion. showInviteData fills the totals and detail list, then installs a touch listener on
 * the list. That listener slides mScrollContainer between the toolbar bottom and the anchor bottom
 * via animateScrollContainer. The share clicks read the qrCodeBitmap field, which stays null until
 * the load finishes.
 */
package com.tellenix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tellenix.bean.InviteBean;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.CustomLinearLayout;
import com.tellenix.ui.adapter.InviteDetailAdapter;
import com.tellenix.ui.dialog.ShareQrCodeDialog;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.StringUtils;
import com.tellenix.util.dimen.DensityUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.Hashtable;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Route(path = "/activity/yaoqinghaoyou", name = "邀请好友")
public class InviteFriendActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.scrollContainer)
	LinearLayout mScrollContainer;
	@BindView(R.id.anchor)
	TextView anchor;
	@BindView(R.id.anchor_layout)
	LinearLayout mAnchorLayout;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	/**
	 * Pixel value of 65dp, set in showInviteData; the touch handler only uses it as an on/off gate
	 * (greater than zero).
	 */
	private int scrollThreshold;
	@BindView(R.id.invite_wechat_layout)
	LinearLayout inviteWechatLayout;
	@BindView(R.id.invite_qq_layout)
	LinearLayout inviteQqLayout;
	@BindView(R.id.invite_face_layout)
	LinearLayout inviteFaceLayout;
	@BindView(R.id.total_invite_people)
	TextView totalInvitePeople;
	@BindView(R.id.total_reward_text)
	TextView totalRewardText;
	/**
	 * Built on the io thread during loading; null until then, or if encoding failed.
	 */
	private Bitmap qrCodeBitmap;
	/**
	 * Set in onNext on the main thread; showInviteData reads it and assumes it is non-null.
	 */
	private InviteBean inviteBean;

	/**
	 * 用字符串生成二维码
	 *
	 * @param str
	 * @return Bitmap
	 */
	private Bitmap createQrCode(String str, int height, int width) {
		try {
			if (TextUtils.isEmpty(str))
				return null;
			Hashtable<EncodeHintType, String> qrParam = new Hashtable<EncodeHintType, String>();
			// 设置二维码字符集
			qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 设置二维码版本
			qrParam.put(EncodeHintType.QR_VERSION, "6");

			// The charset hint is UTF-8 and the version hint is 6, so the module grid is fixed by
			// the hint and the encoder scales it to the requested size.
			BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height,
					qrParam);
			// Row-major layout: the module at x=3, y=2 in a 450-wide code lands at index 2*450+3 =
			// 903. Cells left at 0 stay fully transparent.
			int[] pixels = new int[width * height];// 按行排列 x*y
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y))
						pixels[y * width + x] = 0xff000000;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	//加载邀请数据
	private void loadInviteData() {
		// Requests share info for the login name on the io scheduler; the subscription is
		// cancelled through the destroy helper when the activity goes away.
		Subscription subscription = ApiClient.getMobileUserApiService().getShareInfo(UserInfoManager.getInstance().getLoginName()).subscribeOn(Schedulers.io())
				.doOnNext(new Action1<InviteBean>() {
					@Override
					public void call(InviteBean inviteBean) {
						// Runs on the io thread before observeOn, so QR encoding never blocks the
						// UI. It encodes ApiUrls.getInviteUrl(), not any field of the response.
						qrCodeBitmap = createQrCode(ApiUrls.getInviteUrl(), 450, 450);
					}
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelableSubscriber<InviteBean>() {
					@Override
					public void onNext(InviteBean inviteBean) {
						InviteFriendActivity.this.inviteBean = inviteBean;
					}

					@Override
					public void onCompleted() {
						// Reached only after a successful stream, so inviteBean is already set if
						// an item arrived; on error this never runs and the screen stays unfilled.
						showInviteData();
					}
				});
		getOnDestoryCencelHelper().add(subscription);
	}

	/**
	 * Moves the container's Y from startY to endY over 300 ms while growing its height by the
	 * distance travelled, so its bottom edge stays put.
	 */
	private void animateScrollContainer(final int startHeight, final int startY, final int endY) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScrollContainer,"Y",startY,endY);
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollContainer.getLayoutParams();
				// Example: startY 400, endY 150, startHeight 1000. At fraction 0.5, Y is 275 and
				// height is 1000 + 250*0.5 = 1125, so the bottom is 1400. At the end the height is
				// 1250 with the bottom still at 1400. Moving down makes the delta negative and
				// shrinks the height.
				layoutParams.height = (int) ((startY - endY) * animation.getAnimatedFraction() + startHeight);
				mScrollContainer.setLayoutParams(layoutParams);
				mScrollContainer.requestLayout();
			}
		});
		objectAnimator.setDuration(300).start();
	}
	private void showInviteData(){
		InviteBean.DataBean dataBean = inviteBean.getData();
		if (dataBean != null) {
			List<InviteBean.DataBean.DetailsBean> detailsBeanList = dataBean.getDetails();
			if(!CollectionUtils.isEmpty(detailsBeanList)){
				mRecyclerView.setLayoutManager(new CustomLinearLayout(this));
				mRecyclerView.setAdapter(new InviteDetailAdapter(detailsBeanList));
			}
			InviteBean.DataBean.SummaryBean summaryBean = dataBean.getSummary();
			if(summaryBean != null){
				// The amount is rendered at size 13 in the yellow colour between the "total
				// income" label and the currency unit.
				String supprice = String.valueOf(summaryBean.getSupprice());
				if (StringUtils.isEmpty((CharSequence) supprice)) {
					supprice = "0";
				}
				SpannableStringBuilder priceSpannable = new SpannableStringBuilder("累计收入\n");
				priceSpannable.append(StringUtils.toSizeColorSpan(supprice,13,getResources().getColor(R.color.yellow_ffb400)));
				priceSpannable.append("元");
				totalRewardText.setText(priceSpannable);
				totalInvitePeople.setText(String.format("成功邀请\n%s人",summaryBean.getSubcnt()));
			}
		}
		// Must be positive for the touch handler below to move the container at all.
		scrollThreshold = getScrollThreshold();
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			// Y at finger-down. It is not updated on MOVE, so k is always measured from the touch
			// start.
			int lastY = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int i = (int) event.getY();
				boolean result =false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN://手指点击屏幕时调用
						lastY = i;
						break;
					case MotionEvent.ACTION_MOVE://手指在屏幕移动时调用
						// A positive k means the finger moved down since ACTION_DOWN.
						int k = i - lastY;
						if(scrollThreshold > 0){
							//scrollContainer 位于 toolbar 下方且手指向下滑动时，下移到 anchor 处
							if(isScrollAtToolbar() && k > 0 && mRecyclerView.computeVerticalScrollOffset() == 0){
								animateScrollContainer(mScrollContainer.getMeasuredHeight(),mToolbar.getBottom(),mAnchorLayout.getBottom());
								result = true;
							}
							//scrollContainer 位于 anchor 处且手指向上滑动时，上移到 toolbar 下方
							else if(isScrollAtAnchor() && k < 0 && mRecyclerView.computeVerticalScrollOffset() == 0){
								// The position checks use exact float equality against integer
								// bottoms. While an animation is between its ends, neither branch
								// matches, so repeated MOVE events do not restart it.
								animateScrollContainer(mScrollContainer.getMeasuredHeight(),mAnchorLayout.getBottom(),mToolbar.getBottom());
								result = true;
							}
						}
						break;
					case MotionEvent.ACTION_UP://手指离开屏幕时调用
						break;
				}
				return result;
			}
		});

	}

	private boolean isScrollAtAnchor() {
		// True only when the container sits exactly at the anchor bottom, which holds after an
		// animation ends there.
		return mScrollContainer.getY() == mAnchorLayout.getBottom();
	}

	//65dp 对应的像素值
	private int getScrollThreshold() {
		int i = DensityUtil.dp2px(this, 65f);
		Log.d(TAG, "i =->" + i);
		return i;
	}
	//是否滚动到顶部
	private boolean isScrollAtToolbar() {
		return mScrollContainer.getY() == mToolbar.getBottom();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invity);
		ButterKnife.bind(this);
		// The toolbar menu is inflated here and also by onCreateOptionsMenu once the toolbar
		// becomes the support action bar.
		if (mToolbar != null) {
			mToolbar.inflateMenu(R.menu.menu_invite_friend);
			mToolbar.setNavigationIcon(R.drawable.fanhui);
			setSupportActionBar(mToolbar);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		loadInviteData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_invite_friend, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The rule item opens the rule page in EsBrowserActivity; every other item falls through
		// to the base handling.
		if (item.getItemId() == R.id.action_rule) {
			EsBrowserActivity.start(this, ApiUrls.getInviteRuleUrl());
			result = true;
		}else{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@OnClick({R.id.invite_wechat_layout, R.id.invite_qq_layout, R.id.invite_face_layout})
	public void onViewClicked(final View view) {
		// The chosen share action is handed to Login2Activity.runAfterLogin instead of running
		// directly.
		Login2Activity.runAfterLogin(this, new Runnable() {
			@Override
			public void run() {
				switch (view.getId()) {
					case R.id.invite_wechat_layout:
						ShareHelper.getInstance((Context) InviteFriendActivity.this).share(Wechat.class,InviteFriendActivity.this,
								"invite_friend_by_wechat",getString(R.string.invite_share_title),
								getString(R.string.invite_share_content),ApiUrls.getInviteUrl(),"",null);
						break;
					case R.id.invite_qq_layout:
						ShareHelper.getInstance((Context) InviteFriendActivity.this).share(QQ.class,InviteFriendActivity.this,
								"invite_friend_by_qq",getString(R.string.invite_share_title),
								getString(R.string.invite_share_content),ApiUrls.getInviteUrl(),"",null);
						break;
					case R.id.invite_face_layout:
						// Before the load has produced a bitmap, or once the bitmap is recycled,
						// tapping face-to-face does nothing.
						if(qrCodeBitmap != null && !qrCodeBitmap.isRecycled()){
							ShareQrCodeDialog.newInstance(qrCodeBitmap)
									.show(getSupportFragmentManager(),DialogFragment.class.getSimpleName());
						}
						break;
				}
			}
		});
	}


}
