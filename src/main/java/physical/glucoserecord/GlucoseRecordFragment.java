/*
 * Lists a patient's glucose records page by page in a RecyclerView, with load-more paging driven
 * by a SmartRefreshLayout. initView wires paging and the adapter and requests page 1, and the
 * presenter answers with onPageLoaded or onPageError. pageIndex and page are shared between the
 * load-more listener and these callbacks: page 1 replaces the list and later pages append to it.
 * An event with code 9 resets to page 1 and reloads.
 */
package physical.glucoserecord;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.ListDividerDecoration;
import app.event.EventMessage;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.permission.DateUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.physical.R;
import com.cyvara.physical.detail.PhysicalDetailActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class GlucoseRecordFragment extends MvpFragment<GlucoseRecordPresenter> implements GlucoseRecordView {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private PhysicalDetailActivity activity;
    private BaseRecyclerAdapter<VoGlucoseRecord> adapter;
    /**
     * Last page response; it stays null until the first load succeeds, which keeps load-more from
     * requesting anything.
     */
    private PageResponse<VoGlucoseRecord> page;
    /**
     * One-based index of the most recently requested page, stepped back when that request fails.
     */
    private int pageIndex = 1;

    public static GlucoseRecordFragment newInstance() {
        return new GlucoseRecordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public GlucoseRecordPresenter createPresenter() {
        return new GlucoseRecordPresenterImpl(this);
    }

    @Override
    public void initView() {

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (page == null) {
                    return;
                }

                // The index is incremented before the request so onPageLoaded sees the new value;
                // onPageError steps it back. With totalPage 3, this loads page 2, then page 3, then
                // stops requesting.
                if (pageIndex < page.getTotalPage()) {
                    presenter.loadPage(activity.getPatient().getUserId(), ++pageIndex);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        adapter = new BaseRecyclerAdapter<VoGlucoseRecord>(R.layout.physical_item_glucose_data) {
            @Override
            public void convert(BaseViewHolder holder, VoGlucoseRecord data, int pos) {
                // Measurement time is formatted from millis as yyyy-MM-dd HH:mm.
                holder.setText(R.id.tvDate, DateUtils.formatMillis(data.getOriginMeasuteTime(), "yyyy-MM-dd HH:mm"));

                holder.setText(R.id.tvValue, data.getValue());
                holder.setTextColor(R.id.tvValue, data.getColor());
                // The unit label is blank when unusual is 3 or more and shows the mmol string
                // otherwise; for example, unusual 1 shows it and 3 does not.
                holder.setText(R.id.tvUnit, (data.getUnusual() >= 3 ? "" : getString(R.string.mmol)));
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoGlucoseRecord>() {
            @Override
            public void onItemClick(View view, VoGlucoseRecord data, int pos) {
                // Opens the modify screen by route path, passing the tapped record under the key
                // mGlucoseReport.
                ARouter.getInstance()
                        .build("/physical/modifyGlucose")
                        .withObject("mGlucoseReport", data)
                        .navigation();
            }
        });

        recyclerView.setAdapter(adapter);

        //请求初始页数据
        presenter.loadPage(activity.getPatient().getUserId(), pageIndex);
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);

        // The index returns to 1 so onPageLoaded replaces the list rather than appending to it,
        // and the no-more-data flag is cleared so load-more can fire again.
        if (event.getCode() == 9) {
            pageIndex = 1;
            refreshLayout.setNoMoreData(false);
            presenter.loadPage(activity.getPatient().getUserId(), pageIndex);
        }

    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        activity = (PhysicalDetailActivity) getActivity();

        refreshLayout = view.findViewById(R.id.smartLayout);
        recyclerView = view.findViewById(R.id.recyclerview);

        // Load-more fires automatically at the bottom, but not while the list is shorter than the
        // screen; pull-to-refresh is off, so after setup a reload from page 1 happens only through
        // the code 9 event.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);

        ClassicsFooter footer = new ClassicsFooter(getContext());
        refreshLayout.setRefreshFooter(footer);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void onPageLoaded(PageResponse<VoGlucoseRecord> page) {
        this.page = page;
        // With pageIndex 1 the list is replaced and the footer is left as it is; later pages
        // append and close the load-more as successful.
        if (pageIndex == 1) {
            adapter.setItems(page.getLists());
        } else {
            adapter.addAll(page.getLists());
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onPageError() {
        // A failed page 3 request steps pageIndex back to 2, so the next load-more asks for page 3
        // again; a failed first page keeps index 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
