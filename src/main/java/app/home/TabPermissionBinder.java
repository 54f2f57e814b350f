/*
 * Binds two or three permissions to a home layout and chooses which tab views they occupy. The
 * constructor calls bindTabs, which dispatches on list size. For three items it counts id matches
 * against PermissionRegistry.rootCodes to pick the view set. bindThreeTabs or bindTwoTabs then
 * makes each chosen tab visible, fills it from the permission at the same index and sets an
 * ARouter click to its route path.
 */
package app.home;

import com.alibaba.android.arouter.launcher.ARouter;
import app.common.PermissionRegistry;

import android.view.View;

import com.cyvara.domain.vo.VoPermission;
import com.cyvara.nova.cn.R;
import com.cyvara.vivachekdoctor.HomeTabView;

import java.util.List;

/**
 * 首页 tab 权限绑定
 */
public class TabPermissionBinder {

  public TabPermissionBinder(View v, List<VoPermission> perList){
    bindTabs(v,perList);
  }

  /**
   * Uses htTab1 and htTab3, leaves htTab2 alone, and reads only the first two list entries.
   */
  public final void bindTwoTabs(View v, List<VoPermission> perList) {
    HomeTabView tabs[] = new HomeTabView[2];
    tabs[0] = (HomeTabView) v.findViewById(R.id.htTab1);
    tabs[1] = (HomeTabView) v.findViewById(R.id.htTab3);

    for (int i = 0; i < tabs.length; i++) {
      tabs[i].setVisibility(View.VISIBLE);

      //获取每个权限配置，每个权限关联着一个tab项
      final VoPermission permission = perList.get(i);

      tabs[i].setTabItem(permission.getTitle(),
        permission.getSmallIcon(),
        permission.getBackgroundColor());
      tabs[i].setOnClickListener(view -> ARouter.getInstance()
        .build(permission.getRoutePath())
        .navigation());
    }
  }

  /**
   * Permission i goes to tabs[i], so the list order decides which view each permission fills.
   */
  public final void bindThreeTabs(View v, List<VoPermission> perList,  boolean majorIsPairs) {
    HomeTabView tabs[] = new HomeTabView[3];

    if (majorIsPairs) {
      tabs[0] = (HomeTabView) v.findViewById(R.id.htTab1);
      tabs[1] = (HomeTabView) v.findViewById(R.id.htTab3);
      tabs[2] = (HomeTabView) v.findViewById(R.id.htTab4);
    } else {
      tabs[0] = (HomeTabView) v.findViewById(R.id.htTab1);
      tabs[1] = (HomeTabView) v.findViewById(R.id.htTab2);
      tabs[2] = (HomeTabView) v.findViewById(R.id.htTab3);
    }

    for (int i = 0; i < tabs.length; i++) {
      tabs[i].setVisibility(View.VISIBLE);
      //获取每个权限配置，每个权限关联着一个tab项
      final VoPermission permission = perList.get(i);

      tabs[i].setTabItem(permission.getTitle(),
        permission.getSmallIcon(),
        permission.getBackgroundColor());
      tabs[i].setOnClickListener(view -> ARouter.getInstance()
        .build(permission.getRoutePath())
        .navigation());
    }
  }

  public final void bindTabs(View v, List<VoPermission> perList) {
    // Sizes other than two or three bind nothing.
    if (perList.size() == 3) {
      // Counts every pair of list item and root code whose ids are equal, so a code listed twice
      // in rootCodes counts twice. For example, if two of the three ids are root codes,
      // matchRecords is 2 and the tab1, tab3, tab4 set is used.
      int matchRecords = 0;
      for (VoPermission per : perList) {
        for (String rootId : PermissionRegistry.rootCodes) {
          if (per.getId().equals(rootId)) {
            matchRecords++;
          }
        }
      }
      if (matchRecords > 1) {
        //多于一个权限匹配时，使用 tab1、tab3、tab4
        bindThreeTabs(v,perList, true);
      } else {
        //否则使用 tab1、tab2、tab3
        bindThreeTabs(v, perList,false);
      }
    } else if (perList.size() == 2) {
      bindTwoTabs(v, perList);
    }
  }
}
