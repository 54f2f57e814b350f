/*
 * Fills ModifyGlucoseActivity's glucoseRecord from the "mGlucoseReport" intent extra: inject
 * fetches ARouter's SerializationService and, when one is registered, parses the extra's string
 * into a VoGlucoseRecord. With no service, the field is left untouched.
 */
package com.cyvara.mz.detail.modify;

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
    if (serializationService != null) {
      // The anonymous TypeWrapper subclass carries VoGlucoseRecord as the target type for parsing.
      substitute.glucoseRecord = serializationService.parseObject(substitute.getIntent().getStringExtra("mGlucoseReport"), new TypeWrapper<VoGlucoseRecord>(){}.getType());
    }
  }
}
