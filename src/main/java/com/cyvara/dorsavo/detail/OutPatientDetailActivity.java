/*
 * Shows one outpatient's detail screen. initView injects and checks the patient ID, initData asks
 * the presenter for patient info, showOutPatientInfo stores it and requests the permission list,
 * and showPermissions builds a popup menu of those modules and opens a default one. Choosing a
 * menu entry either swaps a module fragment into flContent through showPermission or, for entry
 * 204010410, follows or unfollows the patient. The follow and unfollow callbacks reload the
 * patient info, which runs the chain again. mCurrentPermission remembers the module to restore
 * when backing out of an add page, and mIgnoreResult lets one reload skip the next module switch.
 */
package com.cyvara.dorsavo.detail;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.adapter.PermissionAdapter;
import app.event2.RxBus;
import app.event.EventMessage;
import app.common.PermissionRegistry;
import app.core.outhos.tabs.PatientDetailContract;
import app.dorsavo.tabs.PatientDetailPresenter;
import app.dorsavo.tabs.PatientDetailView;
import app.dorsavo.tabs.TabFragmentFactory;
import app.outpatient.info.BasicInfoFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.dorsavo.R;

import java.util.List;

@Route(path = "/dorsavo/patientDetail")
public class OutPatientDetailActivity extends BaseActivity<PatientDetailContract> implements PatientDetailView {

    @Autowired
    public String mPatientId;
    /**
     * Permission list from the presenter; null until showPermissions runs, and both
     * selectDefaultPermission and the menu click handler read it.
     */
    public List<VoBelravanPatientDetailPermission> mPermissions;
    /**
     * Module menu anchored to view cl and created in showPermissions; while it is null, a tap on
     * the title re-requests permissions instead of opening a menu.
     */
    public ListPopupWindow mPopupWindow;
    /**
     * Last module shown other than 204010401 to 204010403; restoreSelection returns to it, and
     * onActivityResult checks it for 204010407.
     */
    public VoBelravanPatientDetailPermission mCurrentPermission = null;
    public PermissionAdapter mAdapter;
    /**
     * Title-area text holding the current module name; onBackClick compares it with the add-page
     * strings to decide between restoring a module and leaving.
     */
    public AppCompatTextView mTvShowData;
    /**
     * 这个值设置为true,则下一次选择不生效
     */
    public boolean mIgnoreResult = false;
    /**
     * Latest patient info; its isPicked value (1 means already followed) decides the label and the
     * action of menu entry 204010410.
     */
    public OutPatientInfo mPatientInfo;

    @Override
    public void onPatientRegistered() {
        showToast("关注成功");
        RxBus.getInstance().post(new EventMessage(14, "follow"));
        presenter.loadPatientInfo(mPatientId);
    }

