/*
 * Fills MessageDetailActivity.mMessage by taking the intent's "mMessage" string extra and parsing
 * it into a PoMessage with the router's SerializationService.
 */
package com.cyvara.message.list;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.po.PoMessage;

public class MessageDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageDetailActivity substitute = (MessageDetailActivity)target;
    // With no serialization service available, the field is not assigned, and the activity's
    // mMessage keeps its previous value.
    if (serializationService != null) {
      substitute.mMessage = (PoMessage)serializationService.parseObject(substitute.getIntent().getStringExtra("mMessage"), new TypeWrapper<PoMessage>(){}.getType());
    }
  }
}
