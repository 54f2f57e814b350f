/*
 * Fills the activity's mOrder field from its launch intent: looks up the router's serialization
 * service, then parses the "mOrder" string extra as a VoOrder JSON-style value.
 */
package com.cyvara.belravan.manager.detail.order_record;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoOrder;

public class OrderRecordDetailActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OrderRecordDetailActivity substitute = (OrderRecordDetailActivity)target;
        // Without a registered serialization service the field is left as it was.
        if (serializationService != null) {
            substitute.mOrder = serializationService.parseObject(substitute.getIntent().getStringExtra("mOrder"), new TypeWrapper<VoOrder>(){}.getType());
        }
    }
}
