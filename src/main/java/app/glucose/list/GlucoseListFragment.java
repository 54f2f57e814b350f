/*
 * Shows a patient's glucose records as a paged list with load-more, hosted in the patient detail
 * activity. setupView takes the patient from the host activity and binds the refresh layout.
 * initView returns early when refreshLayout was never bound; otherwise it installs the listeners
 * and the adapter and fetches page 1. Each request goes through the presenter using the shared
 * pageNo field. showRecords replaces or appends items according to the returned page number,
 * onPageError rolls pageNo back, and event code 7 reloads from page 1.
 */
package app.glucose.list;

import app.event.EventMessage;
import app.permission.DateUtils;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.ui.decoration.ListDividerDecoration;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.mz.R;
import com.cyvara.mz.detail.MzPatientDetailActivity;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.network.dto.PageResponse;

public class GlucoseListFragment extends MvpFragment<GlucoseListPresenter> implements GlucoseListView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Page number of the latest request, starting at 1; fetchRecords reads it, so callers set it
     * before fetching.
     */
    public int pageNo = 1;
    public BaseRecyclerAdapter<VoGlucoseRecord> adapter;
    /**
     * Latest page received; load-more reads its total page count, so showRecords must have stored
     * one before the first load-more.
     */
    public PageResponse<VoGlucoseRecord> pageResponse;
    public MzPatientInfo patientInfo;

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The cast ties this fragment to MzPatientDetailActivity as host; any other host activity
        // raises ClassCastException.
        MzPatientDetailActivity activity = (MzPatientDetailActivity) getActivity();
        // Returning here leaves refreshLayout null, which makes initView skip its listeners,
        // adapter and first fetch.
        if (activity == null) {
            return;
        }
        patientInfo = activity.getPatientInfo();
        if (patientInfo == null) {
            return;
        }
        refreshLayout = view.findViewById(R.id.smartLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down refresh is turned off, so load-more is the only gesture offered to the user.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void initView() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Resets to page 1 before fetching so showRecords takes the replace branch.
                pageNo = 1;
                fetchRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // pageNo is incremented before the comparison. With totalPage 3 and pageNo 2, it
                // becomes 3 and page 3 is fetched. With pageNo 3, it becomes 4, nothing is
                // fetched, and no-more-data is set.
                if (pageResponse.getTotalPage() >= ++pageNo) {
                    fetchRecords();
                }else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        adapter = new BaseRecyclerAdapter<VoGlucoseRecord>(R.layout.mz_item_glucose_data) {
            @Override
            public void convert(BaseViewHolder holder, VoGlucoseRecord item, int position) {
                // The record's origin measure time in milliseconds is formatted to minute
                // precision.
                holder.setText(R.id.tvDate, DateUtils.formatMillis(item.getOriginMeasuteTime(),
                        "yyyy-MM-dd HH:mm"));
                // The value and its color both come from the record; the unit label below is blank
                // when getUnusual() is 3 or more, otherwise the mmol string resource.
                holder.setText(R.id.tvValue, item.getValue());
                holder.setTextColor(R.id.tvValue, item.getColor());
                //单位
                holder.setText(R.id.tvUnit, item.getUnusual() >= 3 ? "" : getString(R.string.mmol));
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoGlucoseRecord>() {
            @Override
            public void onItemClick(View view, VoGlucoseRecord data, int position) {
                // Opens the "/mz/modifyGlucose" route through ARouter, passing the tapped record
                // under the key "mGlucoseReport".
                ARouter.getInstance().build("/mz/modifyGlucose").withObject("mGlucoseReport", data)
                        .navigation();
            }
        });

        // The first page is requested here with pageNo still at its initial 1.
        fetchRecords();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public GlucoseListPresenter createPresenter() {
        return new GlucoseListPresenterImpl(this);
    }

    /**
     * Sends the patient's user id and the current pageNo; the reply arrives later in showRecords
     * or onPageError.
     */
    public final void fetchRecords() {
        this.presenter.loadRecords(patientInfo.getUserId(), pageNo);
    }

    /**
     * Takes no arguments; the patient is read from the host activity in setupView instead.
     */
    public static GlucoseListFragment newInstance() {
        return new GlucoseListFragment();
    }

    @Override
    public void showRecords(PageResponse<VoGlucoseRecord> pageResponse) {
        this.pageResponse = pageResponse;
        // The branch follows the page number in the response, not pageNo. Page 1 replaces the
        // items and clears no-more-data, so load-more works again after a reload.
        if (pageResponse.getPageNo() == 1) {
            adapter.setItems(this.pageResponse.getLists());
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(false);
        } else {
            adapter.addAll(this.pageResponse.getLists());
            // For later pages, page 2 of 3 ends load-more normally, while page 3 of 3 ends it with
            // no-more-data.
            if (this.pageResponse.getPageNo() < this.pageResponse.getTotalPage()) {
                refreshLayout.finishLoadMore(true);
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        // The base event handling runs before the code check.
        super.onEvent(event);
        // 事件码7：重新加载第一页
        if (event.getCode() == 7) {
            pageNo = 1;
            fetchRecords();
        }
    }

    @Override
    public void onPageError() {
        // Undoes the load-more increment so the next attempt asks for the same page: pageNo 3
        // fails, drops to 2, and the next load-more requests 3 again. The value never drops below
        // 1.
        if (pageNo > 1) {
            pageNo--;
        }
        // Both are finished as failed because the fragment does not track whether a refresh or a
        // load-more was running.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
