/*
 * Loads a patient's info and the detail-screen permission list and passes each result unchanged to
 * PatientDetailView. Each load uses a use case that prepare() creates and registers in tasks.
 * Neither load overrides failure handling, so errors get only the ApiCallback default.
 */
package app.belravan.patient.detail;

import app.net.callback.ApiCallback;
import app.data.query.BelravanPermissionUseCase;
import app.data.query.PatientInfoWithEditorLoader;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.domain.vo.VoPatientInfo;

import java.util.List;

public class PatientDetailPresenterImpl extends PatientDetailPresenter {

    public BelravanPermissionUseCase permissionRepo;
    public PatientInfoWithEditorLoader patientInfoRepo;

    public PatientDetailPresenterImpl(PatientDetailView view) {
        super(view);
    }

    @Override
    public void prepare() {
        permissionRepo = new BelravanPermissionUseCase();
        patientInfoRepo = new PatientInfoWithEditorLoader();

        tasks.add(permissionRepo);
        tasks.add(patientInfoRepo);
    }

    @Override
    public void loadPatientInfo(String patientId) {
        // The second params value is always an empty string here; only patientId varies.
        patientInfoRepo.execute(new PatientInfoWithEditorLoader.PatientIdParams(patientId, ""), new ApiCallback<VoPatientInfo>(view) {
            @Override
            public void handleResult(VoPatientInfo vo) {
                view.showPatientInfo(vo);
            }
        });

    }

    @Override
    public void loadPermissions() {
        // The permission params are fixed at 1, so the request never depends on the caller.
        permissionRepo.execute(new BelravanPermissionUseCase.PermissionParams(1), new ApiCallback<List<VoBelravanPatientDetailPermission>>(view) {
            @Override
            public void handleResult(List<VoBelravanPatientDetailPermission> vo) {
                view.showPermissions(vo);
            }
        });
    }


}
