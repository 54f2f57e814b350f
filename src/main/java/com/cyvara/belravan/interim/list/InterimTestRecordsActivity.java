/*
 * Shows a list of stored interim test records and opens a record's detail screen when a row is
 * tapped. initView finds the views, then initData builds the adapter, attaches it and asks the
 * presenter to load records. The presenter is built with this activity as its view and delivers
 * results through showRecords. A message with code 16 reloads the list.
 */
package com.cyvara.belravan.interim.list;

import app.event.EventMessage;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.belravan.interim.InterimRecordPresenter;
import app.belravan.interim.InterimRecordPresenterImpl;
import app.belravan.interim.InterimRecordView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.belravan.R;

import java.util.List;

@Route(path = "/belravan/interimTest/records")
public class InterimTestRecordsActivity extends BaseActivity<InterimRecordPresenter> implements InterimRecordView {
    /**
     * Assigned in initView. initData dereferences it, so initView must run first.
     */
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<PoInterimRecord> adapter;

    @Override
    public void initData() {
        // Each bind sets time, time slot, remarks and value, so a recycled row shows only the
        // current record's fields.
        adapter = new BaseRecyclerAdapter<PoInterimRecord>(R.layout.item_interim_record) {
            @Override
            public void convert(BaseViewHolder holder, PoInterimRecord record, int pos) {
                holder.setText2(R.id.tvTime, record.getMeasureTime());
                holder.setText2(R.id.tvTimeType, record.getTimeSlot());
                if (!TextUtils.isEmpty(record.getComment())) {
                    holder.setText2(R.id.tvRemarks, record.getComment());
                } else {
                    // 复用的行不留上一条记录的备注
                    holder.setText2(R.id.tvRemarks, "");
                }
                // 3 = low, 4 = high, 1 = normal reading shown with its unit
                if (record.getUnusual() == 3) {
                    holder.setText2(R.id.tvValue, "Low");
                } else if (record.getUnusual() == 4) {
                    holder.setText2(R.id.tvValue, "High");
                } else if (record.getUnusual() == 1) {
                    // A unit code of 1 selects the mmol string; any other code falls back to mg.
                    // For example, value 5.6 with unit 1 shows 5.6 followed by the mmol text.
                    String unit = record.getValueUnit() == 1 ? getString(R.string.mmol) : getString(R.string.mg);
                    holder.setText2(R.id.tvValue, record.getValue() + unit);
                }
            }
        };
        // The whole record is passed to the detail route under the key "mInterimTestRecord", so
        // the detail screen must read that same key.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<PoInterimRecord>() {
            @Override
            public void onItemClick(View view, PoInterimRecord item, int pos) {
                ARouter.getInstance().build("/belravan/interim/detail")
                        .withSerializable("mInterimTestRecord", item)
                        .navigation();
            }
        });
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is set, so records that arrive through showRecords
        // always have an adapter to fill.
        presenter.loadRecords();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_interim_glucose_record;
    }

    @Override
    public InterimRecordPresenter createPresenter() {
        return new InterimRecordPresenterImpl(this);
    }

    @Override
    public void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        // Any other code is handled only by the superclass.
        if (msg.getCode() == 16) {
            presenter.loadRecords();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        setTitle2(getString(R.string.interimTestRecord));
        SmartRefreshLayout smartLayout = view.findViewById(R.id.smartLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Both pull-to-refresh and load-more are off, so the list changes only through loadRecords
        // calls.
        smartLayout.setEnableLoadMore(false);
        smartLayout.setEnableRefresh(false);
        DividerItemDecoration itemDividerline = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDividerline.setDrawable(ContextCompat.getDrawable(InterimTestRecordsActivity.this, R.drawable.shape_line));
        recyclerView.addItemDecoration(itemDividerline);
    }

    @Override
    public void showRecords(List<PoInterimRecord> records) {
        // Replaces the whole list on each load rather than appending to it.
        adapter.setItems(records);
    }
}
