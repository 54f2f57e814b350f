/*
 * Shows a patient's glucose measurements as a paged list for the date range held by the parent
 * GlucoseTabFragment. setupView binds the views and reads the patient and the parent tab. initView
 * then wires load-more and the adapter and asks for page 1. requestRecords asks the presenter for
 * page pageNo, and the presenter answers through showRecords or onPageError. showRecords replaces
 * the list on page 1 and appends to it otherwise, while onPageError steps pageNo back. The parent
 * calls reloadRecords when this tab is selected or the date range changes.
 */
package app.glucose.chart;

import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.List;

public class GlucoseRecordFragment extends MvpFragment<ReportPresenter> implements ReportView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Current page, counted from 1; load-more raises it before a request and onPageError lowers it
     * again if that request fails.
     */
    public int pageNo = 1;
    public BaseRecyclerAdapter<VoGlucoseRecord> recordAdapter;
    public OutPatientInfo patientInfo;
    /**
     * Last page response; it is null until the first page arrives, and load-more treats that as
     * nothing more to load.
     */
    public PageResponse<VoGlucoseRecord> recordPage;
    public GlucoseTabFragment tabFragment;

    /**
     * Needs setupView to have run first, because refreshLayout and recyclerView are used here.
     */
    @Override
    public void initView() {
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (recordPage == null) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // With totalPage 3 and pageNo 2, page 3 is requested; at pageNo 3 the footer
                // switches to no more data instead.
                if (pageNo < recordPage.getTotalPage()) {
                    pageNo++;
                    requestRecords();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        // Each row shows time, slot and value, with the value text tinted by the record's own
        // color.
        recordAdapter = new BaseRecyclerAdapter<VoGlucoseRecord>(R.layout.out_item_record) {
            @Override
            public void convert(BaseViewHolder helper, VoGlucoseRecord item, int position) {
                helper.setText2(R.id.tvTime, item.getMeasureTime());
                helper.setText2(R.id.tvTimeType, item.getTimeSlot());
                helper.setText2(R.id.tvValue, item.getValue());
                helper.setTextColor2(R.id.tvValue, item.getColor());
            }
        };
        recyclerView.setAdapter(recordAdapter);
        reloadRecords();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_out_glucose_record;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    /**
     * Does nothing until both the patient and the parent tab are known; the date range is read
     * from the tab on each call, so a changed range applies to the next page.
     */
    public final void requestRecords() {

        if (patientInfo == null || tabFragment == null) {
            return;
        }
        presenter.loadRecords(patientInfo.getOutUserId(), pageNo, tabFragment.getStartDateTime(), tabFragment.getEndDateTime());
    }

    /**
     * Starts over from page 1 and clears the no-more-data state so load-more works again; the null
     * check covers calls made before setupView.
     */
    public void reloadRecords() {
        pageNo = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        requestRecords();
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(R.id.smartLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        OutPatientDetailActivity detailActivity = (OutPatientDetailActivity) getActivity();
        patientInfo = detailActivity.getPatientInfo();
        tabFragment = (GlucoseTabFragment) getParentFragment();
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-to-refresh is off, so only load-more at the bottom is used, and not while the list
        // is shorter than the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_line));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void showReport(VoReport report) {

    }

    @Override
    public void showTrend(VoTrend trend) {

    }

    @Override
    public void showRecords(PageResponse<VoGlucoseRecord> recordPageResponse) {
        recordPage = recordPageResponse;
        List<VoGlucoseRecord> records = recordPageResponse.getLists();
        // The choice follows the page number in the response, not pageNo: page 1 replaces the
        // items, and later pages append and close the load-more footer.
        if (recordPageResponse.getPageNo() == 1) {
            recordAdapter.setItems(records);
        } else {
            recordAdapter.addAll(records);
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onPageError() {
        // Undoes the increment made by load-more so the same page is asked for next time; page 1
        // stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
