/*
 * Fills the routed screen's autowired field: inject() first looks up the router's serialization
 * service, then casts the target and copies the intent's string extra "mPersonId" into its
 * personId.
 */
package com.cyvara.personmanager.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonDetailActivity substitute = (PersonDetailActivity)target;
    substitute.personId = substitute.getIntent().getStringExtra("mPersonId");
  }
}
