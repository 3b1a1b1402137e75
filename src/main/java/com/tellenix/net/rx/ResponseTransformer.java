/*
 * Supplies one shared Transformer that subscribes upstream on the io scheduler and observes on the
 * Android main thread; create and transform return that same instance.
 */
package com.tellenix.net.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request stream on the io scheduler and delivers its results on the main thread.
 */
public class ResponseTransformer {

    private static final Observable.Transformer<Object, Object> IO_TO_MAIN = new Observable.Transformer<Object, Object>() {
        @Override
        public Observable<Object> call(Observable<Object> observable) {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> defaultTransformer() {
        // Casting through a wildcard lets the single Object instance serve any T, since it only
        // changes schedulers and passes items through unchanged.
        return (Observable.Transformer<T, T>) (Observable.Transformer<?, ?>) IO_TO_MAIN;
    }

    public static <T> Observable.Transformer<T, T> create() {
        return defaultTransformer();
    }

    public static <T> Observable.Transformer<T, T> transform() {
        return defaultTransformer();
    }
}
