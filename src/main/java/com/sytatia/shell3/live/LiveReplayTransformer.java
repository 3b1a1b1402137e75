/*
 * Adds recorded replay data to live items whose broadcast ended at least an hour ago. call
 * flattens each incoming list into single items and runs up to four replay lookups at once through
 * loadReplays. It attaches the returned records to each item and gathers all items back into one
 * sorted list. loadReplays wraps the callback-based downloader from the constructor in an
 * Observable that emits one value per callback, using null for a failed or cancelled lookup.
 */
package com.sytatia.shell3.live;

import android.content.Context;

import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.bokecc.AbsInfoDownloader;
import com.tellenix.contract.bokecc.BokeccLiveReplayDownloader;
import com.tellenix.contract.bokecc.BokeccLiveReplayInfo;
import com.tellenix.contract.bokecc.BokeccLiveReplayRequestParams;
import com.tellenix.shell_basic.bean.LivePageBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class LiveReplayTransformer implements Observable.Transformer<List<LivePageBean.LiveItemBean>,
        List<LivePageBean.LiveItemBean>> {
    /**
     * One downloader is built for each transformer and shared by every lookup it starts.
     */
    private final BokeccLiveReplayDownloader downloader;

    @Inject
    public LiveReplayTransformer(Context context, IAppStaticConfig config, OkHttpClient client) {
        downloader = new BokeccLiveReplayDownloader(context, config, client);
    }

    Observable<List<BokeccLiveReplayInfo.RecordsBean>> loadReplays(final LivePageBean.LiveItemBean item) {
        return Observable.create(
                new Observable.OnSubscribe<List<BokeccLiveReplayInfo.RecordsBean>>() {
                    @Override
                    public void call(final Subscriber<? super List<BokeccLiveReplayInfo.RecordsBean>> subscriber) {
                        // The query window pads the session by two hours on each side. A session
                        // from 10:00 to 11:00 asks for records between 08:00 and 13:00, which is
                        // 7,200,000 ms off each end.
                        BokeccLiveReplayRequestParams params = new BokeccLiveReplayRequestParams(
                                item.getAddress(),
                                item.getStartTime() - TimeUnit.HOURS.toMillis(2),
                                item.getEndTime() + TimeUnit.HOURS.toMillis(2));

                        downloader.load(null, String.valueOf(item.getId()), params, new AbsInfoDownloader.Listener<BokeccLiveReplayInfo>() {
                            @Override
                            public void onComplete(BokeccLiveReplayInfo info, String fileAbsolutePath) {
                                // Nothing is emitted once the subscriber has unsubscribed, so a
                                // callback that arrives after that does nothing.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(info.getRecords());
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onCancel(String fileAbsolutePath) {
                                if (!subscriber.isUnsubscribed()) {
                                    // Cancel and fail emit null instead of an error. The zip below
                                    // still pairs that null with the item, so the item stays in
                                    // the result with null records.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onFail(String fileAbsolutePath) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                        subscriber.onStart();
                    }
                });
    }

    @Override
    public Observable<List<LivePageBean.LiveItemBean>> call(Observable<List<LivePageBean.LiveItemBean>> listObservable) {
        return listObservable.concatMap(new Func1<List<LivePageBean.LiveItemBean>,
                Observable<LivePageBean.LiveItemBean>>() {
            @Override
            public Observable<LivePageBean.LiveItemBean> call(List<LivePageBean.LiveItemBean> livePageBeanList) {
                return Observable.from(livePageBeanList);
            }
        }).flatMap(new Func1<LivePageBean.LiveItemBean, Observable<LivePageBean.LiveItemBean>>() {
            @Override
            public Observable<LivePageBean.LiveItemBean> call(final LivePageBean.LiveItemBean liveItemBean) {
                //直播结束超过1个小时 才需要获取回播
                if (System.currentTimeMillis() - liveItemBean.getEndTime() < TimeUnit.HOURS.toMillis(1)) {
                    return Observable.just(liveItemBean);
                } else {
                    // zipWith pairs the single item with the single replay result, so each item
                    // comes out once, carrying whatever records list arrived, null included.
                    return Observable.just(liveItemBean).zipWith(loadReplays(liveItemBean),
                            new Func2<LivePageBean.LiveItemBean, List<BokeccLiveReplayInfo.RecordsBean>, LivePageBean.LiveItemBean>() {
                                @Override
                                public LivePageBean.LiveItemBean call(LivePageBean.LiveItemBean bean, List<BokeccLiveReplayInfo.RecordsBean> recordsBeans) {
                                    bean.setRecordsBeanList(recordsBeans);
                                    return bean;
                                }
                            });
                }
            }
        }, 4).toSortedList();
    }
}
