package physical.glucoserecord;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.PageResponse;

public interface GlucoseRecordView extends BaseView {
    /**
     * Receives every page, the first and later ones alike. The view decides whether to replace or
     * append.
     */
    void onPageLoaded(PageResponse<VoGlucoseRecord> page);

    /**
     * Follows the default failure handling of a page that did not load.
     */
    void onPageError();
}
