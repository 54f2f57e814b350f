/*
 * Shows glucose trend figures for the patient of the host activity over the date range held by the
 * parent GlucoseReportFragment. setupView binds and styles the views and creates the
 * GlucoseTrendChart that draws into container. initView wires the chart-style checkbox, requests
 * the time periods, and reloads the trend when a tab is selected, once at start, and on event code
 * 12 in onEvent. The presenter answers through showTimeTypes, which builds the tabs, and through
 * showTrend, which redraws the chart and fills the pie chart and the count, percent, average,
 * minimum and maximum texts. The other ReportView callbacks are left empty here.
 */
package app.glucose.report;

import app.event.EventMessage;
import app.belravan.patient.detail.ReportPresenter;
import app.belravan.patient.detail.ReportPresenterImpl;
import app.belravan.patient.detail.ReportView;
import app.ui.base.MvpFragment;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.view.PieChartView;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.network.dto.PageResponse;

import java.util.List;

public class TrendFragment extends MvpFragment<ReportPresenter> implements ReportView {

    /**
     * Source of the start and end of the date range for every trend request and every chart
     * render.
     */
    public GlucoseReportFragment parentFragment;

    public TabLayout tabLayout;

    public LinearLayoutCompat container;

    public AppCompatCheckBox chartToggle;

    /**
     * Built in setupView and redrawn by showTrend; the null checks elsewhere cover callbacks that
     * arrive before it exists.
     */
    public GlucoseTrendChart tableRenderer;

    public PieChartView pieChart;

    public AppCompatTextView
            lowPercentText, normalPercentText, highPercentText,
            lowCountText, normalCountText, highCountText,
            avgText, minText, maxText;

    public VoPatientInfo patientInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trend;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // Both casts assume the host is PatientDetailActivity and the parent is
        // GlucoseReportFragment; any other host throws ClassCastException here. If patientInfo
        // stays null, refreshTrend does nothing.
        patientInfo = ((PatientDetailActivity)getActivity()).getPatientInfo();
        parentFragment = (GlucoseReportFragment) getParentFragment();

        tabLayout = view.findViewById(R.id.tabLayout);

        container = view.findViewById(R.id.llContainer);

        chartToggle = view.findViewById(R.id.cbChart);

        pieChart = view.findViewById(R.id.pieChart);

        lowPercentText = view.findViewById(R.id.tvLowPercent);

        normalPercentText = view.findViewById(R.id.tvNormalPercent);

        highPercentText = view.findViewById(R.id.tvHighPercent);

        lowCountText = view.findViewById(R.id.tvLowTestCount);

        normalCountText = view.findViewById(R.id.tvNormalTestCount);

        highCountText = view.findViewById(R.id.tvHighTestCount);

        avgText = view.findViewById(R.id.tvAvg);

        minText = view.findViewById(R.id.tvMin);

        maxText = view.findViewById(R.id.tvMax);

