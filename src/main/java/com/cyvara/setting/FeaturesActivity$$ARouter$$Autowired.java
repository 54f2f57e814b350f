/*
 * Copies the launching intent's extras into a FeaturesActivity when ARouter injects it: mUrl comes
 * from the string extra and mIsPrivacy from the boolean extra, and the field keeps its current
 * value when that extra is absent.
 */
package com.cyvara.setting;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class FeaturesActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeaturesActivity substitute = (FeaturesActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("mUrl");
    substitute.mIsPrivacy = substitute.getIntent().getBooleanExtra("mIsPrivacy", substitute.mIsPrivacy);
  }
}
