/*
 * Loads the current product's accurate-topic data for the user and shows it in an
 * AccurateFragment, or an empty or error view. One Rx chain flattens the units into chapters and
 * fills each chapter from the local database on the io thread. Only onCompleted decides what to
 * show. The chain is re-run on error-reload and when an OrderMessage of the AccurateTopic type
 * arrives. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.AccurateTopic;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.func.shop.order.OrderMessage;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.AccurateFragment;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/course/jinzhunyati", name = "精准押题", extras = 1)
@Deprecated
public class JingZhunYaTiActivity extends BaseActivity {
	@BindView(R.id.changeFaces2)
	ChangingFaces2 mChangeFaces2;

	/**
	 * Assigned inside the chain on the io thread and read in onCompleted on the main thread; it
	 * keeps the last loaded value across reloads.
	 */
	private AccurateTopic accurateTopic;
	/**
	 * Set for each unit as it is flattened, so after a load it holds the last unit.
	 */
	private AccurateTopic.Unit currentUnit;

	private void loadAccurateTopic() {
		String productType = AppProductManager.getCurrentProduct().getProductType();
		String userName = UserInfoManager.getInstance(getApplicationContext()).getUsername2();
		// subscribeOn applies to the whole chain, so the request, the database counts and the
		// do-topic queries all run on the io thread.
		Subscription subscription = ApiClient.getMobileUserApiService().getAccurateTopic(productType, userName)
				.flatMap(new Func1<AccurateTopic, Observable<AccurateTopic.Unit>>() {
					@Override
					public Observable<AccurateTopic.Unit> call(AccurateTopic accurateTopic) {
						JingZhunYaTiActivity.this.accurateTopic = accurateTopic;
						return Observable.from(accurateTopic.getCharpters());
					}
				})
				.flatMap(new Func1<AccurateTopic.Unit, Observable<AccurateTopic.Unit.Chapter>>() {
							 @Override
							 public Observable<AccurateTopic.Unit.Chapter> call(AccurateTopic.Unit unit) {
								 JingZhunYaTiActivity.this.currentUnit = unit;
								 return Observable.from(unit.getList());
							 }
						 }
				)
				.map(new Func1<AccurateTopic.Unit.Chapter, AccurateTopic.Unit.Chapter>() {
					@Override
					public AccurateTopic.Unit.Chapter call(AccurateTopic.Unit.Chapter chapter) {
						// The chapter id must parse as an int; a parse failure ends the stream in
						// onError, which shows the network-error view.
						int total = DBAdapter.getTestCount(JingZhunYaTiActivity.this, Integer.parseInt(chapter.getCharpterId()));
						// Chapters are changed in place, so the AccurateTopic passed to the
						// fragment already carries these totals and do-topic records.
						chapter.setTotal(total);

						String userCode = UserInfoManager.getInstance(getApplicationContext()).getUserInfo().getUsername();
						chapter.setDoTopicInfo(DatabaseHelper.getInstance(getApplicationContext()).getDoTopicInfoStore()
								.queryDoTopicInfo(userCode
										, DoTopicInfoSerializeType.EXAM, chapter.getCharpterId()));
						return chapter;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CancelableSubscriber<AccurateTopic.Unit.Chapter>() {

					@Override
					public void onStart() {
						super.onStart();
						mChangeFaces2.setViewStatus(ViewStatus.LoadingView);
					}

					@Override
					public void onNext(AccurateTopic.Unit.Chapter chapter) {
					}

					@Override
					public void onCompleted() {
						// Null means the request emitted nothing; an empty chapter list is also
						// treated as having no content.
						if (accurateTopic == null || CollectionUtils.isEmpty(accurateTopic.getCharpters())) {
							mChangeFaces2.showEmptyView();
						} else {
							mChangeFaces2.showContentView();
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.accurate_container,AccurateFragment.newInstance(accurateTopic), AccurateFragment.class.getSimpleName())
									.commitAllowingStateLoss();

						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						mChangeFaces2.showNetErrorView();
					}
				});
		getOnDestoryCencelHelper()
				.add(subscription);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, JingZhunYaTiActivity.class));
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JingZhunYaTiActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingzhunyati);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		setupToolbar();

		mChangeFaces2.setOnErrorReloadListener(new OnErrorReloadListener() {
			@Override
			public void onReload(ViewStatus status) {
				loadAccurateTopic();
			}
		});
		loadAccurateTopic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOrderMessage(OrderMessage message) {
		// Only orders of the AccurateTopic type reload the data and show the purchase-success
		// toast.
		if (message.getOrderType().getType() == OrderType.AccurateTopic.getType()) {
			loadAccurateTopic();
			ToastUtil2.show("购买成功!", Toast.LENGTH_SHORT);
		}
	}
}
