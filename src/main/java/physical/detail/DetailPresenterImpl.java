/*
 * Implements the detail presenter with two queries, one for the patient and one for permissions.
 * Each query forwards its successful result to the view's matching show method. Both queries are
 * created in prepare and added to the inherited tasks list. prepare must therefore run before
 * loadDetail or loadPermissions, or their fields are still null.
 */
package physical.detail;

import app.net.callback.ApiCallback;
import app.data.query.BelravanPermissionUseCase;
import app.data.query.PhysicalPatientQuery;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.PhysicalPatient;

import java.util.List;

public class DetailPresenterImpl extends DetailPresenter {
    public PhysicalPatientQuery patientModel;
    public BelravanPermissionUseCase permissionModel;


    public DetailPresenterImpl(DetailView view) {
        super(view);
    }

    @Override
    public void prepare() {
        patientModel = new PhysicalPatientQuery();
        permissionModel = new BelravanPermissionUseCase();
        tasks.add(patientModel);
        tasks.add(permissionModel);
    }

    @Override
    public void loadDetail(String id) {
        // The id is wrapped in a patient request. Only handleResult is overridden, so failures are
        // left to ApiCallback, which is also given the view.
        patientModel.execute(new PhysicalPatientQuery.PhysicalPatientRequest(id), new ApiCallback<PhysicalPatient>(view) {
            @Override
            public void handleResult(PhysicalPatient result) {
                DetailPresenterImpl.this.view.showPatient(result);
            }
        });
    }

    @Override
    public void loadPermissions() {
        // The permission request is built with the fixed argument 3. The resulting list reaches
        // the view unchanged, and failures are again left to ApiCallback.
        permissionModel.execute(new BelravanPermissionUseCase.PermissionParams(3)
                , new ApiCallback<List<VoBelravanPatientDetailPermission>>(view) {
                    @Override
                    public void handleResult(List<VoBelravanPatientDetailPermission> result) {
                        DetailPresenterImpl.this.view.showPermissions(result);
                    }
                });
    }

}
