/*
 * Fills the activity's mMeasureTask from its launching Intent. inject looks up the router's
 * SerializationService, reads the "mMeasureTask" string extra and parses it into a MeasureTask.
 * When no serialization service is registered, the field is left as it was.
 */
package com.cyvara.belravan.task.add_glucose;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.network.dto.MeasureTask;

public class AddMeasureTaskGlucoseActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddMeasureTaskGlucoseActivity substitute = (AddMeasureTaskGlucoseActivity)target;
    if (null != serializationService) {
      substitute.mMeasureTask = serializationService.parseObject(substitute.getIntent().getStringExtra("mMeasureTask"), new TypeWrapper<MeasureTask>(){}.getType());
    }
  }
}
