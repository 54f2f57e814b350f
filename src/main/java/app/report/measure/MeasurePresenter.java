/*
 * Loads one day's measurement records and the belravan type setting for the measurement screen.
 * prepare creates both repositories, so it must run before any load method, and afterLoad then
 * starts a time-type load with fixed arguments. Measurement results reach the view as a record
 * page plus a report page. On failure the default callback handling runs and then onPageError.
 */
package app.report.measure;

import app.net.callback.ApiCallback;
import app.net.observer.ResultObserver;
import app.data.query.BelravanTypeUseCase;
import app.data.query.OutMeasureReportRequest;

import com.cyvara.db.po.PoBelravanType;
import com.cyvara.domain.vo.VoOutMeasure;
import com.cyvara.domain.vo.VoOutMeasureCommon;
import com.cyvara.network.dto.PageResponse;

/**
 * 简介：测量记录-数据
 */
public class MeasurePresenter extends MeasurePresenterBase {

    public OutMeasureReportRequest measureRepo;
    public BelravanTypeUseCase belravanTypeRepo;

    public MeasurePresenter(MeasureView view){
        super(view);
    }

    @Override
    public void prepare() {

        measureRepo = new OutMeasureReportRequest();
        belravanTypeRepo = new BelravanTypeUseCase();

        tasks.add(measureRepo);
        tasks.add(belravanTypeRepo);
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

        // This runs only after the base class's afterLoad has finished.
        loadTimeTypesCached(1, 1, true);
    }


    @Override
    public void loadMeasures(String selDate, int reportType, String patientsUuid, String deptCode, final String keyword) {

        // 查询所选日期的整天
        String startDate = selDate + " 00:00:00";
        // selDate must be date-only text, because a time is appended to it: a selDate of D gives
        // the inclusive range "D 00:00:00" to "D 23:59:59".
        String endDate = selDate + " 23:59:59";
        OutMeasureReportRequest.OutMeasureParams p = new OutMeasureReportRequest.OutMeasureParams(startDate, endDate, patientsUuid, deptCode, keyword, reportType);
        measureRepo.execute(p, new ApiCallback<VoOutMeasureCommon>(view) {

            @Override
            public void handleResult(VoOutMeasureCommon result) {

                // One response carries both pages: getList holds the records and getReport the
                // report, and they go to the view together in one call.
                PageResponse<VoOutMeasure> pageResp = result.getList();

                view.showMeasures(pageResp, result.getReport());
            }

            @Override
            public void onFailure(String msg, int code) {
                // The inherited failure handling runs first, and then the view is told that the
                // page did not load.
                super.onFailure(msg, code);
                view.onPageError();
            }
        });

    }


    @Override
    public void loadBelravanTypes() {

        BelravanTypeUseCase.BelravanTypeParams p = new BelravanTypeUseCase.BelravanTypeParams(1);
        // This uses a plain ResultObserver, which is not given the view, instead of the view-bound
        // ApiCallback.
        belravanTypeRepo.execute(p, new ResultObserver<PoBelravanType >() {

            @Override
            public void onResult(PoBelravanType result) {
                view.showBelravanType (result.getType(), result.getShowType());
            }

            @Override
            public void onFailure(String msg, int code) {
                // Does not call super; the view gets fallback values instead.
                view.showBelravanType(0, 0);
            }
        });
    }
}
