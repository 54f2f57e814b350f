/*
 * Fills the activity's two route fields from its launching intent. The time-type string is copied
 * straight across. The measure task arrives as a serialized string and is parsed back into a
 * MeasureTask only when a serialization service is found; otherwise that field is left as it was.
 */
package com.cyvara.belravan.task.real_time_meausre_task;

import app.router.RouteNavigator;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class RealTimeMeasureTaskActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    RealTimeMeasureTaskActivity substitute = (RealTimeMeasureTaskActivity)target;
    substitute.mMeasureTimeType = substitute.getIntent().getStringExtra("mMeasureTimeType");
    if (null != serializationService) {
      substitute.mMeasureTask = (com.cyvara.network.dto.MeasureTask) serializationService.parseObject(substitute.getIntent().getStringExtra("mMeasureTask"), new com.alibaba.android.arouter.facade.model.TypeWrapper<com.cyvara.network.dto.MeasureTask>(){}.getType());
    }
  }
}
