package app.outpatient.revisit;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoRevisitRecord;
import com.cyvara.network.dto.PageResponse;

public interface RevisitView extends BaseView {

    /**
     * Called for every fetched page; the view chooses to replace or append.
     */
    void showRevisits(PageResponse<VoRevisitRecord> mPageResponse);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
