/*
 * Shows a fixed list of glucose reports and offers no way to reload it. initView first injects
 * mReports from the intent, then turns off both refresh gestures and adds row dividers. initData
 * builds an adapter that binds each report's time, value, value colour and nurse name to a row. A
 * row tap sends that report under the key "mGlucoseReport", which is the extra
 * ModifyGlucoseActivity's injector reads back.
 */
package com.cyvara.belravan.manager.detail;

import app.base.BasePresenter;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.core.util.date.DateUtils;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoGlucoseReport;
import com.cyvara.belravan.R;

import java.util.List;

/**
 * Lists the reports passed in by route. Tapping a row opens "/belravan/modifyGlucose" for that one
 * report.
 */
@Route(path = "/belravan/modifyGlucoseList")
public class GlucoseListActivity extends BaseActivity {
    /**
     * Filled by the inject call in initView, and left null when no SerializationService is
     * available.
     */
    @Autowired
    public List<VoGlucoseReport> mReports;
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_glucose_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // This must run before initData reads mReports, because it is what parses the "mReports"
        // extra into the field.
        ARouter.getInstance().inject(this);

        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.smartLayout);
        // Refresh and load-more are both off because createPresenter returns null, so there is
        // nothing to fetch more reports from.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        // titleBar
        initTitleBar(rootView);
        setTitle("检测");

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_line));
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void initData() {
        BaseRecyclerAdapter<VoGlucoseReport> adapter = new BaseRecyclerAdapter<VoGlucoseReport>(R.layout.item_report_glucose) {

            @Override
            public void convert(BaseViewHolder holder, VoGlucoseReport data, int position) {
                // The pattern stops at minutes, unlike the seconds pattern ModifyGlucoseActivity
                // uses for the same measure time.
                String date = DateUtils.formatTime(data.getMeasureTimeMillis(), "yyyy-MM-dd HH:mm");

                holder.setText(R.id.tvDate, date);
                holder.setText(R.id.tvGlucoseValue, data.getValue());
                holder.setTextColor(R.id.tvGlucoseValue,data.getColor());
                holder.setText(R.id.tvNurseName, data.getNurseName());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoGlucoseReport>() {
            @Override
            public void onItemClick(View itemView, VoGlucoseReport data, int position) {
                // withObject serializes the report through the router's SerializationService, and
                // the target parses it back from the same key.
                ARouter.getInstance().build("/belravan/modifyGlucose")
                        .withObject("mGlucoseReport",data)
                        .navigation();
            }
        });

        // Items are set last, after the click listener is attached; mReports is null here if
        // injection found no SerializationService.
        adapter.setItems(mReports);
    }
}
