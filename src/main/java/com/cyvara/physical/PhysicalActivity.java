/*
 * Shows a paged, searchable list of patients and opens a patient's detail screen when a row is
 * tapped. initView finds the views and sets up the refresh header and footer. initData then wires
 * the listeners, the adapter and the first load, so it needs those views to be set already. Every
 * load goes through loadData to the presenter with pageNo and the keyword. Results come back
 * through showPage or showPageError, which update the adapter and the refresh layout, and on a
 * failed page also pageNo. Pull-to-refresh, a keyboard search and events with code 8 or 9 all
 * restart at page 1.
 */
package com.cyvara.physical;

import app.ui.decoration.ListDividerDecoration;
import app.event.EventMessage;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.util.KeyboardUtils;
import physical.patients.PagedPresenter;
import physical.patients.PagedView;
import physical.patients.PatientListPresenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoPhysicalPatient;
import com.cyvara.network.dto.PageResponse;

@Route(path = "/physical/index")
public class PhysicalActivity extends BaseActivity<PagedPresenter> implements PagedView {

    /**
     * These views are found in initView and stay null until it runs.
     */
    public AppCompatEditText searchEdit;
    public AppCompatImageView deleteIcon;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public BaseRecyclerAdapter<VoPhysicalPatient> adapter;

    /**
     * Page to request next; 1 means a fresh list that replaces the adapter's items. It changes
     * before each load, and showPageError steps it back when a later page fails.
     */
    public int pageNo = 1;
    /**
     * Last page received, which load-more reads for its total page count; it is null until the
     * first page arrives.
     */
    public PageResponse<VoPhysicalPatient> page;
    private String keyword = "";

    @Override
    public void initData() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 also makes loadData re-read the search text.
                pageNo = 1;
                loadData();
            }
        });

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // pageNo grows before the comparison. With pageNo 2 and 3 total pages, page 3 is
                // requested; with pageNo 3 it becomes 4, nothing loads and the footer shows no
                // more data.
                if (page.getTotalPage() >= ++pageNo) {
                    loadData();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        // 点击搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's done action, or once when the enter key goes down,
                // and the listener reports every action as handled.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                    resetAndLoad();
                    // Dropping focus also hides the clear icon through the focus listener below.
                    searchEdit.clearFocus();
                    KeyboardUtils.hideSoftInput(PhysicalActivity.this);
                }
                return true;
            }
        });
        // eidt聚焦，刷新界面
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon appears only while the field has focus and text; losing focus
                // hides both the cursor and the icon.
                if (hasFocus) {
                    searchEdit.setCursorVisible(true);
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        deleteIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    searchEdit.setCursorVisible(false);
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        // 文字变化处理
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks isFocusable, not focus, so the icon shows whenever there is text and
                // hides once the text is empty.
                if (searchEdit.isFocusable() && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only empties the field: the list keeps its current filter until the next
                // search or refresh, and the text watcher then hides the icon.
                searchEdit.setText("");
            }
        });


        adapter = new BaseRecyclerAdapter<VoPhysicalPatient>(R.layout.physical_item_patient) {
            @Override
            public void convert(BaseViewHolder holder, VoPhysicalPatient item, int position) {
                holder.setText2(R.id.tvName, item.getName());
                holder.setText2(R.id.tvGender, item.getGender());
                holder.setText2(R.id.tvCard, item.getIdCard());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoPhysicalPatient>() {
            @Override
            public void onItemClick(View itemView, VoPhysicalPatient data, int position) {
                // Opens the detail route and passes the patient's user id under the mPatientId
                // key, which the detail screen reads from its intent.
                ARouter.getInstance()
                        .build("/physical/detail")
                        .withString("mPatientId", data.getUserId())
                        .navigation();
            }
        });

        // The first load is page 1 with whatever the search field holds.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.physical_activity_physical;
    }

    @Override
    public PagedPresenter createPresenter() {
        return new PatientListPresenter(this);
    }

    public final void loadData() {
        // Page 1 takes the current search text, and later pages reuse it, so paging keeps the
        // filter of the list that is shown.
        if (pageNo == 1) {
            keyword = searchEdit.getText().toString();
        }
        presenter.loadPage(pageNo, keyword);
    }

    public void resetAndLoad() {
        pageNo = 1;
        loadData();
    }

    @Override
    public void handleEvent(EventMessage event) {
        super.handleEvent(event);
        // Events with code 8 or 9 reload the list from page 1; other codes get only the base
        // handling.
        if (8 == event.getCode() || 9 == event.getCode()) {
            pageNo = 1;
            loadData();
        }
    }

    /**
     * 分页加载
     */
    @Override
    public void showPage(PageResponse<VoPhysicalPatient> page) {
        this.page = page;
        refreshLayout.setEnableLoadMore(true);

        // Page 1 replaces the items and clears any earlier no-more-data state, so load-more works
        // again after a refresh; later pages are appended.
        if (this.page.getPageNo() == 1) {
            adapter.setItems(this.page.getLists());
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableAutoLoadMore(true);
        } else {
            adapter.addAll(this.page.getLists());
            // With 3 total pages, page 2 finishes normally and page 3 ends the footer with no more
            // data.
            if (this.page.getPageNo() < this.page.getTotalPage()) {
                refreshLayout.finishLoadMore(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void showPageError(int status) {
        // Status 1 counts as a failed refresh, any other status as a failed load-more. For a
        // failed load-more pageNo steps back so the next pull retries the same page: a failed page
        // 3 leaves pageNo at 2.
        if (status == 1) {
            refreshLayout.finishRefresh();
        } else {
            if (pageNo > 1) {
                pageNo--;
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);

        searchEdit = view.findViewById(R.id.etSearch);
        deleteIcon = view.findViewById(R.id.ivDeleteKeyword);
        refreshLayout = view.findViewById(R.id.smartLayout);
        recyclerView = view.findViewById(R.id.recyclerview);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more is not offered while the rows do not fill the list.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

    }
}
