/*
 * Saves glucose targets through OutTimeTypeUseCase: each saveTargets call packs the patient id and
 * three records into one parameter object and runs it, then reports back through
 * view.onSaveSuccess.
 */
package app.dorsavo.target;

import app.data.query.OutTimeTypeUseCase;
import app.net.callback.ApiCallback;

import com.cyvara.network.dto.OutTimeType;

public class TargetPresenterImpl extends TargetPresenter{
    public OutTimeTypeUseCase service;

    public TargetPresenterImpl(TargetView view) {
        super(view);
    }

    @Override
    public void prepare() {
        // service stays null until prepare runs, so prepare must come before any saveTargets call;
        // adding it to tasks puts it under the base class's task handling.
        service = new OutTimeTypeUseCase();
        tasks.add(service);
    }

    @Override
    public void saveTargets(String outUserId, OutTimeType rightGlucoseTarget, OutTimeType restaurantGlucoseTarget, OutTimeType highRiskGlucoseTarget) {
        OutTimeTypeUseCase.OutTimeTypeParams outTimeTypeParams = new OutTimeTypeUseCase.OutTimeTypeParams(outUserId, rightGlucoseTarget, restaurantGlucoseTarget, highRiskGlucoseTarget);
        service.execute(outTimeTypeParams, new ApiCallback<String>(view) {
            @Override
            public void handleResult(String result) {
                view.onSaveSuccess();
            }
        });
    }
}
