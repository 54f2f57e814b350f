/*
 * Fills RevisitRecordDetailActivity's revisitRecord from its launching Intent, where the extra is
 * JSON text that ARouter's SerializationService parses into a VoRevisitRecord.
 */
package com.cyvara.dorsavo.detail.revisit_record;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoRevisitRecord;

public class RevisitRecordDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject; when none is registered, the field keeps its
    // previous value.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RevisitRecordDetailActivity substitute = (RevisitRecordDetailActivity)target;
    // The extra key is "mRevisitRecord" (the @Autowired name), not the field name.
    if (serializationService != null) {
      // The anonymous TypeWrapper keeps the generic VoRevisitRecord type for the parser.
      substitute.revisitRecord = serializationService.parseObject(substitute.getIntent().getStringExtra("mRevisitRecord"), new TypeWrapper<VoRevisitRecord>(){}.getType());
    }
  }
}
