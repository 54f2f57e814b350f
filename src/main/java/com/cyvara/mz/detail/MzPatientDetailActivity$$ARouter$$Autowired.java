/*
 * Copies intent extras into the @Autowired fields of MzPatientDetailActivity when ARouter injects
 * it. mPatientId comes from the "mPatientId" string extra. mIsToday comes from the "mIsToday"
 * boolean extra, and the field keeps its current value when that extra is absent.
 */
package com.cyvara.mz.detail;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class MzPatientDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MzPatientDetailActivity substitute = (MzPatientDetailActivity)target;
    substitute.mPatientId = substitute.getIntent().getStringExtra("mPatientId");
    substitute.mIsToday = substitute.getIntent().getBooleanExtra("mIsToday", substitute.mIsToday);
  }
}
