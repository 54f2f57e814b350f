/*
 * Fills PhysicalRealTimeActivity's patientInfo and device fields from its launching intent when
 * ARouter's inject runs on it. The SerializationService is fetched once per call and parses the
 * "mPatient" extra as MzPatientInfo and the "mGlucoseDevice" extra as GlucoseDevice.
 */
package com.cyvara.physical.detail.real_time;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.network.dto.GlucoseDevice;
import com.cyvara.network.dto.MzPatientInfo;

public class PhysicalRealTimeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhysicalRealTimeActivity substitute = (PhysicalRealTimeActivity)target;
    if (null != serializationService) {
      substitute.patientInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("mPatient"), new TypeWrapper<MzPatientInfo>(){}.getType());
    }
    // Each field is guarded on its own; with no service registered, both fields keep their prior
    // values.
    if (null != serializationService) {
      substitute.device = serializationService.parseObject(substitute.getIntent().getStringExtra("mGlucoseDevice"), new TypeWrapper<GlucoseDevice>(){}.getType());
    }
  }
}
