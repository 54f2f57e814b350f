/*
 * Shows a patient's glucose trend for the date range held by the enclosing GlucoseTabFragment,
 * filtered by measurement period tabs. setupView binds the views and builds the TrendChart, and
 * initView then wires the chart-style checkbox, asks the presenter for period types and loads a
 * first trend. Period types returned through showTimeTypes become tabs, and each tab selection
 * calls loadTrendData to request the trend for that period. The presenter answers through
 * showTrend, which redraws the chart and fills the pie chart, percentages, test counts and
 * average, minimum and maximum values.
 */
package app.glucose.chart;

import app.ui.base.MvpFragment;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.view.PieChartView;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoReport;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.List;

/**
 * Acts as the ReportView for its presenter; only showTrend and showTimeTypes change what is on
 * screen.
 */
public class OutPatientTrendFragment extends MvpFragment<ReportPresenter> implements ReportView {
    /**
     * Read from the host activity in setupView; while it is null, loadTrendData sends no request.
     */
    public OutPatientInfo outPatientInfo;
    public TabLayout tabLayout;
    public GlucoseTabFragment parentFragment;
    public LinearLayoutCompat containerLayout;
    public AppCompatCheckBox chartCheckBox;
    public PieChartView pieChart;
    /**
     * Built once in setupView and reused for each trend result; the null checks in the checkbox
     * listener and showTrend skip chart work if it was never built.
     */
    public TrendChart trendHelper;
    public AppCompatTextView lowPercentView, normalPercentView, highPercentView;
    public AppCompatTextView lowTestCountView, normalTestCountView, highTestCountView;
    public AppCompatTextView avgView, minView, maxView;

