/*
 * Keeps per-chapter practice counters and a per-chapter flag in the private SharedPreferences file
 * "SharedRecord", and refreshes the counters from the server. Counters are keyed by login name,
 * product type and chapter id, so each user and product keeps separate numbers, while the flag is
 * keyed by chapter only. syncRoleInfo overwrites local counters with server values on a worker
 * thread. incrementCount and getCount use the application context captured at the first
 * getInstance. checkRemote reports a server share call as a Single of true or false.
 */
package com.tellenix.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellenix.bean.Code;
import com.tellenix.bean.TopicRoleInfo;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.rx.CancelableSubscriber;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 章节练习计数器管理
 */
public class RecordManager {

	private static RecordManager instance;

	/**
	 * Lazy singleton: the first caller's context supplies the application context, and context
	 * arguments on later calls are ignored.
	 */
	public static RecordManager getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		synchronized (RecordManager.class) {
			if (instance == null) {
				instance = new RecordManager(context);
			}
		}
		return instance;
	}

	private RecordManager(Context context) {
		appContext = context.getApplicationContext();
	}

	private final Context appContext;

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("SharedRecord", Context.MODE_PRIVATE);
	}

	/**
	 * Example: buildKey("u1", "P", "c3") gives "u1_P_c3".
	 */
	private String buildKey(String username, String productType, String chapterId) {
		return username + "_" + productType + "_" + chapterId;
	}

	/**
	 * Never signals an error: a failed call and a non-success Code both end as onSuccess(false),
	 * and the result is delivered on the main thread.
	 */
	public Single<Boolean> checkRemote(final String username, final String productType, final String chapterId) {
		return Single.create((Single.OnSubscribe<Boolean>) (SingleSubscriber<? super Boolean> subscriber) -> ApiClient.getMainApiService().shareChapter(username,productType,chapterId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnTerminate(new Action0() {
					@Override
					public void call() {
					}
				})
				.subscribe(new CancelableSubscriber<Code>() {
					@Override
					public void onNext(Code code) {
						if (!code.isSuccess()) {
							subscriber.onSuccess(false);
							return;
						}
						subscriber.onSuccess(true);
					}

					@Override
					public void onCompleted() { }

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						subscriber.onSuccess(false);
					}
				}));
	}
	/**
	 * 同步服务器的数据到本地
	 */
	public void syncRoleInfo() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String reponse = NetUtil.getInstance()
							.request(NetUtil.CacheType.NetOnly, ApiUrls.getTopicRoleInfoUrl(UserInfoManager.getInstance().getLoginName(), AppProductManager.getCurrentProduct().getProductType()));
					// An empty response or an empty list leaves local counters untouched; any
					// exception is swallowed, keeping the counts already saved in the loop.
					if (!TextUtils.isEmpty(reponse)) {
						TopicRoleInfo topicRoleInfo = TopicRoleInfo.objectFromData(reponse);
						List<TopicRoleInfo.ListBean> list = topicRoleInfo.getList();
						if (!CollectionUtils.isEmpty(list)) {
							for (TopicRoleInfo.ListBean listBean : list) {
								String chapterId = listBean.getChapterId();
								int scount = listBean.getScount();
								// The server scount replaces the local value rather than being
								// added to it.
								saveCount(appContext, chapterId, scount, UserInfoManager.getInstance().getLoginName(), AppProductManager.getCurrentProduct().getProductType());
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 设置用户首次进入章节页面
	 */
	public void setWxFlag(Context context, String chapterId) {
		// The key is "wx_<chapterId>_", independent of user and product, so the flag is shared
		// across logins.
		String isFirstKey = "wx" + "_" + chapterId + "_";
		getPreferences(context).edit().putBoolean(isFirstKey, true).apply();
	}

	public void saveCount(Context context, String chapterId, int count, String username, String productType) {
		String key = buildKey(username, productType, chapterId);
		SharedPreferences shared = getPreferences(context);
		shared.edit().putInt(key, count).apply();
	}
	
	public int getCount(String username, String productType, String chapterId) {
		String key = buildKey(username, productType, chapterId);
		SharedPreferences shared = getPreferences(appContext);
		return shared.getInt(key, 0);
	}

	/**
	 * 用户仅第一次进入章节页面
	 */
	public boolean isWxFlag(Context context, String chapterId) {
		String isFirstKey = "wx" + "_" + chapterId + "_";
		return getPreferences(context).getBoolean(isFirstKey,false);
	}
	
	public void incrementCount(String username, String productType, String chapterId) {
		String key = buildKey(username, productType, chapterId);
		SharedPreferences shared = getPreferences(appContext);
		// A missing key starts from 0, so the first increment stores 1; the write is applied
		// asynchronously by apply().
		int count = shared.getInt(key, 0);
		shared.edit().putInt(key, count + 1).apply();
	}

}
