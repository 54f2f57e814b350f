/*
 * Hosts three pages of a patient's glucose statistics in a tabbed pager and holds the date range
 * they all query. setupView sets the range from the date part of the patient's iptTime to today.
 * initView builds the pager and a date picker on each date label. Picking a date updates its
 * label, and onTimeChanged then copies both labels into the range and refreshes only the page on
 * screen. Child pages read the range through getStartDateTime and getEndDateTime.
 */
package app.glucose.report;

import app.base.BasePresenter;
import app.dialog.WheelPickerDialog;
import app.permission.DateUtils;
import app.ui.base.LazyFragment;
import app.util.PickerDialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.view.ScrollableViewPager;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 患者血糖统计
 */
public class GlucoseReportFragment extends LazyFragment {
    private TabLayout tabLayout;
    private ScrollableViewPager viewPager;
    private AppCompatTextView startTimeView, endTimeView;

    /**
     * Plain yyyy-MM-dd dates; the getters add the times used in queries.
     */
    private String startTime;
    private String endTime;

    private String[] tabTitles;
    /**
     * Pager pages in the order list, record, trend; their positions match the tab titles array.
     */
    private List<Fragment> fragments;
    private int currentPage = 0;

    public static GlucoseReportFragment newInstance() {
        return new GlucoseReportFragment();
    }

    /**
     * 获取查询开始时间
     */
    public String getStartDateTime() {
        // Appends the first second of the day, so the whole start day falls in the range.
        return startTime + " 00:00:00";
    }

    /**
     * 获取查询结束时间
     */
    public String getEndDateTime() {
        // Appends the last second of the day, so readings from the end day are included.
        return endTime + " 23:59:59";
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        fragments.add(new GlucoseListFragment());
        fragments.add(new GlucoseRecordFragment());
        fragments.add(new TrendFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the pager hands back the restored fragment; keep the list in step.
                Object item = super.instantiateItem(container, position);
                // onTimeChanged looks up the current page in this list, so the list must hold the
                // live instance and not the one created in initView.
                fragments.set(position, (Fragment) item);
                return item;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the array loaded in setupView, which needs at least three
                // entries.
                return tabTitles[position];
            }
        });

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current start date, and the chosen text is written to
                // the label before onTimeChanged reads it.
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String newTime) {
                                startTimeView.setText(newTime);
                                onTimeChanged();
                            }
                        }, "", getString(R.string.confirm),
                        startTime);
            }
        });

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int index, String newTime) {
                                endTimeView.setText(newTime);
                                onTimeChanged();
                            }
                        }, "", getString(R.string.confirm),
                        endTime);
            }
        });

        // currentPage is never changed here, so the pager always opens on the first page.
        viewPager.setCurrentItem(currentPage);
    }

    private void onTimeChanged() {
        String startTimeText = startTimeView.getText().toString();
        String endTimeText = endTimeView.getText().toString();
        // Picking the same dates again does nothing, so no reload is sent.
        if (startTimeText.equals(startTime) && endTimeText.equals(endTime)) {
            return;
        }
        startTime = startTimeText;
        endTime = endTimeText;

        // Only the page on screen reloads; the other pages are not told of the change here.
        int currentPosition = viewPager.getCurrentItem();
        Fragment fragment = fragments.get(currentPosition);
        if (fragment instanceof GlucoseRecordFragment) {
            ((GlucoseRecordFragment) fragment).refreshRecords();
        } else if (fragment instanceof GlucoseListFragment) {
            ((GlucoseListFragment) fragment).reloadReports();
        } else if (fragment instanceof TrendFragment) {
            ((TrendFragment) fragment).refreshTrend();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_glucose_report;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this fragment only coordinates its child pages.
        return null;
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ScrollableViewPager) rootView.findViewById(R.id.viewPager);
        startTimeView = (AppCompatTextView) rootView.findViewById(R.id.tvStartTime);
        endTimeView = (AppCompatTextView) rootView.findViewById(R.id.tvEndTime);
        PatientDetailActivity activity = (PatientDetailActivity) getActivity();
        // Without the host activity or its patient, the range stays null and the tab titles and
        // tab link are never set up.
        if (activity == null) {
            return;
        }
        VoPatientInfo patientInfo = activity.getPatientInfo();
        if (patientInfo == null) {
            return;
        }

        // The start date is the day part of the patient's iptTime, which is parsed as yyyy-MM-dd
        // HH:mm:ss.
        startTime = DateUtils.convertDateFormat(patientInfo.getIptTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        endTime = DateUtils.formatNow("yyyy-MM-dd");
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        tabTitles = getResources().getStringArray(R.array.glucoseReport);
        // The tabs take their labels from the pager's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
