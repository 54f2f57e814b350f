package app.mz.measure;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoMzMeasure;
import com.cyvara.network.dto.PageResponse;

/**
 * Receives one page of measurement records for each loadMeasures call.
 */
public interface MzMeasureView extends BaseView {

    /**
     * 显示列表
     *
     * @param pageResponse 分页数据
     */
    void showMeasures(PageResponse<VoMzMeasure> pageResponse);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
