/*
 * Shows the glucose report table for the patient and date range of the parent GlucoseTabFragment.
 * initView first asks the presenter for time types. showTimeTypes then builds the adapter from the
 * column names the tab reads, sets the header row and requests page pageNo. showReport replaces
 * the rows on page 1 and appends otherwise. Load-more steps pageNo up to totalPage, and
 * onPageError steps it back after a failed request.
 */
package app.glucose.chart;

import app.ui.base.MvpFragment;

import android.os.Bundle;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.cyvara.common.view.HRecyclerView;
import com.cyvara.domain.vo.FullGlucose;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.List;

public class GlucoseReportFragment extends MvpFragment<ReportPresenter> implements ReportView {

    public HRecyclerView reportList;
    public GlucoseReportAdapter reportAdapter;
    public SmartRefreshLayout refreshLayout;
    public OutPatientInfo patientInfo;
    public GlucoseTabFragment tabFragment;
    public int pageNo = 1;
    /**
     * Set from each report response; it stays 0 until the first one arrives, so load-more before
     * then reports no more data.
     */
    public int totalPage;
    public OutPatientDetailActivity detailActivity;

    @Override
    public void initView() {
        // The adapter is created only when the time types come back, so the first report request
        // waits for showTimeTypes.
        presenter.requestTimeTypes(0, 1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_out_report;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    public final void requestReport() {

        if (patientInfo == null || tabFragment == null) {
            return;
        }

        presenter.loadReport(patientInfo.getOutUserId(), pageNo, tabFragment.getStartDateTime(), tabFragment.getEndDateTime());
    }

    /**
     * Resets to page 1 and re-enables load-more; the null check covers calls made before
     * setupView.
     */
    public void reloadReport() {
        pageNo = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        requestReport();
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {

        reportList = rootView.findViewById(R.id.id_hrecyclerview);
        refreshLayout = reportList.getSmartLayout();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            // With totalPage 4 and pageNo 4, the footer finishes with no more data instead of
            // asking for page 5.
            if (pageNo < totalPage) {
                pageNo++;
                requestReport();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        detailActivity = (OutPatientDetailActivity) getActivity();
        patientInfo = detailActivity.getPatientInfo();
        tabFragment = (GlucoseTabFragment) getParentFragment();
    }


    @Override
    public void showReport(VoReport report) {
        totalPage = report.totalPage;
        List<FullGlucose> reports = report.getReports();
        // Page 1 replaces the adapter's list; later pages append to it and close the load-more
        // footer.
        if (report.getPageNo() == 1) {
            reportAdapter.setGlucoseList(reports);
        } else {
            reportAdapter.appendGlucose(reports);
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void showTrend(VoTrend trend) {

    }

    @Override
    public void showTimeTypes(String type, List<VoTimeType> timePoints, List<VoTimeType> belraVanBatchTimeTypes) {
        super.showTimeTypes(type, timePoints, belraVanBatchTimeTypes);
        // The adapter columns and the header row both come from loadTimeTypes in the same order,
        // so the cells line up under the headers.
        reportAdapter = new GlucoseReportAdapter(R.layout.item_out_report,
                getContext(), tabFragment.loadTimeTypes());
        reportList.setHeaderListData(tabFragment.loadTimeTypes());
        reportList.setAdapter(reportAdapter);
        requestReport();
    }


    @Override
    public void showStatus(boolean status, String message) {
        super.showStatus(status, message);
        if (!message.equals("2010101020201")) {
            message.equals("2010101020202");
        }
    }

    @Override
    public void showRecords(PageResponse<VoGlucoseRecord> recordPageResponse) {

    }

    @Override
    public void onPageError() {
        // Restores the page number raised by load-more, so a retry asks for the same page.
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
