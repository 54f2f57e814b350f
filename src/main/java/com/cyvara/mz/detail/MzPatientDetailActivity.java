/*
 * Shows one patient's detail pages and switches between fragments picked from a permission list.
 * initView injects the route extras and finishes early if the patient id is empty. initData asks
 * the presenter for patient info. showPatientInfo stores it, passes the name to setTitle2 and
 * requests permissions for the today or non-today set. showPermissions builds a popup of those
 * permissions anchored to the header, then picks a default. showPermission places the fragment
 * from DetailFragmentFactory, tagged with the permission name, into flContent. The back key
 * returns from the add-glucose page to the remembered or default page.
 */
package com.cyvara.mz.detail;

import app.adapter.PermissionAdapter;
import app.common.PermissionRegistry;
import app.mz.patientdetail.DetailFragmentFactory;
import app.mz.patientdetail.PatientDetailPresenter;
import app.mz.patientdetail.PatientDetailPresenterImpl;
import app.mz.patientdetail.PatientDetailView;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.mz.R;
import com.cyvara.network.dto.MzPatientInfo;

import java.util.List;

@Route(path = "/mz/patientDetail")
public class MzPatientDetailActivity extends BaseActivity<PatientDetailPresenter> implements PatientDetailView {

    /**
     * Filled by the ARouter inject call in initView; mIsToday stays false when the extra is
     * missing.
     */
    @Autowired
    public String mPatientId;
    @Autowired
    public boolean mIsToday;
    /**
     * Null until the presenter delivers info through showPatientInfo.
     */
    public MzPatientInfo patientInfo;
    public List<VoBelravanPatientDetailPermission> permissions;
    public AppCompatTextView titleView2;
    public PermissionAdapter permissionAdapter;
    /**
     * Null until the first showPermissions call builds it; the title click handler reloads
     * permissions when it is still null.
     */
    public ListPopupWindow permissionPopup;
    /**
     * The last permission shown whose id is not one of the two first-entry ids;
     * selectCurrentOrDefault returns to it.
     */
    public VoBelravanPatientDetailPermission selectedPermission = null;
    // When set, the next selection is skipped once
    public boolean ignoreNextSelection = false;

    @Override
    public int getLayoutId() {
        return R.layout.mz_activity_patient_detail;
    }

    @Override
    public PatientDetailPresenter createPresenter() {
        return new PatientDetailPresenterImpl(this);
    }

