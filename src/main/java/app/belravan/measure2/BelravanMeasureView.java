package app.belravan.measure2;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.FullMeasureGlucose;
import com.cyvara.domain.vo.VoBelravanMeasure;
import com.cyvara.network.dto.PageResponse;

public interface BelravanMeasureView extends BaseView {

    /**
     * Also called with 0, 0 when the type settings fail to load.
     */
    void showTypeConfig(int type, int showType);

    /**
     * glucosesPage fills the single-row list and rowsPage fills the grid.
     */
    void showData(PageResponse<VoBelravanMeasure> glucosesPage, PageResponse<FullMeasureGlucose> rowsPage);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
