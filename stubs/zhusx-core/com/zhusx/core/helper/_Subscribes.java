/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.helper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Runs doInBackground on Schedulers.io(); onComplete or onError follow on the main thread. */
public class _Subscribes {

    public static <T> void subscribe(final Subscriber<T> subscriber) {
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return subscriber.doInBackground();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        subscriber.onComplete(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        subscriber.onError(e);
                    }
                });
    }

    public interface Subscriber<T> {
        T doInBackground() throws Exception;

        void onError(Throwable e);

        void onComplete(T t);
    }
}
