/*
 * Shows a glucose trend chart for one patient over a chosen date range, with one tab for each
 * trend type. setupView reads the patient from the host activity, sets the range from the
 * patient's time to today, and builds the tabs and the chart. initView connects tab and date
 * selection to the presenter and loads the first tab. Every load sends both dates as whole-day
 * timestamps plus the tab position plus one, and showTrend redraws the chart with the list that
 * comes back.
 */
package app.dorsavo.wave;

import app.dialog.WheelPickerDialog;
import app.glucose.chart.TrendChart;
import app.permission.DateUtils;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.List;

public class GlucoseWaveFragment extends MvpFragment<GlucoseWavePresenter> implements GlucoseWaveView {

    /**
     * Tab labels in display order; a tab's position plus one is the number passed to loadTrend, so
     * PPGE sends 1, MODD 2 and MAGE 3.
     */
    public static final String[] TREND_TYPES = {"PPGE", "MODD", "MAGE"};

    public TabLayout tabLayout;
    public LinearLayoutCompat trendContainer;
    public AppCompatTextView startTimeView;
    public AppCompatTextView endTimeView;

    public TrendChart trendView;

    /**
     * Stays null when the host activity or its patient record is missing, and initView then does
     * nothing.
     */
    public OutPatientInfo patientInfo;

    public static GlucoseWaveFragment newInstance() {
        return new GlucoseWaveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_fragment_glucose_wave;
    }

    @Override
    public GlucoseWavePresenter createPresenter() {
        return new GlucoseWavePresenterImpl(this);
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        trendContainer = (LinearLayoutCompat) view.findViewById(R.id.llContainer);

        startTimeView = (AppCompatTextView) view.findViewById(R.id.tvStartTime);
        endTimeView = (AppCompatTextView) view.findViewById(R.id.tvEndTime);
        ViewStyleUtil.setCornerRadius(startTimeView, R.dimen.d1);
        ViewStyleUtil.setCornerRadius(endTimeView, R.dimen.d1);

        OutPatientDetailActivity activity = (OutPatientDetailActivity) getActivity();
        // Returning early here skips tabs and chart, leaving trendView null, which showTrend
        // checks before drawing.
        if (null == activity) {
            return;
        }
        patientInfo = activity.getPatientInfo();
        if (null == patientInfo) {
            return;
        }

        // The two date texts set here are the source of every later request range, since each load
        // reads them back from the views.
        String startTime = DateUtils.convertDateFormat(patientInfo.getTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        String endTime = DateUtils.formatNow("yyyy-MM-dd");
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        for (String type : TREND_TYPES) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(type);
            tabLayout.addTab(tab);
        }
        trendView = new TrendChart(getContext(), startTime, endTime, null, "",trendContainer);
    }

    @Override
    public void initView() {
        if (null == patientInfo) {
            return;
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For dates S and E, the request covers S + " 00:00:00" through E + " 23:59:59",
                // so both end days are whole; selecting MODD at position 1 sends 2.
                presenter.loadTrend(patientInfo.getOutUserId(), startTimeView.getText().toString() + " 00:00:00",
                        endTimeView.getText().toString() + " 23:59:59",
                        tab.getPosition() + 1);
            }
        });

        // Picking a date writes it to the view and reloads with the current tab; the picker opens
        // at the date shown now.
        startTimeView.setOnClickListener(v -> PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
            @Override
            public void onSelected(int position, String value) {
                startTimeView.setText(value);
                presenter.loadTrend(patientInfo.getOutUserId(), startTimeView.getText().toString() + " 00:00:00",
                        endTimeView.getText().toString() + " 23:59:59",
                        tabLayout.getSelectedTabPosition() + 1);
            }
        }, "", getString(R.string.confirm), startTimeView.getText().toString()));
        endTimeView.setOnClickListener(v -> PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
            @Override
            public void onSelected(int position, String value) {
                endTimeView.setText(value);
                presenter.loadTrend(patientInfo.getOutUserId(), startTimeView.getText().toString() + " 00:00:00",
                        endTimeView.getText().toString() + " 23:59:59",
                        tabLayout.getSelectedTabPosition() + 1);
            }
        }, "", getString(R.string.confirm), endTimeView.getText().toString()));
        // Initial load for the first tab (1), needed because the tabs were added before the
        // listener existed, so selecting the first tab produced no callback.
        presenter.loadTrend(patientInfo.getOutUserId(), startTimeView.getText().toString() + " 00:00:00",
                endTimeView.getText().toString() + " 23:59:59",
                1);
    }

    @Override
    public void showTrend(List<VoGlucoseTrend> glucoseTrendList) {
        // The chart's range labels are read from the views when the result arrives, not from the
        // request that produced it.
        if (null != trendView) {
            trendView.setHighlighted(true);
            trendView.showGlucoses(startTimeView.getText().toString(), endTimeView.getText().toString(), glucoseTrendList, "",trendContainer);
        }
    }
}
