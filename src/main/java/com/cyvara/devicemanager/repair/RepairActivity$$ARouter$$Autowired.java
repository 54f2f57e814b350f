/*
 * Fills RepairActivity.device from its launching intent: inject fetches ARouter's
 * SerializationService, reads the "mDevice" string extra and parses it into a PoGlucoseDevice
 * using the TypeWrapper's generic type. When no serialization service is found, device keeps
 * whatever value it had.
 */
package com.cyvara.devicemanager.repair;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.po.PoGlucoseDevice;

public class RepairActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RepairActivity substitute = (RepairActivity)target;
        if (serializationService != null) {
            substitute.device = serializationService.parseObject(substitute.getIntent().getStringExtra("mDevice"), new TypeWrapper<PoGlucoseDevice>(){}.getType());
        }
    }
}
