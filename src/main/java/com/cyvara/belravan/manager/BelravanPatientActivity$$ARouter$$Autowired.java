/*
 * Copies the activity's two boolean route extras from its launching Intent into the fields of a
 * BelravanPatientActivity, after looking up the SerializationService through ARouter.
 */
package com.cyvara.belravan.manager;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class BelravanPatientActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BelravanPatientActivity substitute = (BelravanPatientActivity)target;
    // Passing the field itself as the default means a missing extra keeps whatever value the
    // activity's field initializer set.
    substitute.isInterimRecordDetail = substitute.getIntent().getBooleanExtra("isInterimRecordDetail", substitute.isInterimRecordDetail);
    substitute.isInterimRealTest = substitute.getIntent().getBooleanExtra("isInterimRealTest", substitute.isInterimRealTest);
  }
}
