/*
 * Fills ModifyGlucoseActivity.mGlucoseReport by parsing the JSON string under the "mGlucoseReport"
 * intent extra as one VoGlucoseReport, using the router's SerializationService.
 */
package com.cyvara.belravan.manager.detail.modify_glucose;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoGlucoseReport;

public class ModifyGlucoseActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyGlucoseActivity substitute = (ModifyGlucoseActivity)target;
    // With no SerializationService found, nothing is parsed and mGlucoseReport keeps its prior
    // value.
    if (null != serializationService) {
      substitute.mGlucoseReport = serializationService.parseObject(substitute.getIntent().getStringExtra("mGlucoseReport"), new TypeWrapper<VoGlucoseReport>(){}.getType());
    }
  }
}
