/*
 * Shows a patient's glucose reports as a paged table, with column headers taken from time types,
 * and opens entry or edit screens when a cell is clicked. The presenter is asked for time types
 * and two permission checks up front. The time-type reply builds the headers and adapter and then
 * starts the first page load. Report replies replace or extend the rows. Page state is kept in
 * pageNo and totalPage and shared by the load-more listener, the error handler and reloadReports.
 */
package app.glucose.report;

import app.ui.base.MvpFragment;
import app.belravan.patient.detail.ReportPresenter;
import app.belravan.patient.detail.ReportView;
import app.belravan.patient.detail.ReportPresenterImpl;
import app.event.EventMessage;
import app.net.NullUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.cyvara.common.view.HRecyclerView;
import com.cyvara.domain.vo.FullGlucose;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoGlucoseReport;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.network.dto.PageResponse;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 血糖列表
 */
public class GlucoseListFragment extends MvpFragment<ReportPresenter> implements ReportView {

    public PatientDetailActivity activity;
    public VoPatientInfo patientInfo;
    public GlucoseReportFragment parentFragment;
    public GlucoseRecordAdapter adapter;

    public HRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public int pageNo = 1;
    /**
     * Set only by showReport, so it is 0 until the first reply; a load-more before then finishes
     * with no more data, since 1 < 0 is false.
     */
    public int totalPage;

    // 是否可以录入血糖
    public boolean canModifyGlucose = false;

    // 是否可以修改血糖列表
    public boolean canModifyGlucoseList = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    @Override
    public void setupView(View rootView, Bundle saveInstance) {
        recyclerView = rootView.findViewById(R.id.id_hrecyclerview);
        refreshLayout = recyclerView.getSmartLayout();
        // Pull-to-refresh is off, so paging happens only through the footer's load-more, and a
        // full reload goes through reloadReports.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Example: with totalPage 3 and pageNo 2, pageNo becomes 3 and that page is fetched;
            // at pageNo 3 the footer shows no more data.
            if (pageNo < totalPage) {
                pageNo++;
                loadReports();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // The casts expect the host activity to be PatientDetailActivity and the parent to be
        // GlucoseReportFragment; a wrong activity type throws ClassCastException.
        activity = (PatientDetailActivity) getActivity();
        patientInfo = activity.getPatientInfo();
        parentFragment = (GlucoseReportFragment) getParentFragment();
    }

    @Override
    public void initView() {
        // The reply arrives in showTimeTypes, which creates the adapter and makes the first report
        // request.
        presenter.loadTimeTypes(1, 1, 0);
        // 录入血糖
        presenter.checkPermission("2010101020201");
        // 校验能否是可以修改血糖列表
        presenter.checkPermission("2010101020202");
    }

    /**
     * 加载数据
     */
    public final void loadReports() {
        if (patientInfo == null || parentFragment == null) return;
        // The date range is read from the parent on each call, so every page uses the range
        // current at that moment.
        presenter.fetchReports(patientInfo.getUserId(),
                pageNo,
                parentFragment.getStartDateTime(),
                parentFragment.getEndDateTime());
    }

    @Override
    public void onReportError() {
        // Undoes the increment made by the load-more listener, so a retry asks for the same page;
        // page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishLoadMore(false);
    }

    /**
     * 重新加载
     */
    public void reloadReports() {
        // Clearing the no-more-data flag lets the footer page again after an earlier load reached
        // the last page.
        this.pageNo = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        loadReports();
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        super.onEvent(eventMessage);
        if (eventMessage.getCode() == 12) {
            reloadReports();
        }
    }

    @Override
    public void showReport(VoReport reports) {
        totalPage = reports.totalPage;
        List<FullGlucose> glucoses = reports.getReports();
        // The page number comes from the response, not the pageNo field: page 1 replaces the rows,
        // and later pages are appended and close the footer's loading state.
        if (reports.getPageNo() == 1) {
            adapter.setGlucoseList(glucoses);
        } else {
            adapter.addGlucoseList(glucoses);
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void showTrend(VoTrend trend) {

    }

    @Override
    public void showGlucoseRecords(PageResponse<VoGlucoseRecord> reports) {

    }

    @Override
    public void showTimeTypes(String dateType, List<VoTimeType> timeTypes, List<VoTimeType> dateTypes) {
        super.showTimeTypes(dateType, timeTypes, dateTypes);
        List<String> headerList = new ArrayList<>();
        // Null or empty time types give an empty header list.
        if (!NullUtils.isEmpty(timeTypes)) {
            for (VoTimeType type : timeTypes) {
                headerList.add(type.getName());
            }
        }

        // A new adapter is built on each time-type reply, dropping any rows already shown.
        adapter = new GlucoseRecordAdapter(R.layout.item_report, getContext(), headerList);
        adapter.setOnItemClickListener(new GlucoseRecordAdapter.OnGlucoseItemClickListener() {
            @Override
            public void onItemClick(View view, List<VoGlucoseReport> reports, int position) {
                // An empty cell asks the activity to handle the entry permission id. One report
                // opens the single edit route, and several open the list route. Each case does
                // nothing while its flag is false, and both flags stay false until showStatus
                // reports.
                if (reports == null || reports.isEmpty()) {
                    if (!canModifyGlucose) return;

                    activity.selectPermissionById("2010101020201");
                } else {
                    if (reports.size() == 1) {
                        if (!canModifyGlucoseList) return;
                        ARouter.getInstance().build("/belravan/modifyGlucose")
                                .withObject("mGlucoseReport", reports.get(0))
                                .navigation();
                    } else {
                        if (!canModifyGlucoseList) return;
                        ARouter.getInstance().build("/belravan/modifyGlucoseList")
                                        .withObject("mReports", reports)
                                        .navigation();
                    }
                }
            }
        });

        // 设置表头
        recyclerView.setHeaderListData(headerList);
        recyclerView.setAdapter(adapter);

        // Called only after the adapter is set, because showReport writes into it.
        loadReports();
    }

    @Override
    public void showStatus(boolean status, String permissionCode) {
        super.showStatus(status, permissionCode);
        // Each permission code sets its own flag; any other code is ignored.
        if (permissionCode.equals("2010101020201")) {
            canModifyGlucose = status;
        } else if (permissionCode.equals("2010101020202")) {
            canModifyGlucoseList = status;
        }
    }
}
