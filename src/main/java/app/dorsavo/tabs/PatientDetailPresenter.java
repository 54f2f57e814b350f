/*
 * Drives the patient detail screen through three request objects: one loads out-of-hospital
 * patient info, one loads detail-page permissions and one toggles follow-up on or off. prepare
 * builds all three and adds them to the inherited tasks list, so it must run before any load or
 * toggle method. Each method starts one request and forwards a successful result to the matching
 * PatientDetailView callback, passing the returned data through unchanged.
 */
package app.dorsavo.tabs;

import app.net.callback.ApiCallback;
import app.data.query.BelravanPermissionUseCase;
import app.data.query.OutPatientInfoTask;
import app.data.query.ToggleRequest;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.OutPatientInfo;

import java.util.List;

/**
 * 患者详情界面业务模块
 */

public class PatientDetailPresenter extends PatientDetailBasePresenter {

    // 查询院内患者详情页权限
    public BelravanPermissionUseCase permissionModel;

    // 查询院外患者信息
    public OutPatientInfoTask outPatientModel;

    // 开启、关闭请求
    public ToggleRequest followUpModel;

    public PatientDetailPresenter(PatientDetailView view) {
        super(view);
    }

    @Override
    public void prepare() {
        // Until these assignments run the fields are null, and every public method here
        // dereferences one of them.
        permissionModel = new BelravanPermissionUseCase();
        outPatientModel = new OutPatientInfoTask();
        followUpModel = new ToggleRequest();
        tasks.add(outPatientModel);
        tasks.add(permissionModel);
        tasks.add(followUpModel);
    }

    @Override
    public void loadOutPatientInfo(String inUserId) {
        outPatientModel.execute(
                new OutPatientInfoTask.OutPatientInfoRequest(inUserId),
                new ApiCallback<OutPatientInfo>(view) {
                    @Override
                    public void handleResult(OutPatientInfo data) {
                        view.showOutPatientInfo(data);
                    }
                }
        );
    }

    @Override
    public void registerPatient(String outUserId) {
        // Registering and discharging share followUpModel and differ only in the boolean flag:
        // true here, false in dischargePatient.
        followUpModel.execute(
                new ToggleRequest.ToggleParams(outUserId, true),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String data) {
                        view.onPatientRegistered();
                    }
                }
        );
    }

    @Override
    public void dischargePatient(String outUserId) {
        followUpModel.execute(
                new ToggleRequest.ToggleParams(outUserId, false),
                new ApiCallback<String>(view) {
                    @Override
                    public void handleResult(String data) {
                        view.onPatientDischarged();
                    }
                }
        );
    }

    @Override
    public void loadPermissions() {
        // The permission request is always built with 0, and the resulting list goes straight to
        // the view without filtering.
        permissionModel.execute(
                new BelravanPermissionUseCase.PermissionParams(0),
                new ApiCallback<List<VoBelravanPatientDetailPermission>>(view) {
                    @Override
                    public void handleResult(List<VoBelravanPatientDetailPermission> data) {
                        view.showPermissions(data);
                    }
                }
        );
    }
}
