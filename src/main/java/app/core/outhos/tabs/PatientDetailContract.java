/*
 * Abstract presenter for the out-of-hospital patient detail screen, bound to a PatientDetailView
 * through BasePresenter. Subclasses supply loading, follow and unfollow, each keyed by patient id,
 * and permission loading, which takes no id.
 */
package app.core.outhos.tabs;

import app.base.BasePresenter;
import app.dorsavo.tabs.PatientDetailView;

/**
 * 院外患者详情界面的业务接口
 */
public abstract class PatientDetailContract extends BasePresenter<PatientDetailView> {

    public PatientDetailContract(PatientDetailView view) {
        super(view);
    }

    /**
     * 加载院外患者信息
     */
    public abstract void loadPatientInfo(String patientId);

    /**
     * 关注患者
     */
    public abstract void followPatient(String patientId);

    /**
     * 取消关注
     */
    public abstract void unfollowPatient(String patientId);

    /**
     * 加载权限
     */
    public abstract void loadPermissions();
}
