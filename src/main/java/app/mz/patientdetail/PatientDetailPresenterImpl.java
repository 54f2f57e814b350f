/*
 * Fetches a patient's info and the detail permission list, and hands each result to
 * PatientDetailView. prepare creates the two query models that the load methods use, so it has to
 * run before either load. The permission list passes through filterPermissions first. That step
 * takes out the three codes that DetailFragmentFactory maps to AddGlucoseFragment,
 * GlucoseListFragment and BasicInfoFragment for the patient's day group.
 */
package app.mz.patientdetail;

import app.net.callback.ApiCallback;
import app.common.PermissionRegistry;
import app.data.query.BelravanPermissionUseCase;
import app.data.query.PatientInfoQuery;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.MzPatientInfo;

import java.util.List;

public class PatientDetailPresenterImpl extends PatientDetailPresenter {

    public BelravanPermissionUseCase permissionModel;
    public PatientInfoQuery patientInfoModel;

    public PatientDetailPresenterImpl(PatientDetailView view) {
        super(view);
    }

    /**
     * Both models also go into the inherited tasks list. The fields stay null until this method
     * runs.
     */
    @Override
    public void prepare() {
        patientInfoModel = new PatientInfoQuery();
        permissionModel = new BelravanPermissionUseCase();
        tasks.add(patientInfoModel);
        tasks.add(permissionModel);
    }

    @Override
    public void loadPatientInfo(String patientUserId) {
        patientInfoModel.fetch(new PatientInfoQuery.PatientInfoRequest(patientUserId),
                new ApiCallback<MzPatientInfo>(view) {
                    @Override
                    public void handleResult(MzPatientInfo patientInfo) {
                        ((PatientDetailView) view).showPatientInfo(patientInfo);
                    }
                });
    }

    /**
     * Builds the three permissions for the patient's day group, removes them from the list in
     * place and shows what remains. List.remove matches by the permission class's equals, so an
     * entry with no equal match stays in the list. A null or empty list goes to the view
     * unchanged.
     */
    public final void filterPermissions(List<VoBelravanPatientDetailPermission> permissions, boolean todayPatient) {
        if (permissions != null && !permissions.isEmpty()) {
            VoBelravanPatientDetailPermission addUp = null, glucoseList = null, patientInfo = null;
            // todayPatient picks the 2020102xx codes and otherwise the 2020101xx codes. For
            // example, false removes 202010101, 202010102 and 202010103 and keeps any 2020102xx
            // entries.
            if (todayPatient) {
                addUp = new VoBelravanPatientDetailPermission(
                        PermissionRegistry.mzTaskTitles.get("202010201"),
                        "202010201");
                glucoseList = new VoBelravanPatientDetailPermission(
                        PermissionRegistry.mzTaskTitles.get("202010202"),
                        "202010202");
                patientInfo = new VoBelravanPatientDetailPermission(
                        PermissionRegistry.mzTaskTitles.get("202010203"),
                        "202010203");
            } else {
                addUp = new VoBelravanPatientDetailPermission(
                        PermissionRegistry.mzTaskTitles.get("202010101"),
                        "202010101");
                glucoseList = new VoBelravanPatientDetailPermission(
                        PermissionRegistry.mzTaskTitles.get("202010102"),
                        "202010102");
                patientInfo = new VoBelravanPatientDetailPermission(
                        PermissionRegistry.mzTaskTitles.get("202010103"),
                        "202010103");

            }

            permissions.remove(addUp);
            permissions.remove(glucoseList);
            permissions.remove(patientInfo);
            ((PatientDetailView) view).showPermissions(permissions);
        } else {
            ((PatientDetailView) view).showPermissions(permissions);
        }
    }

    @Override
    public void loadPermissions(boolean todayPatient) {
        // The callback captures todayPatient and forwards it to filterPermissions once the list
        // arrives.
        permissionModel.execute(new BelravanPermissionUseCase.PermissionParams(2),
                new ApiCallback<List<VoBelravanPatientDetailPermission>>(view) {
                    @Override
                    public void handleResult(List<VoBelravanPatientDetailPermission> permissions) {
                        filterPermissions(permissions, todayPatient);
                    }
                });
    }

}
