/*
 * Fills a PhysicalDetailActivity's mPatientId from the "mPatientId" string extra of its launching
 * intent, the key PhysicalActivity sets; any other target type fails the cast.
 */
package com.cyvara.physical.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhysicalDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhysicalDetailActivity substitute = (PhysicalDetailActivity)target;
    substitute.mPatientId = substitute.getIntent().getStringExtra("mPatientId");
  }
}
