/*
 * Runs a bottom dialog for choosing time periods from two tabs: one for custom types and one for
 * preset types. The caller must set customTypes, presetTypes, selectedNames and a listener before
 * the view is built, because onCreateView passes them to two new TimeTypeSelectFragment pages. A
 * selection in either tab calls resetTypes on the other. Confirm collects every checked name from
 * both tabs, and it refuses an empty result. It then resets both tabs, strips id -1 entries from
 * the caller's custom list, and reports the names through SelectionListener.
 */
package app.dialog;

import app.util.ScreenUtil;
import app.util.ToastUtil;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.R;
import com.cyvara.domain.vo.VoTimeType;

import java.util.ArrayList;
import java.util.List;

public class TimeTypeDialog extends DialogFragment {

    public List<String> selectedNames;
    public List<VoTimeType> customTypes;
    public List<VoTimeType> presetTypes;
    public SelectionListener listener = null;
    /**
     * Rebuilt each time onCreateView runs, so they always belong to the current view.
     */
    public TimeTypeSelectFragment firstTab, secondTab;
    /**
     * When true, the custom tab is also made read-only; the preset tab is read-only in every case.
     */
    public boolean singleSelect = false;

    public static TimeTypeDialog newInstance() {
        return new TimeTypeDialog();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_time_type, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);

        // The array length sets the page count, and the titles at indices 0 and 1 are read, so the
        // array needs at least two entries.
        final String[] titles = getResources().getStringArray(R.array.timeType);
        firstTab = TimeTypeSelectFragment.newInstance();
        firstTab.setTimeTypes(customTypes);

        secondTab = TimeTypeSelectFragment.newInstance();
        secondTab.setReadOnly(true);
        secondTab.setTimeTypes(presetTypes);

        // Both tabs receive the same list of names to start from.
        firstTab.setPresetNames(selectedNames);
        secondTab.setPresetNames(selectedNames);
        if (singleSelect) {
            firstTab.setReadOnly(true);
        }

        // The child fragment manager ties the pages to this dialog's lifecycle, and only the
        // visible page is resumed. Every position other than 0 maps to secondTab.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? firstTab : secondTab;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? titles[0] : titles[1];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // Each tab's selection calls resetTypes on the other tab, so a choice in one clears the
        // other.
        firstTab.setListener(new TimeTypeSelectFragment.TypeSelectListener() {
            @Override
            public void onTypeSelected(String typeText) {
                secondTab.resetTypes();
            }
        });
        secondTab.setListener(new TimeTypeSelectFragment.TypeSelectListener() {
            @Override
            public void onTypeSelected(String typeText) {
                firstTab.resetTypes();
            }
        });

        rootView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets both tabs and closes without calling the listener.
                firstTab.resetTypes();
                secondTab.resetTypes();
                dismiss();
            }
        });
        rootView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are gathered custom first, then preset. A checked custom "A" and a checked
                // preset "B" give [A, B]; an entry counts only when getIsChecked() is exactly 1.
                List<String> selectedName = new ArrayList<>();
                List<VoTimeType> customTypes = firstTab.getTimeTypes();
                for (VoTimeType type : customTypes) {
                    if (type.getIsChecked() == 1) {
                        selectedName.add(type.getName());
                    }
                }
                List<VoTimeType> presetTypes = secondTab.getTimeTypes();
                for (VoTimeType type : presetTypes) {
                    if (type.getIsChecked() == 1) {
                        selectedName.add(type.getName());
                    }
                }
                // Nothing is reset when the result is empty: the toast shows and the dialog stays
                // open.
                if (selectedName.isEmpty()) {
                    ToastUtil.showToast("最少需要选择一个时段");
                    return;
                }
                firstTab.resetTypes();
                secondTab.resetTypes();

                // drop placeholder entries (id -1) from the custom types
                List<VoTimeType> emptyTypes = new ArrayList<>();
                // This reads the field, not the local list of the same name above, so entries are
                // removed from the list the caller passed in, which must be mutable. Collecting
                // first and then calling removeAll avoids a ConcurrentModificationException during
                // the loop.
                for (VoTimeType type : TimeTypeDialog.this.customTypes) {
                    if (type.getId() == -1) {
                        emptyTypes.add(type);
                    }
                }
                TimeTypeDialog.this.customTypes.removeAll(emptyTypes);

                if (listener != null) {
                    listener.onSelected(selectedName);
                }
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // The dialog sits at the bottom with a transparent background, its own window animation,
        // and full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.CustomAlertDialogAnim);
        DisplayMetrics d = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
        ScreenUtil.getScreenWidth();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSelectedNames(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    /**
     * Another name for setSelectedNames.
     */
    public void setSelectedTypes(List<String> selectedTypes) {
        setSelectedNames(selectedTypes);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Skips showing when the fragment is already added, resumed or visible; adding an attached
        // fragment a second time throws IllegalStateException.
        if (!isAdded() && !isResumed() && !isVisible()) {
            super.show(manager, tag);
        }
    }

    public void setCustomTypes(List<VoTimeType> customTypes) {
        this.customTypes = customTypes;
    }

    public void setPresetTypes(List<VoTimeType> presetTypes) {
        this.presetTypes = presetTypes;
    }

    public interface SelectionListener {
        /**
         * 时间段选择完毕的回调
         *
         * @param selectedNames 所选时间段的名称列表
         */
        void onSelected(List<String> selectedNames);
    }
}
