package app.glucose.chart;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.PageResponse;

/**
 * Each tab fragment implements all three callbacks and leaves the ones it does not use empty.
 */
public interface ReportView extends BaseView {

    void showReport(VoReport report);

    void showTrend(VoTrend trend);

    void showRecords(PageResponse<VoGlucoseRecord> recordPageResponse);

    /**
     * A report or records page did not load; follows the default failure handling.
     */
    void onPageError();
}
