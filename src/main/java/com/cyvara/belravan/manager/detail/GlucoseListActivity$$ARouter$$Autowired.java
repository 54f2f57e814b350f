/*
 * Fills a GlucoseListActivity's mReports from its launching intent by parsing the JSON string
 * under the "mReports" extra as a List of VoGlucoseReport, using the router's
 * SerializationService.
 */
package com.cyvara.belravan.manager.detail;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoGlucoseReport;

import java.util.List;

public class GlucoseListActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GlucoseListActivity substitute = (GlucoseListActivity)target;
    // With no SerializationService found, nothing is parsed, and mReports keeps its prior value,
    // which is null on a fresh activity.
    if (null != serializationService) {
      substitute.mReports = serializationService.parseObject(substitute.getIntent().getStringExtra("mReports"), new TypeWrapper<List<VoGlucoseReport>>(){}.getType());
    }
  }
}
