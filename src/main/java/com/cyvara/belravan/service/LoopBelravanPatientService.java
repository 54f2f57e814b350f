/*
 * Asks for a page of patients every minute on the io scheduler, beginning as soon as the service
 * is created, and ignores the page it gets back. The subscriber field links creation and
 * destruction: onCreate subscribes it to the interval chain and onDestroy disposes it, so polling
 * stops with the service. A failure callback stops the service.
 */
package com.cyvara.belravan.service;

import app.data.query.PatientPageUseCase;
import app.net.observer.ResultObserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import io.reactivex.functions.Function;

import com.cyvara.domain.vo.Page;
import com.cyvara.domain.vo.VoPatient;

import java.util.concurrent.TimeUnit;

public class LoopBelravanPatientService extends Service {
    /**
     * Declared without a type argument; the instance stored in onCreate handles Page<VoPatient>.
     */
    public ResultObserver subscriber;

    public PatientPageUseCase patientRepository;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        patientRepository = new PatientPageUseCase();
        subscriber = new ResultObserver<Page<VoPatient>>() {

            @Override
            public void onResult(Page<VoPatient> lastResult) {

            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                stopSelf();
            }
        };
        // 每分钟轮询一次
        io.reactivex.Observable.interval(0, 1, TimeUnit.MINUTES, io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Long, io.reactivex.Observable<Page<VoPatient>>>() {
                    @Override
                    public io.reactivex.Observable<Page<VoPatient>> apply(Long aLong) throws Exception {
                        // The same fixed filter arguments are sent each minute. flatMap lets a
                        // slow response overlap with the next request.
                        return patientRepository.rawObservable(new PatientPageUseCase.PatientPageParams("", -1, "", -1));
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
