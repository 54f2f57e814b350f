/*
 * Polls interim test records once a minute on the io scheduler while the service lives, starting
 * immediately at subscription. The empty onResult ignores each result. onCreate builds the use
 * case and the observer, and onDestroy disposes that same observer, which cancels the interval
 * chain. Any reported failure stops the service.
 */
package com.cyvara.belravan.service;

import app.common.BaseUseCase;
import app.data.query.InterimRecordUseCase;
import app.net.observer.ResultObserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import io.reactivex.functions.Function;

import com.cyvara.db.po.PoInterimRecord;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class InterimTestRecordService extends Service {
    public ResultObserver<List<PoInterimRecord>> subscriber;

    public InterimRecordUseCase recordRepository;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no binding, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recordRepository = new InterimRecordUseCase();
        subscriber = new ResultObserver<List<PoInterimRecord>>() {
            @Override
            public void onResult(List<PoInterimRecord> vo) {

            }
            @Override
            public void onFailure(String errorMsg, int errorCode) {
                stopSelf();
            }

        };
        // 每分钟轮询一次
        io.reactivex.Observable.interval(0, 1, TimeUnit.MINUTES, io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Long, io.reactivex.Observable<List<PoInterimRecord>>>() {
                    @Override
                    public io.reactivex.Observable<List<PoInterimRecord>> apply(Long aLong) throws Exception {
                        // A new default RequestParams is built on every tick. With flatMap,
                        // overlapping ticks can have two requests in flight at once.
                        return recordRepository.rawObservable(new BaseUseCase.RequestParams());
                    }
                }).subscribe(subscriber);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscriber.isDisposed()) {
            // Disposing ends the upstream interval, so no further ticks or requests happen after
            // the service is destroyed.
            subscriber.dispose();
        }
    }
}