    @Override
    public void initData() {
        // Starts the load chain; the result arrives in showOutPatientInfo.
        presenter.loadPatientInfo(mPatientId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_detail_patient;
    }

    @Override
    public PatientDetailContract createPresenter() {
        return new PatientDetailPresenter(this);
    }

    @Override
    public void onBackClick() {
        // When the title text equals one of the three add-page strings, back returns to the
        // previous module instead of leaving the activity.
        String data = mTvShowData.getText().toString();
        if (data.equals(getString(R.string.addTestRemind)) ||
                data.equals(getString(R.string.addDoctorGuide)) ||
                data.equals(getString(R.string.addReturnVisitRecords))) {
            //从新增页面返回,恢复之前的模块
            restoreSelection();
        } else {
            super.onBackClick();
        }
    }

    /**
     * 执行该方法后,下一次showPermission不生效,并重新加载患者信息
     */
    public void ignoreNextAndRefresh() {
        // The reload ends in showPermissions calling selectDefaultPermission, whose showPermission
        // call sees this flag, clears it and returns, so the module on screen stays as it is.
        mIgnoreResult = true;
        presenter.loadPatientInfo(mPatientId);
    }

    /**
     * Both this getter and getPatient return the same field, which is null until
     * showOutPatientInfo has run.
     */
    public OutPatientInfo getPatientInfo() {
        return mPatientInfo;
    }

    public OutPatientInfo getPatient() {
        return mPatientInfo;
    }

    /**
     * 选择默认的权限模块
     * 下面由高到低
     */
    public void selectDefaultPermission() {
        VoBelravanPatientDetailPermission poInhosop401;
        VoBelravanPatientDetailPermission poInhosop402;
        VoBelravanPatientDetailPermission poInhosop403;
        VoBelravanPatientDetailPermission poInhosop404;
        VoBelravanPatientDetailPermission poInhosop405;
        VoBelravanPatientDetailPermission poInhosop406;
        VoBelravanPatientDetailPermission poInhosop407;
        VoBelravanPatientDetailPermission poInhosop408;
        VoBelravanPatientDetailPermission poInhosop409;
        VoBelravanPatientDetailPermission poInhosop410;

        // Each probe pairs the title registered for an ID with that ID, and contains matches
        // entries in mPermissions through the permission class's equals.
        poInhosop401 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010401"), "204010401");
        poInhosop402 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010402"), "204010402");
        poInhosop403 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010403"), "204010403");
        poInhosop404 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010404"), "204010404");
        poInhosop405 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010405"), "204010405");
        poInhosop406 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010406"), "204010406");
        poInhosop407 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010407"), "204010407");
        poInhosop408 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010408"), "204010408");
        poInhosop409 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010409"), "204010409");
        poInhosop410 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010410"), "204010410");
        // The checking order is 404 first, then 401, 402, 403 and 405 through 409; the first one
        // present is shown, and when none is present no module is opened.
        if (mPermissions.contains(poInhosop404)) {
            showPermission(poInhosop404);
            return;
        }

        if (mPermissions.contains(poInhosop401)) {
            showPermission(poInhosop401);
            return;
        }
        if (mPermissions.contains(poInhosop402)) {
            showPermission(poInhosop402);
            return;
        }
        if (mPermissions.contains(poInhosop403)) {
            showPermission(poInhosop403);
            return;
        }

        if (mPermissions.contains(poInhosop405)) {
            showPermission(poInhosop405);
            return;
        }
        if (mPermissions.contains(poInhosop406)) {
            showPermission(poInhosop406);
            return;
        }
        if (mPermissions.contains(poInhosop407)) {
            showPermission(poInhosop407);
            return;
        }
        if (mPermissions.contains(poInhosop408)) {
            showPermission(poInhosop408);
            return;
        }
        if (mPermissions.contains(poInhosop409)) {
            showPermission(poInhosop409);
        }
    }

    /**
     * 恢复选择
     */
    public void restoreSelection() {
        // mCurrentPermission stays null while only 401 to 403 have been shown, so the default pick
        // is used in that case.
        if (mCurrentPermission != null) {
            showPermission(mCurrentPermission);
        } else {
            selectDefaultPermission();
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Must run before the empty check, because this call is what fills mPatientId from the
        // Intent extra.
        ARouter.getInstance().inject(this);
        initTitleBar(rootView);

        // An absent or empty ID shows a toast and finishes here, before mTvShowData is looked up.
        if (TextUtils.isEmpty(mPatientId)) {
            showToast("患者数据有误");
            finish();
            return;
        }

        mTvShowData = rootView.findViewById(R.id.tvShowData);

    }

    public final void showPermission(VoBelravanPatientDetailPermission permission) {
        // A set flag consumes exactly one call: it is reset and the switch is skipped entirely,
        // leaving mCurrentPermission untouched.
        if (mIgnoreResult) {
            mIgnoreResult = false;
            return;
        }

        String permissionId = permission.getPermissionId();
        // Fragments are tagged by module name, so a module already present under that tag is not
        // replaced and the title is left unchanged.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(permission.getName());
        // Modules 401, 402 and 403 are shown but not remembered, so restoreSelection after them
        // goes back to whatever module was remembered before.
        if (!permissionId.equals("204010401") && !permissionId.equals("204010402") && !permissionId.equals("204010403")) {
            mCurrentPermission = permission;
        }

        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whichever module fragment was in flContent and adds the factory's
            // tab for this ID under the name tag.
            fragmentTransaction.replace(R.id.flContent, TabFragmentFactory.createTab(permission.getPermissionId()), permission.getName());
            fragmentTransaction.commit();
            mTvShowData.setText(permission.getName());
            mTvShowData.setTextColor(Color.WHITE);
            // Keeps the highlighted row in the popup in step with the module now shown.
            mAdapter.setSelectedName(permission.getName());
        }

    }

    @Override
    public void showOutPatientInfo(OutPatientInfo outPatientInfo) {
        // Stored before loadPermissions so that showPermissions can read isPicked from it.
        this.mPatientInfo = outPatientInfo;
        setTitle2(outPatientInfo.getName());
        //加载权限
        presenter.loadPermissions();
    }

    @Override
    public void showPermissions(List<VoBelravanPatientDetailPermission> permissions) {
        // Renames only the first 204010410 entry, to "取消关注" when isPicked is 1 and to "关注"
        // otherwise; the loop stops at that entry.
        for (VoBelravanPatientDetailPermission permission : permissions) {
            //将 关注 取消关注
            if (permission.getPermissionId().equals("204010410")) {
                String text;
                if (mPatientInfo.getIsPicked() == 1) {
                    //已经关注,提示取消关注
                    text = "取消关注";
                } else {
                    text = "关注";
                }
                permission.setName(text);
                break;
            }
        }

        this.mPermissions = permissions;
        // Each load builds a new popup and adapter, so a reload after follow or unfollow shows the
        // new label.
        mPopupWindow = new ListPopupWindow(this); // 实例化ListPopupWindow
        mAdapter = new PermissionAdapter(OutPatientDetailActivity.this, permissions, mTvShowData.getText().toString());
        mPopupWindow.setAdapter(mAdapter);
        // The width is twice the measured width of mTvShowData, which reads 0 if that view has not
        // been measured yet.
        mPopupWindow.setWidth(mTvShowData.getMeasuredWidth() + mTvShowData.getMeasuredWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setModal(true);
        mPopupWindow.setAnchorView(findViewById(R.id.cl));
        mPopupWindow.setDropDownGravity(Gravity.END);
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mPermissions directly, because the same list was handed to the
                // adapter.
                VoBelravanPatientDetailPermission permission = mPermissions.get(position);
                if (permission.getPermissionId().equals("204010410")) {
                    //关注或取消关注
                    if (mPatientInfo.getIsPicked() == 1) {
                        //执行取消
                        presenter.unfollowPatient(mPatientId);
                    } else {
                        //执行关注
                        presenter.followPatient(mPatientId);
                    }
                } else {
                    // Any other entry switches the module, subject to the mIgnoreResult flag.
                    showPermission(permission);
                }
                // The menu closes in both branches; the follow result later reloads the data and
                // rebuilds it.
                mPopupWindow.dismiss();
            }
        });

