package app.belravan.patient.detail;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.PageResponse;

/**
 * onReportError follows the default failure handling of a failed report or records load. The trend
 * load has no error callback.
 */
public interface ReportView extends BaseView {
    /**
     * 血糖报告信息
     */
    void showReport(VoReport vo);

    /**
     * 血糖报告错误信息
     */
    void onReportError();

    /**
     * 加载血糖趋势图 结果
     */
    void showTrend(VoTrend vo);

    /**
     * 血糖记录
     */
    void showGlucoseRecords(PageResponse<VoGlucoseRecord> pageInfo);

}
