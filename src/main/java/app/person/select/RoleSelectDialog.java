/*
 * Presents roles as checkboxes in a four-column grid, in a bottom-anchored dialog, and returns the
 * checked ones. newInstance supplies the roles, and addSelectedRoles and setListener may follow
 * before the dialog is shown. The roles are stored only in fields. Clicking a box adds its role to
 * selectedRoles or removes it; the adapter reads that list when it binds each row, and Confirm
 * hands the list to the listener before dismissing.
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

import com.cyvara.network.dto.Role;
import com.cyvara.personmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：角色选择
 */

public class RoleSelectDialog extends DialogFragment {

    public List<Role> roles;
    /**
     * Role equals decides contains and remove on this list.
     */
    public List<Role> selectedRoles = new ArrayList<>();
    public BaseRecyclerAdapter<Role> roleAdapter;
    public RoleSelectListener listener;

    public static RoleSelectDialog newInstance(List<Role> items){
        RoleSelectDialog dialog = new RoleSelectDialog();
        dialog.roles = items;
        // Sets up a new, empty selection list for this dialog.
        dialog.selectedRoles =  new ArrayList<>();
        return dialog;
    }

    /**
     * Must run after newInstance and before the view is built so that these roles appear ticked.
     * Roles are appended without any duplicate check.
     */
    public void addSelectedRoles(List<Role> selected) {
        this.selectedRoles.addAll(selected);
    }

    public void setListener(RoleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (roles == null) {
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
                    // The listener is skipped when none was set; the dialog is dismissed either
                    // way.
                    listener.onRolesSelected(selectedRoles);
                }
                dismiss();
            }
        });
        RecyclerView rv = view.findViewById(R.id.recyclerview);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        roleAdapter = new BaseRecyclerAdapter<Role>(R.layout.item_time_type) {
            @Override
            public void convert(BaseViewHolder holder, Role role, int position) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) holder.getView(com.cyvara.common.R.id.checkbox);
                checkBox.setText(role.getName());
                // The box is checked exactly when its role is in selectedRoles, so a recycled row
                // shows the right state.
                checkBox.setChecked(selectedRoles.contains(role));
                // Role names of 4 or more characters use 12sp and shorter ones 14sp: a 3-character
                // name gets 14sp, a 7-character name 12sp.
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, role.getName().length()>=4? 12:14); //字号
            }
        };
        roleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Role>() {
            @Override
            public void onItemClick(View v, Role role, int position) {
                // The clicked view is cast to the checkbox, and its state after the click decides
                // whether the role is added or removed.
                if (((AppCompatCheckBox) v).isChecked()) {
                    selectedRoles.add(role);
                } else {
                    selectedRoles.remove(role);
                }
            }
        });
        roleAdapter.setItems(roles);
        rv.setAdapter(roleAdapter);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts with nothing ticked, because the selection is emptied here unless
        // addSelectedRoles is called again.
        selectedRoles.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start places the window at the bottom with a transparent background and a custom
        // animation, at full screen width and content height.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomAlertDialogAnim);
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface RoleSelectListener {
        void onRolesSelected(List<Role> selected);
    }
}
