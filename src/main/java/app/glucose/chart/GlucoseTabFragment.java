/*
 * Hosts three glucose tabs (report table, record list and trend) under a shared start and end
 * date. The child fragments read these dates through getStartDateTime and getEndDateTime.
 * setupView takes the patient's time and today as the first range, fills the date views, creates
 * the child fragments and hooks up the date pickers. initView then attaches the pager adapter and
 * a page listener that reloads each newly shown tab. A changed date in either picker goes through
 * updateTimeRange, which stores the range and reloads only the visible tab.
 */
package app.glucose.chart;

import app.base.BasePresenter;
import app.dialog.WheelPickerDialog;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;
import app.util.ToastUtil;
import app.permission.DateUtils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.view.ScrollableViewPager;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.TimeTypeDao;
import com.cyvara.db.po.PoTimeType;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GlucoseTabFragment extends MvpFragment {

    /**
     * Column names last read by loadTimeTypes; each call replaces the list.
     */
    public List<String> timeTypes;
    public ScrollableViewPager viewPager;
    /**
     * Built in setupView; it stays null if the activity or the patient is missing, and initView
     * then sets nothing up.
     */
    public List<Fragment> fragments;
    public String[] titles;
    /**
     * Plain dates in yyyy-MM-dd form; the getters add the time of day.
     */
    public String startDate;
    public String endDate;
    public TabLayout tabLayout;
    public AppCompatTextView startTimeView;
    public AppCompatTextView endTimeView;

    /**
     * Takes no arguments; the patient comes from the host OutPatientDetailActivity during
     * setupView.
     */
    public static GlucoseTabFragment newInstance() {
        GlucoseTabFragment tabFragment = new GlucoseTabFragment();
        return tabFragment;
    }

    @Override
    public void initView() {
        // Null when setupView returned early, so the pager setup is skipped.
        if (fragments == null) {
            return;
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible child is resumed; the pages
        // are the instances held in fragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from a string array resource indexed by page position, so the array
                // needs at least as many entries as there are fragments.
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab reloads its data for the current date range; the report and
                // record tabs start again from page 1.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof GlucoseReportFragment) {
                    GlucoseReportFragment reportFragment = (GlucoseReportFragment) fragment;
                    reportFragment.reloadReport();
                } else if (fragment instanceof GlucoseRecordFragment) {
                    GlucoseRecordFragment recordFragment = (GlucoseRecordFragment) fragment;
                    recordFragment.reloadRecords();
                } else if (fragment instanceof OutPatientTrendFragment) {
                    OutPatientTrendFragment trendFragment = (OutPatientTrendFragment) fragment;
                    trendFragment.loadTrendData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_out_glucose_data;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Adds the last second of the day so the end date is included in full, while the start getter
     * adds midnight.
     */
    public String getEndDateTime() {
        return endDate + " 23:59:59";
    }

    public String getStartDateTime() {
        return startDate + " 00:00:00";
    }

    /**
     * Reads the time-slot names with type 1 and belraVan 0 from the local database and also keeps
     * them in timeTypes. Their order becomes the report's column order.
     */
    public List<String> loadTimeTypes() {
        // Queries the local time type table by example, so only rows with type 1 and belraVan 0
        // match.
        TimeTypeDao timeTypeDao = DBHelper.getInstance()
                .getCommonHelper(TimeTypeDao.class, PoTimeType.class);
        PoTimeType poTimeType = new PoTimeType();
        poTimeType.setType(1);
        poTimeType.setBelraVan(0);
        List<PoTimeType> list = timeTypeDao.query(poTimeType);
        timeTypes = new ArrayList<>(list.size());
        for (PoTimeType timeType : list) {
            timeTypes.add(timeType.getName());
        }

        return timeTypes;
    }


    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        startTimeView = rootView.findViewById(R.id.tvStartTime);
        endTimeView = rootView.findViewById(R.id.tvEndTime);
        OutPatientDetailActivity detailActivity = (OutPatientDetailActivity) getActivity();
        if (detailActivity == null) {
            return;
        }
        OutPatientInfo patientInfo = detailActivity.getPatientInfo();
        if (patientInfo == null) {
            return;
        }
        // The start date is the patient's time cut from date-and-minute form to date only; the end
        // date is today.
        startDate = DateUtils.convertDateFormat(patientInfo.getTime(),
                "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        endDate = DateUtils.formatNow("yyyy-MM-dd");
        startTimeView.setText(startDate);
        endTimeView.setText(endDate);
        titles = getResources().getStringArray(R.array.glucoseReport);
        fragments = new ArrayList<>();
        fragments.add(new GlucoseReportFragment());
        fragments.add(new GlucoseRecordFragment());
        fragments.add(new OutPatientTrendFragment());
        // The tabs take their titles from the pager adapter's getPageTitle once initView sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the stored start date.
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String selectedValue) {
                        // The new start is compared with the end date now shown; a positive day
                        // count is taken to mean the start is after the end, and the change is
                        // refused with a toast.
                        long startTime = DateUtils.daysBetween(selectedValue, "yyyy-MM-dd",
                                endTimeView.getText().toString(), "yyyy-MM-dd");
                        if (startTime > 0) {
                            ToastUtil.showToast("开始时间不能大于结束时间");
                        } else {
                            startTimeView.setText(selectedValue);
                            updateTimeRange();
                        }

                    }
                }, "", getString(R.string.confirm), startDate);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showDatePicker(getChildFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String selectedValue) {
                        // Same check from the other side: the start date now shown against the new
                        // end, refused when the count is positive.
                        long endTime = DateUtils.daysBetween(startTimeView.getText().toString(),
                                "yyyy-MM-dd", selectedValue, "yyyy-MM-dd");
                        if (endTime > 0) {
                            ToastUtil.showToast("开始时间不能大于结束时间");
                        } else {
                            endTimeView.setText(selectedValue);
                            updateTimeRange();
                        }
                    }
                }, "", getString(R.string.confirm), endDate);
            }
        });
    }

    public final void updateTimeRange() {
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        // Nothing reloads when both dates equal the stored ones, for example when the same day is
        // picked again.
        if (startDate.equals(startTime) && endTime.equals(endDate)) {
            return;
        }
        startDate = startTime;
        endDate = endTime;
        // Only the visible tab reloads here; the others reload through onPageSelected when they
        // are shown.
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = fragments.get(currentItem);
        if (fragment instanceof GlucoseReportFragment) {
            GlucoseReportFragment reportFragment = (GlucoseReportFragment) fragment;
            reportFragment.reloadReport();
        } else if (fragment instanceof GlucoseRecordFragment) {
            GlucoseRecordFragment recordFragment = (GlucoseRecordFragment) fragment;
            recordFragment.reloadRecords();
        } else if (fragment instanceof OutPatientTrendFragment) {
            OutPatientTrendFragment trendFragment = (OutPatientTrendFragment) fragment;
            trendFragment.loadTrendData();
        }
    }
}
