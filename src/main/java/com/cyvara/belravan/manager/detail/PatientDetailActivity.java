/*
 * Hosts one patient's detail screen, where the label mTvShowData opens a popup of permission
 * entries and each entry swaps a fragment into flContent. The flow runs from initView, which
 * injects and checks mPatientId, to initData, which asks the presenter for patient info. The view
 * callbacks then carry it on: showPatientInfo sets the title and requests permissions, and
 * showPermissions builds the popup and picks a first entry. showPermission does every fragment
 * swap, updates the label and adapter, and records mCurrentPermission, which back handling returns
 * to. An event with code 11 refreshes only the patient info, steered by mReload.
 */
package com.cyvara.belravan.manager.detail;

import app.adapter.PermissionAdapter;
import app.event.EventMessage;
import app.common.PermissionRegistry;
import app.belravan.patient.detail.FragmentFactory;
import app.belravan.patient.detail.PatientDetailPresenter;
import app.belravan.patient.detail.PatientDetailPresenterImpl;
import app.belravan.patient.detail.PatientDetailView;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.belravan.R;

import java.util.List;

@Route(path = "/belravan/patientDetail")
public class PatientDetailActivity extends BaseActivity<PatientDetailPresenter> implements PatientDetailView {
    /**
     * Holds the latest list from showPermissions; the popup click handler looks entries up in it
     * by position.
     */
    public List<VoBelravanPatientDetailPermission> permissions;
    /**
     * Set by the code 11 event so that the next showPatientInfo refreshes the title and skips
     * reloading permissions; that call clears it again.
     */
    public boolean mReload = false;
    @Autowired
    public String mPatientId;
    public AppCompatTextView mTvShowData;
    public ListPopupWindow mPopupWindow;
    /**
     * The last permission shown other than ids "20101010201" and "2010101020201";
     * selectCurrentPermission returns to it.
     */
    public VoBelravanPatientDetailPermission mCurrentPermission = null;
    public PermissionAdapter mAdapter;
    public VoPatientInfo mPatientInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_detail;
    }

    @Override
    public PatientDetailPresenter createPresenter() {
        return new PatientDetailPresenterImpl(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initTitleBar(rootView);
        // An empty or absent id shows a toast and finishes the screen before mTvShowData is looked
        // up.
        if (TextUtils.isEmpty(mPatientId)) {
            showToast("患者数据有误");
            finish();
            return;
        }
        mTvShowData = rootView.findViewById(R.id.tvShowData);

    }

    @Override
    public void initData() {
        presenter.loadPatientInfo(mPatientId);
    }

    @Override
    public void onBackClick() {
        // When the label shows the addTask or addGlucose string, back returns to the remembered
        // permission instead of leaving; any other label lets the base class handle back.
        String text = mTvShowData.getText().toString();
        if (text.equals(getString(R.string.addTask)) || text.equals(getString(R.string.addGlucose))) {
            selectCurrentPermission();
        } else {
            super.onBackClick();
        }
    }


    @Override
    public void showPatientInfo(VoPatientInfo patientInfo) {
        mPatientInfo = patientInfo;
        String title;
        // For example, bed number 12 gives the title "<name> (12床)", and an empty bed number gives
        // the name alone.
        if(!TextUtils.isEmpty(patientInfo.getBedNum())){
            title = patientInfo.getName()+" ("+patientInfo.getBedNum()+"床"+")";
        }else{
            title = patientInfo.getName();
        }
        setTitle(title);
        // A reload after event 11 stops here, so the current fragment, popup and label stay as
        // they were.
        if (mReload) {
            mReload = false;
            return;
        }
        presenter.loadPermissions();
    }

    @Override
    public void showPermissions(List<VoBelravanPatientDetailPermission> permissions) {
        this.permissions = permissions;
        mPopupWindow = new ListPopupWindow(this);
        // The adapter starts with the label's current text as its selected name, so a rebuilt
        // popup keeps highlighting the entry already shown.
        mAdapter = new PermissionAdapter(this, permissions, mTvShowData.getText().toString());
        mPopupWindow.setAdapter(mAdapter);
        // The popup is twice the label's measured width and anchors to the view R.id.cl, aligned
        // to its end.
        mPopupWindow.setWidth(mTvShowData.getMeasuredWidth() + mTvShowData.getMeasuredWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setModal(true);
        mPopupWindow.setAnchorView(findViewById(R.id.cl));
        mPopupWindow.setDropDownGravity(Gravity.END);
        // Picking an entry shows it through showPermission and then closes the popup.
        mPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            showPermission(this.permissions.get(position));
            mPopupWindow.dismiss();
        });
        mTvShowData.setOnClickListener(v -> {
            if (mPopupWindow == null) {
                presenter.loadPermissions();
                return;
            }
            // A tap while the popup is already open does nothing rather than showing it again.
            if (mPopupWindow.isShowing()) {
                return;
            }
            mPopupWindow.show();
        });
        // Each time a list arrives, the priority pick below runs again; if no id matches, the
        // current fragment stays.
        selectAvailablePermission();
    }

    public void selectAvailablePermission() {
        // An empty or null list asks the presenter again, and the pick waits for the next
        // showPermissions call.
        if (permissions == null || permissions.isEmpty()) {
            presenter.loadPermissions();
            return;
        }

        // Ids are tried in array order, and the first one found in permissions is shown. If none
        // matches, nothing changes. The contains check relies on
        // VoBelravanPatientDetailPermission.equals.
        String[] permissionIds = {"20101010202", "2010101020206", "20101010203"
                , "20101010204", "20101010205"};

        VoBelravanPatientDetailPermission p1 = new VoBelravanPatientDetailPermission(
                PermissionRegistry.homeTaskTitles.get(permissionIds[0]), permissionIds[0]);
        VoBelravanPatientDetailPermission p2 = new VoBelravanPatientDetailPermission(
                PermissionRegistry.homeTaskTitles.get(permissionIds[1]), permissionIds[1]);
        VoBelravanPatientDetailPermission p3 = new VoBelravanPatientDetailPermission(
                PermissionRegistry.homeTaskTitles.get(permissionIds[2]), permissionIds[2]);
        VoBelravanPatientDetailPermission p4 = new VoBelravanPatientDetailPermission(
                PermissionRegistry.homeTaskTitles.get(permissionIds[3]), permissionIds[3]);
        VoBelravanPatientDetailPermission p5 = new VoBelravanPatientDetailPermission(
                PermissionRegistry.homeTaskTitles.get(permissionIds[4]), permissionIds[4]);

        if (permissions.contains(p1)) {
            showPermission(p1);
        } else if (permissions.contains(p2)) {
            showPermission(p2);
        } else if (permissions.contains(p3)) {
            showPermission(p3);
        } else if (permissions.contains(p4)) {
            showPermission(p4);
        } else if (permissions.contains(p5)) {
            showPermission(p5);
        }
    }

    public void selectFirstPermission() {
        showPermission(new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010202"), "20101010202"));
    }

    /**
     * Back handling uses this: it shows mCurrentPermission if one is recorded and otherwise falls
     * back to the priority pick.
     */
    public void selectCurrentPermission() {
        if (mCurrentPermission != null) {
            showPermission(mCurrentPermission);
        } else {
            selectAvailablePermission();
        }
    }

    public void selectLastPermission() {
        showPermission(new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010205"), "20101010205"));
    }

    @Override
    public void handleEvent(EventMessage event) {
        super.handleEvent(event);
        // Code 11 keeps the current fragment and only reloads the patient info that fills the
        // title.
        if (event.getCode() == 11) {
            mReload = true;
            // 重新加载
            presenter.loadPatientInfo(mPatientId);
        }
    }

    /**
     * 选择权限 {@link PermissionRegistry}
     *
     * @param permissionId 权限id
     */
    public void selectPermissionById(String permissionId) {
        // The id must have a title in PermissionRegistry.homeTaskTitles; an unknown id shows a
        // toast and changes nothing.
        String name = PermissionRegistry.homeTaskTitles.get(permissionId);
        if (TextUtils.isEmpty(name)) {
            showToast("未匹配到权限");
            return;
        }
        showPermission(new VoBelravanPatientDetailPermission(name, permissionId));
    }

    public final void showPermission(VoBelravanPatientDetailPermission permission) {
        String permissionId = permission.getPermissionId();
        // These two ids are shown but never remembered, so a later selectCurrentPermission returns
        // to the entry that was shown before them.
        if (!permissionId.equals("20101010201")
                && !permissionId.equals("2010101020201")) {
            mCurrentPermission = permission;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops whatever fragment was in flContent; FragmentFactory chooses the new
        // fragment from the permission id.
        transaction.replace(R.id.flContent, FragmentFactory.createFragment(permission.getPermissionId()));
        transaction.commit();

        mTvShowData.setText(permission.getName());
        mTvShowData.setTextColor(Color.WHITE);

        // This needs mAdapter, which exists only once showPermissions has run, and it keeps the
        // popup's highlighted row in step with the label.
        mAdapter.setSelectedName(permission.getName());
    }

    public VoPatientInfo getPatientInfo() {
        return mPatientInfo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The Back, Home and Menu keys all go through onBackClick, and for these keys the
            // method returns false without calling super.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_MENU:
                onBackClick();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
