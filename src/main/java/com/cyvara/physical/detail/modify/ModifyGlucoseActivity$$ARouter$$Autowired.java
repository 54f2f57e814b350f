/*
 * Fills ModifyGlucoseActivity's glucoseRecord from its launching intent when ARouter's inject is
 * called on it. It fetches the SerializationService, then parses the "mGlucoseReport" string extra
 * into a VoGlucoseRecord; when no such service is registered the field keeps its prior value.
 */
package com.cyvara.physical.detail.modify;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoGlucoseRecord;

public class ModifyGlucoseActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyGlucoseActivity substitute = (ModifyGlucoseActivity)target;
    if (null != serializationService) {
      substitute.glucoseRecord = serializationService.parseObject(substitute.getIntent().getStringExtra("mGlucoseReport"), new TypeWrapper<VoGlucoseRecord>(){}.getType());
    }
  }
}
