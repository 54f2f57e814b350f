/*
 * Builds a list screen: a RecyclerView inside a SmartRefreshLayout, both taken from a shared
 * layout. Subclasses supply the item layout, the item binding, and what pull-to-refresh and
 * load-more do. initView looks up both views and gives the refresh layout its classic header and
 * footer. initData then uses those fields to hook up the refresh callbacks and to set the layout
 * manager, optional decoration and adapter, so it relies on initView having run first. No
 * presenter is created unless a subclass overrides createPresenter.
 */
package com.cyvara.common.base;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BasePresenter;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.common.R;

public abstract class BaseRecyclerViewActivity<T, P extends BasePresenter> extends BaseActivity<P> {


    /**
     * Assigned in initView from the shared layout, and null until then.
     */
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void initData() {
        // The refresh callback forwards to onRefresh, and the load-more callback to onLoadMore.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BaseRecyclerViewActivity.this.onRefresh();
            }


        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                BaseRecyclerViewActivity.this.onLoadMore();
            }
        });

        // The default is a vertical LinearLayoutManager, and subclasses can override
        // createLayoutManager to replace it.
        recyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Each createAdapter call builds a new adapter, and the one set here is not stored in any
        // field of this class.
        recyclerView.setAdapter(createAdapter());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }


    @Override
    public P createPresenter() {
        // Returns null, so list screens have no presenter unless a subclass overrides this.
        return null;
    }


    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Final, so every list screen uses this adapter and customises rows only through
     * getItemLayoutId and convertItem. The adapter's position argument is dropped before
     * convertItem is called.
     */
    public final BaseRecyclerAdapter<T> createAdapter() {
        return new BaseRecyclerAdapter<T>(getItemLayoutId()) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, T item, int position) {
                convertItem(holder, item);
            }
        };
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @LayoutRes
    public abstract int getItemLayoutId();

    public abstract void onLoadMore();

    public abstract void onRefresh();

    public abstract void convertItem(BaseViewHolder holder, T item);


    /**
     * 初始化view
     *
     * @param rootView
     * @param savedInstanceState
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.smartLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // With this off, load-more isn't offered while the list is shorter than the screen, so a
        // short first page never reaches onLoadMore.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }
}
