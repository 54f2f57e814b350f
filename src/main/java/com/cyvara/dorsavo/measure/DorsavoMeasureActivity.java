/*
 * Outpatient measurement screen that lists glucose results for one date, filtered by a keyword and
 * loaded page by page. Views start on today's date. When the presenter reports the time types, the
 * adapter is built and the display type is requested, and that reply triggers the first data
 * request. The date arrows, the search action and load-more all call requestData. showMeasures
 * replaces rows on page 1 and appends them on later pages, and onPageError rolls the page back.
 */
package com.cyvara.dorsavo.measure;

import app.permission.DateUtils;
import app.dorsavo.patient.PatientMeasureAdapter;
import app.report.measure.MeasurePresenter;
import app.report.measure.MeasurePresenterBase;
import app.report.measure.MeasureView;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.view.HRecyclerView;
import com.cyvara.domain.vo.OutFullMeasureGlucose;
import com.cyvara.domain.vo.VoOutMeasure;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.dorsavo.R;
import com.cyvara.network.dto.PageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊测量:所选日期内院外患者的血糖,按关键字筛选,分页加载
 */
@Route(path = "/dorsavo/measure")
public class DorsavoMeasureActivity extends BaseActivity<MeasurePresenterBase> implements MeasureView {

    public AppCompatTextView dateText;
    public AppCompatEditText searchEdit;
    public HRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public PatientMeasureAdapter adapter;
    /**
     * The last page response, null until the first result arrives; load-more reads totalPage from
     * it.
     */
    public PageResponse<VoOutMeasure> measurePage;
    /**
     * The 1-based page of the latest request, reset to 1 whenever the date or the keyword changes.
     */
    public int page = 1;
    public String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.out_activity_measure;
    }

    @Override
    public MeasurePresenterBase createPresenter() {
        return new MeasurePresenter(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initTitleBar(rootView);
        setTitle2(getString(R.string.homeDorsavoMeasure));
        dateText = findViewById(R.id.tvDate);
        searchEdit = findViewById(R.id.et);
        recyclerView = findViewById(R.id.hRecyclerview);
        refreshLayout = recyclerView.getSmartLayout();
        // Pull-to-refresh is off, and only load-more is used.
        refreshLayout.setEnableRefresh(false);
        dateText.setText(DateUtils.formatNow("yyyy-MM-dd"));
    }

    @Override
    public void initData() {
        // 前一天、后一天
        findViewById(R.id.ivForward).setOnClickListener(v -> shiftDate(-1));
        findViewById(R.id.ivBackward).setOnClickListener(v -> shiftDate(1));
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the done action searches, but returning true consumes every editor action.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                keyword = searchEdit.getText().toString();
                page = 1;
                requestData();
            }
            return true;
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // With no result yet, the total page count is unknown, so the load-more ends as
            // failed.
            if (measurePage == null) {
                refreshLayout.finishLoadMore(false);
                return;
            }
            // On page 2 of 3 this requests page 3; on page 3 of 3 the footer shows no more data.
            if (page < measurePage.getTotalPage()) {
                page++;
                requestData();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    public final void shiftDate(int days) {
        dateText.setText(DateUtils.shiftDate(dateText.getText().toString(), "yyyy-MM-dd", days));
        // A new date starts again from page 1 and keeps the keyword.
        page = 1;
        requestData();
    }

    public final void requestData() {
        presenter.loadMeasures(dateText.getText().toString(), page, "", "", keyword);
    }

    @Override
    public void showTimeTypes(String name, List<VoTimeType> timeTypes, List<VoTimeType> others) {
        super.showTimeTypes(name, timeTypes, others);
        List<String> headerList = new ArrayList<>();
        for (VoTimeType item : timeTypes) {
            headerList.add(item.getName());
        }
        // 报表的列即测量时段
        adapter = new PatientMeasureAdapter(this, headerList);
        recyclerView.setAdapter(adapter);
        recyclerView.setHeaderListData(headerList);
        recyclerView.setLeftTitle(getString(R.string.name));
        recyclerView.initHeader();
        // A row click opens the patient detail route, with the row's user id as mPatientId.
        adapter.setItemClickListener((view, patient, which) -> ARouter.getInstance()
                .build("/dorsavo/patientDetail").withString("mPatientId", patient.getUserId()).navigation());
        // The display type is requested only after the adapter exists, because showBelravanType
        // configures the adapter and then loads data.
        presenter.loadBelravanTypes();
    }

    @Override
    public void showBelravanType(int type, int showMode) {
        // 0 逐条显示血糖,其他按患者、时段显示报表
        adapter.setDisplayMode(showMode);
        ((View) recyclerView.getRightTitleLayout().getParent()).setVisibility(showMode == 0 ? View.GONE : View.VISIBLE);
        // Data is first requested here, once the display mode is set.
        requestData();
    }

    @Override
    public void showMeasures(PageResponse<VoOutMeasure> pageRsp, PageResponse<OutFullMeasureGlucose> reportRsp) {
        measurePage = pageRsp;
        // Page 1 replaces the rows and clears the no-more-data flag, so load-more works again
        // after a date or keyword change.
        if (page == 1) {
            adapter.replaceItems(reportRsp.getLists(), pageRsp.getLists());
            refreshLayout.setNoMoreData(false);
        } else {
            // Later pages append both lists and end the load-more as successful.
            adapter.addItems(reportRsp.getLists(), pageRsp.getLists());
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onPageError() {
        // The failed page is undone, so the next load-more retries it; page 1 is kept.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore(false);
    }
}