        mTvShowData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow == null) {
                    presenter.loadPermissions();
                    return;
                }

                // Taps while the menu is already open are ignored.
                if (mPopupWindow.isShowing()) {
                    return;
                }
                mPopupWindow.show();
            }
        });

        // Opens the default module, or only clears mIgnoreResult when ignoreNextAndRefresh has set
        // it.
        selectDefaultPermission();
    }

    @Override
    public void onPatientDischarged() {
        showToast("取消关注成功");
        RxBus.getInstance().post(new EventMessage(14, "unFollow"));
        presenter.loadPatientInfo(mPatientId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for results that do not belong to a barcode scan, and
        // those are passed on to the superclass.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            String content = scanResult.getContents();
            // A cancelled scan has null contents and is ignored.
            if (content != null) {
                //判断是否是扫描电子处方
                if (mCurrentPermission != null && mCurrentPermission.getPermissionId().equals("204010407")) {
                    BasicInfoFragment fragment = (BasicInfoFragment) getSupportFragmentManager().findFragmentByTag(mCurrentPermission.getName());
                    if (fragment != null) {
                        fragment.setSn(scanResult.getContents());
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, Home and Menu all go to onBackClick and return false, reporting the key as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || (keyCode == KeyEvent.KEYCODE_MENU)) {
            onBackClick();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
