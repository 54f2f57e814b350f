package app.report.measure;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.OutFullMeasureGlucose;
import com.cyvara.domain.vo.VoOutMeasure;
import com.cyvara.network.dto.PageResponse;

/**
 * 简介：测量记录-界面
 */

public interface MeasureView extends BaseView {

    /**
     * Also called with 0 and 0 when loadBelravanTypes fails, so the view always gets an answer.
     */
    void showBelravanType(int type, int showMode);
    void showMeasures(PageResponse<VoOutMeasure> pageRsp, PageResponse<OutFullMeasureGlucose> reportRsp);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
