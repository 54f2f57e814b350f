/*
 * Loads a patient's targets and wraps them in a VoPatientTarget. Its editor flag depends on
 * whether a fixed permission id is stored locally, and that id differs from the one the
 * patient-info loaders check.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoPermission;
import com.cyvara.domain.vo.VoPatientTarget;

import java.util.List;

public class PatientTargetWithEditorLoader extends BaseUseCase<VoPatientTarget, PatientTargetWithEditorLoader.PatientTargetParams> {

    @Override
    public io.reactivex.Observable<VoPatientTarget> load(PatientTargetParams params) {
        return DataRepository.getPatientTargets(params.patientId)
                .map(targets -> {
                    VoPatientTarget voPatientTarget = new VoPatientTarget();
                    // 指定的子权限，判断用户是否含有该权限
                    PermissionDao permissionDao = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
                    PoPermission bean = new PoPermission();
                    bean.setPermissionId("2010101020401");
                    List<PoPermission> permissions = permissionDao.query(bean);

                    // Any matching permission row enables editing; no row disables it.
                    if (permissions.isEmpty()) {
                        voPatientTarget.setEditor(false);
                    } else {
                        voPatientTarget.setEditor(true);
                    }
                    // The targets are stored exactly as received, with no null replacement or
                    // copying here.
                    voPatientTarget.setTargets(targets);

                    return voPatientTarget;
                });
    }

    public static class PatientTargetParams extends RequestParams {
        public String patientId; // 患者的Id

        public PatientTargetParams(String patientId) {
            this.patientId = patientId;
        }
    }
}
