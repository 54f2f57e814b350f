/*
 * Shows a patient's glucose trend chart for one of three tab-selected types, over a date range
 * picked from two text fields. setupView binds the views, reads the patient from the hosting
 * PatientDetailActivity, fills the default dates and tabs, and builds an empty chart. initView
 * wires the tab and date listeners and starts the first load. Every load goes through the
 * presenter, which answers through showGlucoseTrend. The text of the date fields is the shared
 * state that each load and each render reads.
 */
package app.belravan.glucosewave;

import app.dialog.WheelPickerDialog;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;
import app.permission.DateUtils;
import app.glucose.report.GlucoseTrendChart;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.domain.vo.VoGlucoseTrend;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;

import java.util.List;

/**
 * @Description : Glucose Wave Fragment
 */
public class GlucoseWaveFragment extends MvpFragment<GlucoseWavePresenter> implements GlucoseWaveView {

    /**
     * Tab titles in display order. A tab's position plus one is the index sent to the presenter,
     * so the three titles map to 1, 2 and 3.
     */
    public static final String[] WAVE_TYPES = new String[]{"PPGE", "MODD", "MAGE"};
    public TabLayout tabLayout;
    public LinearLayoutCompat container;
    public AppCompatTextView startTime;
    public AppCompatTextView endTime;

    public GlucoseTrendChart chart;

    /**
     * Set from the host activity in setupView. It stays null when there is no host or the host has
     * no patient, and then initView does nothing.
     */
    public VoPatientInfo patientInfo;

    public static GlucoseWaveFragment newInstance() {
        GlucoseWaveFragment fragment = new GlucoseWaveFragment();
        return fragment;
    }

    @Override
    public void initView() {
        // Without a patient there is no user id, so no listener is attached and no load is made.
        if (patientInfo == null) {
            return;
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A day in each field becomes a full-day range: the start date plus 00:00:00 to
                // the end date plus 23:59:59. Equal dates therefore still cover one whole day.
                presenter.loadGlucoseTrend(patientInfo.getUserId(),
                        startTime.getText().toString() + " 00:00:00",
                        endTime.getText().toString() + " 23:59:59",tab.getPosition() + 1);
            }

            // Reselecting the tab that is already selected does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a date picker and passes it the field's current text. The chosen string
                // replaces the start date, and the chart reloads with the unchanged end date and
                // the currently selected tab.
                PickerDialogs.showDatePicker(getChildFragmentManager(),
                                new WheelPickerDialog.WheelSelectListener() {
                                    @Override
                                    public void onSelected(int i, String s) {
                                        startTime.setText(s);
                                        presenter.loadGlucoseTrend(patientInfo.getUserId(),
                                                startTime.getText().toString() + " 00:00:00",
                                                endTime.getText().toString() + " 23:59:59",tabLayout.getSelectedTabPosition() + 1);
                                    }
                                },
                                "",getString(R.string.confirm),startTime.getText().toString());
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int i, String s) {
                                endTime.setText(s);
                                presenter.loadGlucoseTrend(patientInfo.getUserId(),
                                        startTime.getText().toString() + " 00:00:00",
                                        endTime.getText().toString() + " 23:59:59",tabLayout.getSelectedTabPosition() + 1);
                            }
                        },
                        "",getString(R.string.confirm),endTime.getText().toString());
            }
        });

        // The initial load asks for index 1, the first tab, which TabLayout selects when the first
        // tab is added.
        presenter.loadGlucoseTrend(patientInfo.getUserId(),
                startTime.getText().toString() + " 00:00:00",
                endTime.getText().toString() + " 23:59:59",1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_glucose_wave;
    }

    @Override
    public GlucoseWavePresenter createPresenter() {
        return new GlucoseWavePresenterImpl(this);
    }

    @Override
    public void setupView(View view, Bundle arg) {
        tabLayout = view.findViewById(R.id.tabLayout);
        container = view.findViewById(R.id.llContainer);
        startTime = view.findViewById(R.id.tvStartTime);
        endTime = view.findViewById(R.id.tvEndTime);

        ViewStyleUtil.setCornerRadius(startTime, R.dimen.d1);
        ViewStyleUtil.setCornerRadius(endTime, R.dimen.d1);

        // The cast requires the host to be a PatientDetailActivity. With no activity, setup stops
        // after binding the views, and patientInfo and chart stay null.
        PatientDetailActivity parentActivity = (PatientDetailActivity) getActivity();
        if (parentActivity == null) {
            return;
        }
        patientInfo = parentActivity.getPatientInfo();
        if (patientInfo == null) {
            return;
        }

        // The default start is the patient's iptTime cut to its date, so a value ending in
        // 08:30:00 keeps only its yyyy-MM-dd part. The default end is today.
        String startTimeDefault = DateUtils.convertDateFormat(patientInfo.getIptTime(),
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String endTimeDefault = DateUtils.formatNow("yyyy-MM-dd");
        startTime.setText(startTimeDefault);
        endTime.setText(endTimeDefault);
        for (String type : WAVE_TYPES) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(type);
            tabLayout.addTab(tab);
        }

        // Built with the default range and no data. Later results are drawn into this same chart
        // through showGlucoseTrend.
        chart = new GlucoseTrendChart(getContext(), startTimeDefault, endTimeDefault, null, "", container);
    }

    @Override
    public void showGlucoseTrend(List<VoGlucoseTrend> geffList) {
        // chart is null when setup stopped early, and results are then dropped. Rendering uses the
        // fields' text at the moment the result arrives.
        if (chart != null) {
            chart.setHighlighted(true);
            chart.renderGlucoses(startTime.getText().toString(), endTime.getText().toString(), geffList, "", container);
        }
    }
}
