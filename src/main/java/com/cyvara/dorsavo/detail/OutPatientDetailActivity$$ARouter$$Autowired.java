/*
 * Copies the "mPatientId" string extra of the activity's launching Intent into its mPatientId
 * field; OutPatientDetailActivity triggers this through ARouter.inject at the start of initView.
 */
package com.cyvara.dorsavo.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OutPatientDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OutPatientDetailActivity substitute = (OutPatientDetailActivity)target;
    // Left null when the extra is absent, which initView treats as bad patient data and finishes
    // the activity.
    substitute.mPatientId = substitute.getIntent().getStringExtra("mPatientId");
  }
}
