/*
 * Keeps a request for measure data running once a minute on the io scheduler, from onCreate until
 * onDestroy, with the first request sent at subscription. Each response is received and dropped,
 * because onResult is empty. The subscriber field ties the two lifecycle methods together:
 * onCreate subscribes it to the timer chain and onDestroy disposes it to stop polling. A reported
 * failure makes the service stop itself.
 */
package com.cyvara.belravan.service;

import app.data.query.BelravanMeasureUseCase;
import app.net.observer.ResultObserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import io.reactivex.functions.Function;

import com.cyvara.domain.vo.VoBelravanMeasureCommon;

import java.util.concurrent.TimeUnit;

public class BelravanMeasureGlucoseService extends Service {
    public ResultObserver<VoBelravanMeasureCommon> subscriber;

    public BelravanMeasureUseCase glucoseRepository;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service runs only when started, as CommonServiceImpl does.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        glucoseRepository = new BelravanMeasureUseCase();
        subscriber=new ResultObserver<VoBelravanMeasureCommon>() {
            @Override
            public void onResult(VoBelravanMeasureCommon vo) {

            }
            @Override
            public void onFailure(String errorMsg, int errorCode) {
                stopSelf();
            }
        };
        // 每分钟轮询一次
        io.reactivex.Observable.interval(0, 1, TimeUnit.MINUTES, io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Long, io.reactivex.Observable<VoBelravanMeasureCommon>>() {
                    @Override
                    public io.reactivex.Observable<VoBelravanMeasureCommon> apply(Long aLong) throws Exception {
                        // Each tick sends the same fixed parameters. Because flatMap merges inner
                        // streams, a request still pending when the next minute fires runs
                        // alongside the new one.
                        return glucoseRepository.rawObservable(new BelravanMeasureUseCase.BelravanMeasureParams(
                                "",  "",
                                "",-1,"",-1
                        ));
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