        // Tints the three category markers and the three swatches with the high, normal and low
        // glucose colours, then rounds their corners.
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.high),R.drawable.shape_solid_primary,R.color.glucoseHigh);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.normal),R.drawable.shape_solid_primary,R.color.glucoseNormal);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.low),R.drawable.shape_solid_primary,R.color.glucoseLow);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.rectHigh),R.drawable.shape_solid_primary,R.color.glucoseHigh);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.rectNormal),R.drawable.shape_solid_primary,R.color.glucoseNormal);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.rectLow),R.drawable.shape_solid_primary,R.color.glucoseLow);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.high),R.dimen.d15);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.normal),R.dimen.d15);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.low),R.dimen.d15);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.box),R.dimen.d5);

        // Must come after parentFragment is assigned above, because the range is read from it. No
        // trend is passed here; data reaches the chart later through renderTrend in showTrend.
        tableRenderer = new GlucoseTrendChart(
                getContext(),parentFragment.getStartDateTime(),
                parentFragment.getEndDateTime(), null,
                "",container);
    }

    @Override
    public void initView() {

        // Checked shows the scatter label and calls setHighlighted(false). Unchecked shows the
        // polyline label and calls setHighlighted(true).
        chartToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chartToggle.setText(getString(isChecked ? R.string.belravanScatter : R.string.belravanPolyline));
                if(tableRenderer != null) tableRenderer.setHighlighted(!isChecked);
            }
        });

        // Requests the time periods; the answer comes back through showTimeTypes, which builds the
        // tabs.
        presenter.loadTimeTypesCached(1, 1, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refreshTrend();
            }
        });

        // Initial load. If no tab exists yet, getSelectedTabPosition returns -1 and getTabAt gives
        // null, so the request goes out with an empty period name, the same as for tab 0.
        refreshTrend();
    }

    /**
     * Asks the presenter for the current patient's trend over the parent's current range, filtered
     * by the selected tab's text; the result arrives in showTrend. For example, a selected tab 2
     * sends its period name, while tab 0 sends an empty string.
     */
    public void refreshTrend() {
        if (patientInfo == null) {
            return;
        }
        int position = tabLayout.getSelectedTabPosition();
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // 第0个标签是“全部”，不按时段过滤
        String timeTypeName = (position>0 && tab != null) ? tab.getText().toString() : "";
        presenter.loadTrend(patientInfo.getUserId(), parentFragment.getStartDateTime(), parentFragment.getEndDateTime(), timeTypeName);
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Event code 12 triggers a reload with the current tab and the parent's current range.
        if(event.getCode() == 12) {
            refreshTrend();
        }
    }

    @Override
    public void onReportError() {

    }

    @Override
    public void showReport(VoReport voReport) {

    }

    @Override
    public void showTrend(VoTrend trend) {
        if(tableRenderer != null) {
            tableRenderer.renderTrend(parentFragment.getStartDateTime(),
                    parentFragment.getEndDateTime(), trend,"", container);

            // A missing table or a zero total would make the divisions below divide by zero. In
            // that case the pie is reset and every figure is written as zero.
            if(trend.getTableInfo() == null || trend.getTableInfo().getTotalCount() == 0) {
                pieChart.reset();
                lowPercentText.setText(String.format(getString(R.string.percentValue),0.0f));
                normalPercentText.setText(String.format(getString(R.string.percentValue),0.0f));
                highPercentText.setText(String.format(getString(R.string.percentValue),0.0f));
                lowCountText.setText(String.format(getString(R.string.testCount),0));
                normalCountText.setText(String.format(getString(R.string.testCount),0));
                highCountText.setText(String.format(getString(R.string.testCount),0));
                avgText.setText(String.format(getString(R.string.oneFloatValueFormat),0.0f));
                minText.setText(String.format(getString(R.string.oneFloatValueFormat),0.0f));
                maxText.setText(String.format(getString(R.string.oneFloatValueFormat),0.0f));
                return;
            }

            // Kept as float so the three divisions are floating point. Example: high 3, normal 5
            // and low 2 give a total of 10, ratios of 0.3, 0.5 and 0.2, and texts of 30, 50 and 20
            // percent.
            float totalCount = trend.getTableInfo().getTotalCount();
            float highRatio = trend.getTableInfo().getHighCount()/totalCount;
            float normalRatio = trend.getTableInfo().getNormalCount()/totalCount;
            float lowRatio = trend.getTableInfo().getLowCount()/totalCount;

            // The ratios go in high, normal, low order here, while the texts below run low,
            // normal, high.
            pieChart.setDegrees(highRatio,normalRatio,lowRatio);

            lowPercentText.setText(String.format(getString(R.string.percentValue),lowRatio*100));
            normalPercentText.setText(String.format(getString(R.string.percentValue),normalRatio*100));
            highPercentText.setText(String.format(getString(R.string.percentValue),highRatio*100));
            lowCountText.setText(String.format(getString(R.string.testCount),trend.getTableInfo().getLowCount()));
            normalCountText.setText(String.format(getString(R.string.testCount),trend.getTableInfo().getNormalCount()));
            highCountText.setText(String.format(getString(R.string.testCount),trend.getTableInfo().getHighCount()));

            avgText.setText(String.format(getString(R.string.oneFloatValueFormat),trend.getTableInfo().getAverageValue()));
            minText.setText(String.format(getString(R.string.oneFloatValueFormat),trend.getTableInfo().getMinValue()));
            maxText.setText(String.format(getString(R.string.oneFloatValueFormat),trend.getTableInfo().getMaxValue()));
        }
    }

    @Override
    public void showGlucoseRecords(PageResponse<VoGlucoseRecord> r) {

    }

    @Override
    public void showTimeTypes(String medicCateId, List<VoTimeType> dayTimeTypes, List<VoTimeType> sleepTimeTypes) {
        super.showTimeTypes(medicCateId,dayTimeTypes,sleepTimeTypes);
        if(dayTimeTypes != null && !dayTimeTypes.isEmpty()) {
            VoTimeType timeType = new VoTimeType();
            timeType.setName("全部");
            dayTimeTypes.add(0,timeType);
            for (VoTimeType item : dayTimeTypes) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(item.getName());
                tabLayout.addTab(tab);
            }
        }
    }
}
