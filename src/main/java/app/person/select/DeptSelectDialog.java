/*
 * Shows departments as checkboxes in a four-column grid, in a dialog anchored to the bottom of the
 * screen, and reports which ones are checked. A caller builds it with newInstance, may preselect
 * entries and set a listener, and then shows it. The items are kept only in fields. Ticking a box
 * adds its department to selectedDepts and unticking removes it; the adapter reads the same list
 * to draw each box, and Confirm hands it to the listener before closing.
 */
package app.person.select;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import com.cyvara.db.po.PoDept;
import com.cyvara.personmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：科室选择
 */

public class DeptSelectDialog extends DialogFragment {

    public List<PoDept> depts;
    /**
     * Membership and removal rely on PoDept equals, through List.contains and List.remove.
     */
    public List<PoDept> selectedDepts = new ArrayList<>();
    public BaseRecyclerAdapter<PoDept> deptAdapter;
    public DeptSelectListener listener;

    public static DeptSelectDialog newInstance(List<PoDept> items){
        DeptSelectDialog dialog = new DeptSelectDialog();
        dialog.depts = items;
        // Gives this instance its own fresh empty selection list.
        dialog.selectedDepts =  new ArrayList<>();
        return dialog;
    }

    /**
     * Call this after newInstance and before the view is built, so that the boxes start ticked.
     * Entries are appended as given, with no check for duplicates.
     */
    public void addSelectedDepts(List<PoDept> selected) {
        this.selectedDepts.addAll(selected);
    }

    public void setListener(DeptSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (depts == null) {
            // Recreated by the system without its items and listener; close it.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_dialog_role, container, false);

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only a listener set before Confirm is notified; without one, Confirm just
                    // closes the dialog.
                    listener.onDeptsSelected(selectedDepts);
                }
                dismiss();
            }
        });
        RecyclerView rv = view.findViewById(R.id.recyclerview);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        deptAdapter = new BaseRecyclerAdapter<PoDept>(R.layout.item_time_type) {
            @Override
            public void convert(BaseViewHolder holder, PoDept dept, int position) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) holder.getView(com.cyvara.common.R.id.checkbox);
                checkBox.setText(dept.getName());
                // A box is ticked when its department is in selectedDepts, so a recycled row gets
                // the right state when it is bound again.
                checkBox.setChecked(selectedDepts.contains(dept));
                // Names of four or more characters get 12sp and shorter ones 14sp: a 3-character
                // name shows at 14sp and a 5-character name at 12sp.
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, dept.getName().length()>=4? 12:14); //字号
            }
        };
        deptAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<PoDept>() {
            @Override
            public void onItemClick(View v, PoDept dept, int position) {
                // The clicked view is cast to the checkbox, and its state after the click decides
                // whether the department is added or removed.
                if (((AppCompatCheckBox) v).isChecked()) {
                    selectedDepts.add(dept);
                } else {
                    selectedDepts.remove(dept);
                }
            }
        });
        deptAdapter.setItems(depts);
        rv.setAdapter(deptAdapter);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The selection lives only as long as the view, so a rebuilt view starts with nothing
        // ticked unless addSelectedDepts is called again.
        selectedDepts.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup runs on each start: the dialog sits at the bottom with a transparent
        // background and a custom window animation, spans the full screen width and is as tall as
        // its content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomAlertDialogAnim);
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface DeptSelectListener {
        void onDeptsSelected(List<PoDept> selected);
    }
}
