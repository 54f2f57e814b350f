/*
 * Rebuilds the Drug for a DrugDetailActivity from the "mDrug" string extra through ARouter's
 * SerializationService; the activity calls this through ARouter.inject in initView.
 */
package com.cyvara.dorsavo.detail.medication;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.network.dto.Drug;

public class DrugDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DrugDetailActivity substitute = (DrugDetailActivity)target;
    // Without a registered SerializationService, mDrug is left as it was.
    if (serializationService != null) {
      substitute.mDrug = serializationService.parseObject(substitute.getIntent().getStringExtra("mDrug"), new TypeWrapper<Drug>(){}.getType());
    }
  }
}
