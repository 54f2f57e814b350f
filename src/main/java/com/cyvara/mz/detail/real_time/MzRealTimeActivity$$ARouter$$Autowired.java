/*
 * Fills MzRealTimeActivity's patientInfo from the "mPatient" extra and glucoseDevice from
 * "mGlucoseDevice". Each is parsed from a string by ARouter's SerializationService into its
 * declared type. When no service is registered, neither field is set.
 */
package com.cyvara.mz.detail.real_time;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.network.dto.GlucoseDevice;
import com.cyvara.network.dto.MzPatientInfo;

public class MzRealTimeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject call and kept in the public field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MzRealTimeActivity substitute = (MzRealTimeActivity)target;
    if (serializationService != null) {
      substitute.patientInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("mPatient"), new TypeWrapper<MzPatientInfo>(){}.getType());
    }
    if (serializationService != null) {
      substitute.glucoseDevice = serializationService.parseObject(substitute.getIntent().getStringExtra("mGlucoseDevice"), new TypeWrapper<GlucoseDevice>(){}.getType());
    }
  }
}
