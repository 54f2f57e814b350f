/*
 * Shows a patient's revisit records as a list that loads more pages as the user scrolls to the
 * end. The host activity supplies the patient id. The first page is requested once in initView,
 * and each later page is requested from the load-more listener. The presenter answers through
 * showRevisits or onPageError, which share the page counter and the last response with that
 * listener.
 */
package app.outpatient.revisit;

import app.ui.decoration.ListDividerDecoration;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.cyvara.domain.vo.VoRevisitRecord;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

public class RevisitFragment extends MvpFragment<RevisitPresenter> implements RevisitView {

    public OutPatientDetailActivity activity;

    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;

    /**
     * Last page received; it is null until the first answer, and its total page count limits
     * load-more.
     */
    public PageResponse<VoRevisitRecord> pageResponse;

    public BaseRecyclerAdapter<VoRevisitRecord> revisitAdapter;

    /**
     * One-based page most recently requested; raised before each load-more request and lowered if
     * that request fails.
     */
    public int page = 1;

    public static RevisitFragment newInstance() {
        return new RevisitFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public RevisitPresenter createPresenter() {
        return new RevisitPresenterImpl(this);
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        activity = (OutPatientDetailActivity) getActivity();
        refreshLayout = rootView.findViewById(R.id.smartLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more is the only gesture: pull-to-refresh is off, and loading waits until the list
        // fills the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void initView() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (pageResponse == null) return;
                // For example, with totalPage 4, page 2 leads to a request for page 3, while page
                // 4 marks that no more data exists.
                if (page < pageResponse.getTotalPage()) {
                    page++;
                    presenter.requestRevisits(activity.getPatient().getOutUserId(), page);
                } else {
                    RevisitFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        revisitAdapter = new BaseRecyclerAdapter<VoRevisitRecord>(R.layout.out_item_revisit) {
            @Override
            public void convert(BaseViewHolder holder, VoRevisitRecord item, int position) {
                holder.setText2(R.id.tvTime, item.getReTime());
                holder.setText2(R.id.tvType, item.getTypeName());
            }
        };
        revisitAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoRevisitRecord>() {
            @Override
            public void onItemClick(View view, VoRevisitRecord data, int position) {
                ARouter.getInstance()
                        .build("/dorsavo/revisitDetail")
                        .withObject("mRevisitRecord", data)
                        .navigation();
            }
        });
        recyclerView.setAdapter(revisitAdapter);
        presenter.requestRevisits(activity.getPatient().getOutUserId(), page);
    }

    @Override
    public void showRevisits(PageResponse<VoRevisitRecord> response) {
        this.pageResponse = response;
        // The first page replaces the list; later pages are appended and end the loading footer as
        // a success.
        if (page == 1) {
            revisitAdapter.setItems(response.getLists());
        } else {
            revisitAdapter.addAll(response.getLists());
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onPageError() {
        // Puts back the page counter raised for the failed request, so the next scroll retries
        // that page; page 1 stays 1.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
