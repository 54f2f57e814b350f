/*
 * Copies the "mPatientId" string extra of the launching intent into
 * PatientDetailActivity.mPatientId, which stays null when the extra is absent.
 */
package com.cyvara.belravan.manager.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PatientDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PatientDetailActivity substitute = (PatientDetailActivity)target;
    substitute.mPatientId = substitute.getIntent().getStringExtra("mPatientId");
  }
}
