/*
 * Shows time types as check boxes in a four-column grid. Callers set the list, and optionally
 * preset names, read-only mode and a listener, before setupView runs. The adapter keeps that list
 * by reference, so check states, stored as 1 or 0, and any inserted copies end up in the caller's
 * list. Each preset name is forced on once per view the first time its item is bound. A click
 * stores the box's new state on the item and reports the item's name to the listener. In read-only
 * mode every item is cleared first, so only the clicked item's new state survives.
 */
package app.dialog;

import app.base.BasePresenter;
import app.ui.base.MvpFragment;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvara.common.R;
import com.cyvara.domain.vo.VoTimeType;

import java.util.ArrayList;
import java.util.List;

public class TimeTypeSelectFragment extends MvpFragment {
    public BaseRecyclerAdapter<VoTimeType> adapter;
    public List<VoTimeType> timeTypes;
    /**
     * Holds the preset names already forced on during this view's life. Once a user unticks a
     * preset item, a later rebind does not tick it again.
     */
    public List<String> checkedNames;
    public List<String> presetNames;
    public TypeSelectListener listener = null;
    public boolean readOnly = false;

    public static TimeTypeSelectFragment newInstance() {
        return new TimeTypeSelectFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setupView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        // This is a new list for each view, so presets are applied again after the view is
        // recreated.
        checkedNames = new ArrayList<>();
        SmartRefreshLayout refreshLayout = root.findViewById(R.id.smartLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new BaseRecyclerAdapter<VoTimeType>(R.layout.item_time_type) {
            @Override
            public void convert(BaseViewHolder holder, VoTimeType voTimeType, int position) {
                AppCompatCheckBox checkBox = holder.getView(R.id.checkbox);
                checkBox.setText(voTimeType.getName());
                // 1 means ticked. Any other value shows the box unticked.
                checkBox.setChecked(voTimeType.getIsChecked() == 1);
                // Names of four or more characters use 12sp and shorter names use 14sp. For
                // example, a five-character name gets 12sp and a three-character name gets 14sp.
                if (voTimeType.getName().length() >= 4) {
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                // Runs after the stored state is applied, so a preset tick overrides an unticked
                // item on its first bind and records the name.
                if (presetNames != null && !presetNames.isEmpty()) {
                    if (presetNames.contains(voTimeType.getName()) && !checkedNames.contains(voTimeType.getName())) {
                        checkBox.setChecked(true);
                        voTimeType.setIsChecked(1);
                        checkedNames.add(voTimeType.getName());
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoTimeType>() {
            @Override
            public void onItemClick(View v, VoTimeType data, int position) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) v;
                // The clicked view is the check box itself. It has already toggled when this runs,
                // so isChecked holds the new state.
                int isChecked = checkBox.isChecked() ? 1 : 0;
                if (readOnly) {
                    for (VoTimeType voTimeType : adapter.getItems()) {
                        voTimeType.setIsChecked(0);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (data.getName().equals("添加随机")) {
                        final VoTimeType voTimeType = new VoTimeType();
                        // Copies the second-to-last entry. With items [A, B, C, X], where X is the
                        // special entry, the source is C at index 2 and the copy goes in at index
                        // 3, so X stays last. This needs at least two items. The copy gets id -1
                        // and starts unticked.
                        VoTimeType sourceType = timeTypes.get(timeTypes.size() - 2);
                        voTimeType.setId(-1);
                        voTimeType.setBelraVan(sourceType.getBelraVan());
                        voTimeType.setName(sourceType.getName());
                        voTimeType.setTimeScope(sourceType.getTimeScope());
                        voTimeType.setStartTime(sourceType.getStartTime());
                        voTimeType.setEndTime(sourceType.getEndTime());
                        voTimeType.setValueDown(sourceType.getValueDown());
                        voTimeType.setValueUp(sourceType.getValueUp());
                        voTimeType.setPriority(sourceType.getPriority());
                        voTimeType.setType(sourceType.getType());
                        voTimeType.setBelraVan(sourceType.getBelraVan());
                        voTimeType.setIsChecked(0);
                        // Undoes the toggle on the special entry's box. The return skips storing
                        // state and skips calling the listener.
                        checkBox.setChecked(false);
                        adapter.insert(voTimeType, timeTypes.size() - 1);
                        return;
                    }
                }
                // The listener receives only the name. The new check state is available from the
                // items, for example through getTimeTypes.
                data.setIsChecked(isChecked);
                if (listener != null) {
                    listener.onTypeSelected(data.getName());
                }
            }
        });
        // Hands over the list itself, so adapter inserts also grow timeTypes.
        adapter.setItems(timeTypes);
    }

    @Override
    public void initView() {

    }

    /**
     * Unticks every item and rebinds, which needs the adapter created in setupView. checkedNames
     * is left as is, so presets already applied are not forced on again.
     */
    public void resetTypes() {
        if (timeTypes == null || timeTypes.isEmpty()) {
            return;
        }

        //恢复UI
        for (VoTimeType voTimeType : timeTypes) {
            voTimeType.setIsChecked(0);
        }
        adapter.setItems(timeTypes);
    }

    public List<VoTimeType> getTimeTypes() {
        return timeTypes;
    }

    public void setPresetNames(List<String> presetNames) {
        this.presetNames = presetNames;
    }

    public void setTimeTypes(List<VoTimeType> timeTypes) {
        this.timeTypes = timeTypes;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the record of applied presets when the view is destroyed.
        checkedNames.clear();
    }

    public void setListener(TypeSelectListener listener) {
        this.listener = listener;
    }

    public interface TypeSelectListener {
        void onTypeSelected(String name);
    }
}
