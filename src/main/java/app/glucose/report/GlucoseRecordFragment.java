/*
 * Shows the paged list of a patient's glucose readings between the start and end dates chosen in
 * the parent GlucoseReportFragment. refreshRecords resets to page 1 and fetchRecords asks the
 * presenter for page pageNo. showGlucoseRecords replaces the list for page 1 and appends later
 * pages. Load-more moves pageNo forward until it reaches the total page count in the last
 * response, and onReportError steps it back after a failure. The report and trend callbacks of
 * ReportView do nothing here.
 */
package app.glucose.report;

import app.belravan.patient.detail.ReportPresenter;
import app.belravan.patient.detail.ReportPresenterImpl;
import app.belravan.patient.detail.ReportView;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.event.EventMessage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.network.dto.PageResponse;

import java.util.List;

/**
 * @describe 患者血糖统计中的详情
 */
public class GlucoseRecordFragment extends MvpFragment<ReportPresenter> implements ReportView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<VoGlucoseRecord> adapter;
    private VoPatientInfo patientInfo;
    /**
     * Supplies the date range; it comes from getParentFragment, so this fragment must be a child
     * of GlucoseReportFragment.
     */
    private GlucoseReportFragment reportFragment;

    /**
     * The last page received; it stays null until the first response, and while it is null
     * load-more stops at once.
     */
    private PageResponse<VoGlucoseRecord> pageResponse;
    /**
     * One-based number of the page to request; it moves forward before a load-more fetch and back
     * on an error.
     */
    private int pageNo = 1;

    @Override
    public void initView() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With no response yet there is no total to compare against, so loading stops.
                if (pageResponse == null) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // With 3 total pages, for example, load-more fetches pages 2 and 3 and then marks
                // that there is no more data.
                if (pageNo < pageResponse.getTotalPage()) {
                    pageNo++;
                    fetchRecords();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        adapter = new BaseRecyclerAdapter<VoGlucoseRecord>(R.layout.item_record) {

            @Override
            public void convert(BaseViewHolder holder, VoGlucoseRecord glucoseRecords, int position) {
                holder.setText(R.id.tvTime, glucoseRecords.getMeasureTime());
                holder.setText(R.id.tvTimeType, glucoseRecords.getTimeSlot());
                holder.setText(R.id.tvValue, glucoseRecords.getValue());
                holder.setTextColor(R.id.tvValue, glucoseRecords.getColor());
                holder.setText(R.id.tvNurseName, glucoseRecords.getNurseName());
            }
        };
        recyclerView.setAdapter(adapter);
        // Loads page 1 as soon as the adapter exists.
        refreshRecords();
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        patientInfo = ((PatientDetailActivity) getActivity()).getPatientInfo();
        reportFragment = (GlucoseReportFragment) getParentFragment();
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Only load-more is on; fresh loads come from refreshRecords, for example when the
        // parent's dates change or event 12 arrives.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    void fetchRecords() {
        // Both guards make the call a silent no-op and leave the load-more footer as it is.
        if (patientInfo == null) {
            return;
        }
        if (reportFragment == null) {
            return;
        }
        // The parent appends times to the dates, so the range runs from the start of the first day
        // to the end of the last day.
        presenter.loadGlucoseRecords(patientInfo.getUserId(), pageNo, reportFragment.getStartDateTime(), reportFragment.getEndDateTime());
    }

    public void refreshRecords() {
        pageNo = 1;
        // Clears any no-more-data mark left by an earlier range so that load-more works again.
        refreshLayout.setNoMoreData(false);
        fetchRecords();
    }

    @Override
    public void showGlucoseRecords(PageResponse<VoGlucoseRecord> response) {
        pageResponse = response;
        List<VoGlucoseRecord> records = response.getLists();
        if (response.getPageNo() == 1) {
            adapter.setItems(records);
        } else {
            adapter.addAll(records);
            // Only appended pages finish the load-more animation, since page 1 comes from a reset
            // rather than from load-more.
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void showReport(VoReport report) {

    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        if (message.getCode() == 12) {
            refreshRecords();
        }
    }

    @Override
    public void showTrend(VoTrend trend) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_glucose_record;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    @Override
    public void onReportError() {
        // Undoes the increment from the failed load-more, so the next attempt asks for the same
        // page; page 1 stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
