/*
 * Receives either a loaded page of physical patients or the number of the page that failed to
 * load.
 */
package physical.patients;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoPhysicalPatient;
import com.cyvara.network.dto.PageResponse;

public interface PagedView extends BaseView {
    void showPageError(int pageNo);

    void showPage(PageResponse<VoPhysicalPatient> response);

}
