/*
 * Callbacks through which the detail presenter hands a loaded patient and that patient's
 * permission list to the screen.
 */
package physical.detail;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.PhysicalPatient;

import java.util.List;

public interface DetailView extends BaseView {

    void showPatient(PhysicalPatient patient);

    void showPermissions(List<VoBelravanPatientDetailPermission> result);
}
