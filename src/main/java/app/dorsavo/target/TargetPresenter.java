/*
 * Presenter contract for the target screen: recordPage runs the base class code check, and
 * subclasses implement saveTargets to send the three target records.
 */
package app.dorsavo.target;

import app.base.BasePresenter;

import com.cyvara.network.dto.OutTimeType;

public abstract class TargetPresenter extends BasePresenter<TargetView> {
    public TargetPresenter(TargetView view) {
        super(view);
    }


    /**
     * 编辑权限校验,结果见 view.showStatus
     */
    public void recordPage(String code) {
        verifyCode(code);
    }

    public abstract void saveTargets(String outUserId,OutTimeType rightGlucoseTarget,OutTimeType restaurantGlucoseTarget,OutTimeType highRiskGlucoseTarget);
}
