/*
 * Shows one patient's details as a section fragment picked from a popup list of allowed sections.
 * initView injects mPatientId from the intent and closes the screen with a toast if it is empty;
 * initData then asks the presenter for the patient. showPatient sets the title and requests the
 * permissions, and showPermissions builds the popup and shows a default section, so each step
 * waits for the one before. The section title view opens the popup, and its text decides what the
 * back key does.
 */
package com.cyvara.physical.detail;

import app.adapter.PermissionAdapter;
import app.common.PermissionRegistry;
import physical.detail.DetailFragmentFactory;
import physical.detail.DetailPresenter;
import physical.detail.DetailPresenterImpl;
import physical.detail.DetailView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.physical.R;

import java.util.List;

@Route(path = "/physical/detail")
public class PhysicalDetailActivity extends BaseActivity<DetailPresenter> implements DetailView {

    /**
     * Set by showPatient and null until the presenter delivers the patient.
     */
    public PhysicalPatient patient;

    @Autowired
    public String mPatientId;
    public List<VoBelravanPatientDetailPermission> permissions;
    public ListPopupWindow popupWindow;
    public AppCompatTextView titleView3;
    public PermissionAdapter permissionAdapter;
    /**
     * Last shown section other than 2030101, which the back key restores; null until one is shown.
     */
    public VoBelravanPatientDetailPermission selectedPermission = null;

    @Override
    public void initData() {
        presenter.loadDetail(this.mPatientId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.physical_activity_patient_detail;
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenterImpl(this);
    }

    @Override
    public void onBackClick() {
        // While the title reads the addGlucose text, back goes to the last selected or the default
        // section instead of leaving.
        if (!titleView3.getText().toString().equals(getString(R.string.addGlucose))) {
            super.onBackClick();
        } else {
            showSelectedOrDefault();
        }
    }

    public PhysicalPatient getPatient() {
        return patient;
    }

    /**
     * Picks the first of 2030102, 2030103 and 2030101, in that order, that the list holds, matched
     * through the permission class's equals; if none is found, nothing is shown. The permissions
     * list must already be set by showPermissions.
     */
    public void selectDefaultPermission() {
        VoBelravanPatientDetailPermission detailPermission = new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get("2030102"), "2030102");
        VoBelravanPatientDetailPermission physicalPermission = new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get("2030101"), "2030101");
        VoBelravanPatientDetailPermission assessPermission = new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get("2030103"), "2030103");
        if (permissions.contains(detailPermission)) {
            showPermission(detailPermission);
        } else if (permissions.contains(assessPermission)) {
            showPermission(assessPermission);
        } else if (permissions.contains(physicalPermission)) {
            showPermission(physicalPermission);
        }
    }

    public void showSelectedOrDefault() {
        if (selectedPermission != null) {
            showPermission(selectedPermission);
        } else {
            selectDefaultPermission();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Injection fills mPatientId, so it must come before the check; the return after finish
        // skips the title view lookup.
        ARouter.getInstance().inject(this);
        initTitleBar(view);

        if (TextUtils.isEmpty(mPatientId)) {
            showToast("患者数据有误");
            finish();
            return;
        }

        titleView3 = view.findViewById(R.id.tvShowData);

    }

    public final void showPermission(VoBelravanPatientDetailPermission permission) {
        final String permissionId = permission.getPermissionId();
        // Fragments are tagged by section name, so a section that was already added is found here
        // and left in place.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(permission.getName());

        // 2030101 不记为选中项
        if (!permissionId.equals("2030101")) {
            selectedPermission = permission;
        }

        // Only a section not yet added is swapped into flContent, and only then do the title text,
        // its white color and the popup's highlighted name change; permissionAdapter must already
        // exist.
        if (null == fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flContent, DetailFragmentFactory.createFragment(permission.getPermissionId()), permission.getName());
            transaction.commit();

            titleView3.setText(permission.getName());
            titleView3.setTextColor(0xffffffff);
            permissionAdapter.setSelectedName(permission.getName());
        }
    }

    /**
     * 接受从presenter传来的患者数据
     *
     * @param patient 患者信息
     */
    @Override
    public void showPatient(PhysicalPatient patient) {
        this.patient = patient;
        setTitle2(patient.getName());

        // Permissions are requested only after the patient arrives, which keeps the load order
        // fixed.
        presenter.loadPermissions();
    }


    /**
     * 接受从presenter传来的权限
     *
     * @param permissions {@link VoBelravanPatientDetailPermission}
     */
    @Override
    public void showPermissions(List<VoBelravanPatientDetailPermission> permissions) {
        this.permissions = permissions;
        popupWindow = new ListPopupWindow(this);
        permissionAdapter = new PermissionAdapter(this, permissions, titleView3.getText().toString());
        popupWindow.setAdapter(permissionAdapter);
        // The popup is twice as wide as the title view as measured at this point.
        popupWindow.setWidth(titleView3.getMeasuredWidth() + titleView3.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setAnchorView(findViewById(R.id.cl));
        popupWindow.setDropDownGravity(Gravity.END);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup rows match by position the same list the adapter was given.
                VoBelravanPatientDetailPermission permission = PhysicalDetailActivity.this.permissions.get(position);
                showPermission(permission);
                popupWindow.dismiss();
            }
        });
        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    presenter.loadPermissions();
                } else {
                    if (popupWindow.isShowing()) {
                        return;
                    } else {
                        popupWindow.show();
                    }
                }
            }
        });
        // Runs last, once the popup and adapter exist, because showPermission uses the adapter.
        selectDefaultPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and menu keys all go through onBackClick and return false without reaching
        // the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            onBackClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