    @Override
    public void onBackClick() {
        // Matched against the title text, so only the add-glucose page goes back to a permission
        // page; every other page leaves the activity.
        if (titleView2.getText().toString().equals(getString(R.string.addGlucose))) {
            selectCurrentOrDefault();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Must run before the id check, because the injection is what fills mPatientId and
        // mIsToday from the intent.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        initTitleBar(rootView);
        if (TextUtils.isEmpty(mPatientId)) {
            showToast("患者数据有误");
            finish();
            return;
        }
        titleView2 = (AppCompatTextView) rootView.findViewById(R.id.tvShowData);
    }

    @Override
    public void initData() {
        // Starts the load chain; permissions are requested only after patient info arrives.
        presenter.loadPatientInfo(mPatientId);
    }

    @Override
    public void showPatientInfo(MzPatientInfo patientInfo) {
        this.patientInfo = patientInfo;
        setTitle2(patientInfo.getName());
        presenter.loadPermissions(mIsToday);
    }

    public MzPatientInfo getPatientInfo() {
        return patientInfo;
    }

    public boolean isToday() {
        return mIsToday;
    }

    @Override
    public void showPermissions(List<VoBelravanPatientDetailPermission> permissions) {
        this.permissions = permissions;

        permissionPopup = new ListPopupWindow(this);

        // The adapter starts with the current title text as its selected name.
        permissionAdapter = new PermissionAdapter(this, permissions, titleView2.getText().toString());
        permissionPopup.setAdapter(permissionAdapter);

        // The popup is twice as wide as the title view's measured width.
        permissionPopup.setWidth(titleView2.getMeasuredWidth() + titleView2.getMeasuredWidth());
        permissionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionPopup.setModal(true);
        permissionPopup.setAnchorView(findViewById(R.id.cl));
        permissionPopup.setDropDownGravity(8388613);
        permissionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same list the adapter was built from.
                VoBelravanPatientDetailPermission permission = MzPatientDetailActivity.this.permissions.get(position);
                showPermission(permission);
                permissionPopup.dismiss();
            }
        });
        titleView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MzPatientDetailActivity.this.permissionPopup == null) {
                    presenter.loadPermissions(mIsToday);
                } else if (!MzPatientDetailActivity.this.permissionPopup.isShowing()) {
                    MzPatientDetailActivity.this.permissionPopup.show();
                }
            }
        });
        // Runs after the adapter exists, because showPermission writes the selection into
        // permissionAdapter.
        selectDefaultPermission();
    }

    public final void showPermission(VoBelravanPatientDetailPermission permission) {
        // Consumes the flag, so only one selection is skipped.
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
            return;
        }
        String permissionId = permission.getPermissionId();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(permission.getName());
        // The first entry of each list is not remembered as the selection
        if (!permissionId.equals("202010101")
                && !permissionId.equals("202010201"))
            selectedPermission = permission;
        // When a fragment tagged with this name is already present, nothing changes: the title,
        // color and adapter selection keep their current values.
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = DetailFragmentFactory.createFragment(permission.getPermissionId());
            transaction.replace(R.id.flContent, fragment, permission.getName());
            transaction.commit();
            titleView2.setText(permission.getName());
            titleView2.setTextColor(Color.WHITE);
            permissionAdapter.setSelectedName(permission.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and menu keys all go through onBackClick, and false is returned for each.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            onBackClick();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Matching uses List.contains, so it depends on how VoBelravanPatientDetailPermission compares
     * itself with the (title, id) pair built here.
     */
    public void selectDefaultPermission() {
        // Example: mIsToday is true and the list holds 202010103 and 202010101 but not 202010102,
        // so 202010103 is shown. If none of the three ids match, nothing is shown and flContent
        // stays as it was.
        VoBelravanPatientDetailPermission permission;
        // Prefer the second entry, then the third, then the first one if available
        if (mIsToday) {
            permission = new VoBelravanPatientDetailPermission(
                    PermissionRegistry.mzTaskTitles.get("202010101"), "202010101");
            VoBelravanPatientDetailPermission permission2 = new VoBelravanPatientDetailPermission(
                    PermissionRegistry.mzTaskTitles.get("202010102"), "202010102");
            VoBelravanPatientDetailPermission permission3 = new VoBelravanPatientDetailPermission(
                    PermissionRegistry.mzTaskTitles.get("202010103"), "202010103");
            if (permissions.contains(permission2)) {
                permission = permission2;
            } else if (permissions.contains(permission3)) {
                permission = permission3;
            } else if (!permissions.contains(permission)) {
                return;
            }
        } else {
            permission = new VoBelravanPatientDetailPermission(
                    PermissionRegistry.mzTaskTitles.get("202010201"), "202010201");
            VoBelravanPatientDetailPermission permission2 = new VoBelravanPatientDetailPermission(
                    PermissionRegistry.mzTaskTitles.get("202010202"), "202010202");
            VoBelravanPatientDetailPermission permission3 = new VoBelravanPatientDetailPermission(
                    PermissionRegistry.mzTaskTitles.get("202010203"), "202010203");
            if (permissions.contains(permission2)) {
                permission = permission2;
            } else if (permissions.contains(permission3)) {
                permission = permission3;
            } else if (!permissions.contains(permission)) {
                return;
            }
        }
        showPermission(permission);
    }

    public void selectCurrentOrDefault() {
        // Stays null until a page other than the two first-entry ids has been shown, in which case
        // the default choice is made again.
        if (selectedPermission != null) {
            showPermission(selectedPermission);
        } else {
            selectDefaultPermission();
        }
    }
}
