/*
 * Fills the real-time activity's patient and glucose-device fields from two string extras on its
 * launching intent, parsing each into its object type with the router's serialization service. If
 * that service is not available, both fields are left unchanged.
 */
package com.cyvara.belravan.manager.belravan_real_time;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.network.dto.GlucoseDevice;

public class BelravanRealTimeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BelravanRealTimeActivity substitute = (BelravanRealTimeActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime, so the parser knows
      // which class to build.
      substitute.patientInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("mPatient"), new TypeWrapper<VoPatientInfo>(){}.getType());
    }
    if (null != serializationService) {
      substitute.glucoseDevice = serializationService.parseObject(substitute.getIntent().getStringExtra("mGlucoseDevice"), new TypeWrapper<GlucoseDevice>(){}.getType());
    }
  }
}