    @Override
    public void initView() {
        // Checked gives the outScatter label and turns highlighting off; unchecked gives the
        // outPolyline label and turns it on.
        chartCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            chartCheckBox.setText(getString(isChecked ? R.string.outScatter : R.string.outPolyline));
            if (trendHelper != null) {
                trendHelper.setHighlighted(!isChecked);
            }
        });
        presenter.requestTimeTypes(0, 1, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTrendData();
            }
        });
        // Uses the fields bound in setupView, so setupView must have run before initView.
        loadTrendData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_fragment_trend;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenterImpl(this);
    }

    public void loadTrendData(){
        if (outPatientInfo == null) {
            return;
        }
        // With no tab selected this is -1, which also leads to an empty periodId below.
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        TabLayout.Tab tab = tabLayout.getTabAt(selectedTabPosition);
        // The first tab stands for all periods and sends no period filter
        String periodId = selectedTabPosition > 0 && tab != null ? tab.getText().toString() : "";
        // Start and end times are read from the parent at every call, so a range changed there
        // applies to the next load.
        presenter.loadTrend(outPatientInfo.getOutUserId(), parentFragment.getStartDateTime(), parentFragment.getEndDateTime(), periodId);
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The fragment must be hosted by OutPatientDetailActivity inside a GlucoseTabFragment, or
        // these casts throw ClassCastException.
        outPatientInfo = ((OutPatientDetailActivity) getActivity()).getPatientInfo();
        parentFragment = (GlucoseTabFragment) getParentFragment();
        tabLayout = view.findViewById(R.id.tabLayout);
        containerLayout = view.findViewById(R.id.llContainer);
        chartCheckBox = view.findViewById(R.id.cbChart);
        pieChart = view.findViewById(R.id.pieChart);
        lowPercentView = view.findViewById(R.id.tvLowPercent);
        normalPercentView = view.findViewById(R.id.tvNormalPercent);
        highPercentView = view.findViewById(R.id.tvHighPercent);
        lowTestCountView = view.findViewById(R.id.tvLowTestCount);
        normalTestCountView = view.findViewById(R.id.tvNormalTestCount);
        highTestCountView = view.findViewById(R.id.tvHighTestCount);
        avgView = view.findViewById(R.id.tvAvg);
        minView = view.findViewById(R.id.tvMin);
        maxView = view.findViewById(R.id.tvMax);
        // Each high, normal and low marker and swatch gets the same solid shape, tinted with its
        // matching glucose color.
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.high), R.drawable.shape_solid_primary, R.color.glucoseHigh);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.normal), R.drawable.shape_solid_primary, R.color.glucoseNormal);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.low), R.drawable.shape_solid_primary, R.color.glucoseLow);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.rectHigh), R.drawable.shape_solid_primary, R.color.glucoseHigh);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.rectNormal), R.drawable.shape_solid_primary, R.color.glucoseNormal);
        ViewStyleUtil.setBackgroundWithTint(view.findViewById(R.id.rectLow), R.drawable.shape_solid_primary, R.color.glucoseLow);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.high), R.dimen.d15);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.normal), R.dimen.d15);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.low), R.dimen.d15);
        ViewStyleUtil.setCornerRadius(view.findViewById(R.id.box), R.dimen.d5);

        // Created with no trend data; showTrend supplies the data later through the same instance.
        trendHelper = new TrendChart(getContext(), parentFragment.getStartDateTime(), parentFragment.getEndDateTime(), null, "", containerLayout);
    }

    @Override
    public void showReport(VoReport report) {

    }

    @Override
    public void showTrend(VoTrend trend) {
        if (trendHelper != null) {
            trendHelper.showTrend(parentFragment.getStartDateTime(), parentFragment.getEndDateTime(), trend, "", containerLayout);
            // A zero total is sent to the else branch, so the divisions below never divide by
            // zero.
            if (trend.getTableInfo() != null && trend.getTableInfo().getTotalCount() != 0) {
                // A float total makes the divisions fractional: 3 high, 6 normal and 1 low give
                // 0.3, 0.6 and 0.1.
                float total = trend.getTableInfo().getTotalCount();
                float highDegree = trend.getTableInfo().getHighCount() / total;
                float normalDegree = trend.getTableInfo().getNormalCount() / total;
                float lowDegree = trend.getTableInfo().getLowCount() / total;
                pieChart.setDegrees(highDegree, normalDegree, lowDegree);
                // The fractions are scaled by 100 for display, so 0.1 low becomes 10.
                lowPercentView.setText(String.format(getString(R.string.outPercentValue), 100 * lowDegree));
                normalPercentView.setText(String.format(getString(R.string.outPercentValue), 100 * normalDegree));
                highPercentView.setText(String.format(getString(R.string.outPercentValue), 100 * highDegree));
                lowTestCountView.setText(String.format(getString(R.string.outTestCount), trend.getTableInfo().getLowCount()));
                normalTestCountView.setText(String.format(getString(R.string.outTestCount), trend.getTableInfo().getNormalCount()));
                highTestCountView.setText(String.format(getString(R.string.outTestCount), trend.getTableInfo().getHighCount()));
                avgView.setText(String.format(getString(R.string.oneFloatValueFormat), trend.getTableInfo().getAverageValue()));
                minView.setText(String.format(getString(R.string.oneFloatValueFormat), trend.getTableInfo().getMinValue()));
                maxView.setText(String.format(getString(R.string.oneFloatValueFormat), trend.getTableInfo().getMaxValue()));
            } else {
                // With no table or no tests, the pie is reset and every figure is set to zero.
                pieChart.reset();
                lowPercentView.setText(String.format(getString(R.string.outPercentValue), 0.0f));
                normalPercentView.setText(String.format(getString(R.string.outPercentValue), 0.0f));
                highPercentView.setText(String.format(getString(R.string.outPercentValue), 0.0f));
                lowTestCountView.setText(String.format(getString(R.string.outTestCount), 0));
                normalTestCountView.setText(String.format(getString(R.string.outTestCount), 0));
                highTestCountView.setText(String.format(getString(R.string.outTestCount), 0));
                avgView.setText(String.format(getString(R.string.oneFloatValueFormat), 0.0f));
                minView.setText(String.format(getString(R.string.oneFloatValueFormat), 0.0f));
                maxView.setText(String.format(getString(R.string.oneFloatValueFormat), 0.0f));
            }
        }
    }

    @Override
    public void showTimeTypes(String title, List<VoTimeType> types, List<VoTimeType> default_) {
        super.showTimeTypes(title, types, default_);
        // Tabs are added only for a non-empty list; a named entry is first inserted at position 0
        // of the received list, and loadTrendData treats position 0 as no period filter.
        if (types != null && !types.isEmpty()) {
            VoTimeType all = new VoTimeType();
            all.setName("全部");
            types.add(0, all);
            for (VoTimeType type : types) {
                TabLayout.Tab newTab = tabLayout.newTab();
                // The tab text is the period name, which loadTrendData later sends as the period
                // id.
                newTab.setText(type.getName());
                tabLayout.addTab(newTab);
            }
        }
    }

    /**
     * Required by ReportView; records are not shown on this screen.
     */
    @Override
    public void showRecords(PageResponse<VoGlucoseRecord> pageResponse) {

    }

    /**
     * Does nothing, so a failed page request leaves the current chart and figures as they were.
     */
    @Override
    public void onPageError() {

    }
}
