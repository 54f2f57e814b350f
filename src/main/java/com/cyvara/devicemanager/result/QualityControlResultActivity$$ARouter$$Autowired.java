/*
 * Fills QualityControlResultActivity.qcSolution from its launching intent by fetching ARouter's
 * SerializationService and parsing the "mSolutionResult" string extra into a
 * VoQualityControlSolution. If the service cannot be found, nothing is parsed and qcSolution keeps
 * its previous value.
 */
package com.cyvara.devicemanager.result;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoQualityControlSolution;

public class QualityControlResultActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        QualityControlResultActivity substitute = (QualityControlResultActivity)target;
        if (serializationService != null) {
            substitute.qcSolution = serializationService.parseObject(substitute.getIntent().getStringExtra("mSolutionResult"), new TypeWrapper<VoQualityControlSolution>(){}.getType());
        }
    }
}
