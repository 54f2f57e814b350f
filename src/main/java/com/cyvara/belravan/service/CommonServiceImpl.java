/*
 * When init is called, starts the four background polling services through the application
 * context. Nothing here stops them again.
 */
package com.cyvara.belravan.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.ICommonService;

@Route(path = "/backgroundService/belravan")
public class CommonServiceImpl implements ICommonService {

    public Context appContext;

    @Override
    public void init(Context context) {
        // Keeping the application context rather than the caller means this field never holds a
        // passed-in activity.
        appContext = context.getApplicationContext();
        Intent loopBelravanPatientService = new Intent(appContext, LoopBelravanPatientService.class);
        Intent measureTaskService = new Intent(appContext, MeasureTaskService.class);
        Intent belravanMesuGlucoService = new Intent(appContext, BelravanMeasureGlucoseService.class);
        Intent interimTesTrecordService = new Intent(appContext, InterimTestRecordService.class);
        // Repeated init calls only re-deliver start intents. A service that is already running
        // gets onStartCommand, not a second onCreate, so no second poll begins.
        appContext.startService(loopBelravanPatientService);
        appContext.startService(measureTaskService);
        appContext.startService(belravanMesuGlucoService);
        appContext.startService(interimTesTrecordService);
    }
}
