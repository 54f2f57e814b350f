/*
 * Sets up permission-driven feature tabs inside an already inflated view. The constructor groups
 * the permissions by type, and each bind method shows or hides one section container. Inside a
 * visible section, a tab is made visible only when a permission with its id is present; it then
 * gets that permission's title, icon and background color, plus a click listener that navigates
 * with ARouter to the permission's route path. Tabs whose ids are absent keep whatever visibility
 * the layout gives them. All binding happens in the constructor, so creating an instance is
 * enough.
 */
package app.home;

import com.alibaba.android.arouter.launcher.ARouter;

import android.view.View;

import com.cyvara.common.base.BaseApplication;
import com.cyvara.domain.vo.VoPermission;
import com.cyvara.nova.cn.R;
import com.cyvara.vivachekdoctor.HomeTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页按权限分组显示功能tab
 */

public class HomeTabBinder {

    /**
     * permissions must not be null: bindAllTabs iterates it, and a null list throws
     * NullPointerException.
     */
    public HomeTabBinder(View v, List<VoPermission> permissions) {
        bindAllTabs(v, permissions);
    }

    /**
     * Takes a single permission. Null hides the llPhysical container; otherwise both the container
     * and the htPhysical tab are shown.
     */
    public final void bindPhysicalTab(View v, VoPermission permission) {
        if (permission == null) {
            v.findViewById(R.id.llPhysical).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.llPhysical).setVisibility(View.VISIBLE);
            HomeTabView htPhysical = v.findViewById(R.id.htPhysical);
            htPhysical.setVisibility(View.VISIBLE);
            htPhysical.setTabItem(permission.getTitle(), permission.getIcon(), permission.getBackgroundColor());
            // The lambda captures permission, so the route path is read when the tab is tapped.
            htPhysical.setOnClickListener(v1 ->
                    ARouter.getInstance().build(permission.getRoutePath()).navigation());
        }
    }

    public final void bindBelravanTabs(View v, List<VoPermission> permissions) {
        // Null and empty lists are handled alike: llBelravan is hidden and none of its tabs are
        // touched.
        if (null == permissions || permissions.isEmpty()) {
            v.findViewById(R.id.llBelravan).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.llBelravan).setVisibility(View.VISIBLE);

            HomeTabView htPatient = v.findViewById(R.id.htBelravanPatient);
            HomeTabView htMeasure = v.findViewById(R.id.htBelravanMeasure);
            HomeTabView htMeasureTask = v.findViewById(R.id.htBelravanMeasureTask);
            HomeTabView htInterimTest = v.findViewById(R.id.htBelravanInterimTest);
            // Ids are matched by separate if statements, so a duplicate id rebinds the same tab
            // and the later item's title, icon and listener win. Ids other than 20101 to 20104 are
            // ignored. Example: items 20101 and 20103 show htBelravanPatient,
            // htBelravanMeasureTask and the llBelravanTask row.
            for (VoPermission item : permissions) {
                // getId() is called on every item, so an item with a null id throws
                // NullPointerException here.
                if (item.getId().equals("20101")) {
                    htPatient.setVisibility(View.VISIBLE);
                    htPatient.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    // Each listener captures its own loop item, so every tab opens its own route.
                    htPatient.setOnClickListener(v1 ->
                            ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
                if (item.getId().equals("20102")) {
                    htMeasure.setVisibility(View.VISIBLE);
                    htMeasure.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htMeasure.setOnClickListener(v1 ->
                            ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
                if (item.getId().equals("20103")) {
                    // Either task id, 20103 or 20104, makes the shared llBelravanTask row visible.
                    v.findViewById(R.id.llBelravanTask).setVisibility(View.VISIBLE);
                    htMeasureTask.setVisibility(View.VISIBLE);
                    htMeasureTask.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htMeasureTask.setOnClickListener(v1 ->
                            ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
                if (item.getId().equals("20104")) {
                    v.findViewById(R.id.llBelravanTask).setVisibility(View.VISIBLE);
                    htInterimTest.setVisibility(View.VISIBLE);
                    htInterimTest.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htInterimTest.setOnClickListener(v1 ->
                            ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
            }
        }
    }

    /**
     * Same pattern as the belravan section, for ids 20201 and 20202 in the llMz container.
     */
    public final void bindMzTabs(View v, List<VoPermission> permissions) {
        if (null == permissions || permissions.isEmpty()) {
            v.findViewById(R.id.llMz).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.llMz).setVisibility(View.VISIBLE);

            HomeTabView htPatient = v.findViewById(R.id.htMzPatient);
            HomeTabView htMeasure = v.findViewById(R.id.htMzMeasure);
            for (VoPermission item : permissions) {
                if (item.getId().equals("20201")) {
                    htPatient.setVisibility(View.VISIBLE);
                    htPatient.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htPatient.setOnClickListener(v1 -> ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
                if (item.getId().equals("20202")) {
                    htMeasure.setVisibility(View.VISIBLE);
                    htMeasure.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htMeasure.setOnClickListener(v1 -> ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
            }
        }
    }

    /**
     * Handles ids 20501 and 20503. Id 20502 never arrives here, because bindAllTabs sends it to
     * the out section.
     */
    public final void bindOrderTabs(View v, List<VoPermission> permissions) {
        if (null == permissions || permissions.isEmpty()) {
            v.findViewById(R.id.llOrder).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.llOrder).setVisibility(View.VISIBLE);
            HomeTabView htDeviceManager = v.findViewById(R.id.htDeviceManager);
            HomeTabView htSetting = v.findViewById(R.id.htSetting);
            for (VoPermission item : permissions) {
                if (item.getId().equals("20501")) {
                    htDeviceManager.setVisibility(View.VISIBLE);
                    htDeviceManager.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    // Unlike the other tabs, this click first calls stopBleService on the
                    // BaseApplication instance and only then navigates.
                    htDeviceManager.setOnClickListener(v1 -> {
                        BaseApplication.getInstance().stopBleService();
                        ARouter.getInstance().build(item.getRoutePath()).navigation();
                    });
                }
                if (item.getId().equals("20503")) {
                    htSetting.setVisibility(View.VISIBLE);
                    htSetting.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htSetting.setOnClickListener(v1 -> ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
            }
        }
    }

    /**
     * Covers ids 20401, 20402 and 20502. 20502 can be of any type, since bindAllTabs routes that
     * id here before checking type 4.
     */
    public final void bindOutTabs(View v, List<VoPermission> permission) {
        if (null == permission || permission.isEmpty()) {
            v.findViewById(R.id.llOut).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.llOut).setVisibility(View.VISIBLE);

            HomeTabView htOutPatient = v.findViewById(R.id.htOutPatient);
            HomeTabView htOutMeasure = v.findViewById(R.id.htOutMeasure);
            HomeTabView htPersonManager = v.findViewById(R.id.htPersonnelManager);
            for (VoPermission item : permission) {
                if (item.getId().equals("20401")) {
                    htOutPatient.setVisibility(View.VISIBLE);
                    htOutPatient.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htOutPatient.setOnClickListener(v1 -> {
                        ARouter.getInstance().build(item.getRoutePath()).navigation();
                    });
                }
                if (item.getId().equals("20402")) {
                    htOutMeasure.setVisibility(View.VISIBLE);
                    htOutMeasure.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htOutMeasure.setOnClickListener(v1 ->
                            ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
                if (item.getId().equals("20502")) {
                    htPersonManager.setVisibility(View.VISIBLE);
                    htPersonManager.setTabItem(item.getTitle(), item.getIcon(), item.getBackgroundColor());
                    htPersonManager.setOnClickListener(v1 ->
                            ARouter.getInstance().build(item.getRoutePath()).navigation());
                }
            }
        }
    }

    /**
     * Splits permissions into sections by type: 0 belravan, 1 out, 2 mz, 3 physical, 4 order. A list
     * is created only on its first item, so empty sections stay null.
     */
    public final void bindAllTabs(View v, List<VoPermission> permissions) {
        List<VoPermission> belravanPermission = null;
        List<VoPermission> outPermission = null;
        List<VoPermission> mzPermission = null;
        List<VoPermission> orderPermission = null;
        VoPermission physicalPermission = null;


        // Each item lands in at most one section: the first branch that matches. Types outside 0
        // to 4 are dropped; for example, a type 2 item goes only to mzPermission.
        for (VoPermission item : permissions) {

            if (item.getType() == 0) {//住院
                if (belravanPermission == null) {
                    belravanPermission = new ArrayList<>();
                }
                belravanPermission.add(item);
            } else if (item.getType() == 1 || item.getId().equals("20502")) {//门诊 和人员管理都是门诊
                if (outPermission == null) {
                    outPermission = new ArrayList<>();
                }
                outPermission.add(item);
            } else if (item.getType() == 2) {//民政
                if (mzPermission == null) {
                    mzPermission = new ArrayList<>();
                }
                mzPermission.add(item);
            } else if (item.getType() == 3) {//辅助能力
                // Only one physical permission is kept; with several type 3 items, the last one in
                // the list wins.
                physicalPermission = item;
            } else if (item.getType() == 4) {//系统能力
                if (!item.getId().equals("20502")) {//人员管理智能在门诊
                    if (orderPermission == null) {
                        orderPermission = new ArrayList<>();
                    }
                    orderPermission.add(item);
                }
            }

        }

        // Every section binder runs even when its list is null, so sections without permissions
        // are hidden explicitly.
        bindBelravanTabs(v, belravanPermission);
        bindOutTabs(v, outPermission);
        bindMzTabs(v, mzPermission);
        bindPhysicalTab(v, physicalPermission);
        bindOrderTabs(v, orderPermission);
    }
}
