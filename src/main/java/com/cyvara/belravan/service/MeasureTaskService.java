/*
 * Loads the measure task list once a minute on the io scheduler for as long as the service exists,
 * with the first load at subscription, and discards each list. onCreate creates the loader and the
 * observer and subscribes them. onDestroy disposes that observer, which cancels the timer and any
 * pending load. When the observer reports a failure, the service stops itself.
 */
package com.cyvara.belravan.service;

import app.data.query.MeasureTaskLoader;
import app.net.observer.ResultObserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import io.reactivex.functions.Function;

import com.cyvara.network.dto.MeasureTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeasureTaskService extends Service {
    public ResultObserver subscriber;

    public MeasureTaskLoader taskRepository;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so only startService runs this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskRepository = new MeasureTaskLoader();
        subscriber = new ResultObserver<List<MeasureTask>>() {
            @Override
            public void onResult(List<MeasureTask> lastResult) {

            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                stopSelf();
            }
        };
        // 每分钟轮询一次
        io.reactivex.Observable.interval(0, 1, TimeUnit.MINUTES, io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Long, io.reactivex.Observable<List<MeasureTask>>>() {
                    @Override
                    public io.reactivex.Observable<List<MeasureTask>> apply(Long aLong) throws Exception {
                        // A fresh default MeasureTaskParams is sent on every tick. flatMap may run
                        // two loads at once if one takes longer than a minute.
                        return taskRepository.rawObservable(new MeasureTaskLoader.MeasureTaskParams());
                    }
                }).subscribe(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }
}
