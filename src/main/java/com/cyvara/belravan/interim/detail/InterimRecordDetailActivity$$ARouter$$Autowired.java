/*
 * Fills the detail screen's interimRecord field from the intent extra "mInterimTestRecord" and
 * looks up the serialization service.
 */
package com.cyvara.belravan.interim.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InterimRecordDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InterimRecordDetailActivity substitute = (InterimRecordDetailActivity)target;
    // The extra is cast directly, so it must hold a PoInterimRecord or be absent.
    substitute.interimRecord = (com.cyvara.db.po.PoInterimRecord)substitute.getIntent().getSerializableExtra("mInterimTestRecord");
  }
}
