package app.glucose.list;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.PageResponse;

/**
 * Receives one page of glucose records for each loadRecords request.
 */
public interface GlucoseListView extends BaseView {

    /**
     * 显示血糖记录列表
     *
     * @param pageResponse 分页数据
     */
    void showRecords(PageResponse<VoGlucoseRecord> pageResponse);

    /**
     * A page did not load; follows the default failure handling.
     */
    void onPageError();
}
