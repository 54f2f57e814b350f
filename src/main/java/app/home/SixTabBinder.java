/*
 * Six-tab variant of the home tab binders. Construction runs bindTabs, which maps permissions 0 to
 * 5 onto views htTab1 to htTab6 and copies each one's title, small icon and background colour. It
 * also wires each tab's click to an ARouter navigation to that permission's route path.
 */
package app.home;

import com.alibaba.android.arouter.launcher.ARouter;

import android.view.View;

import com.cyvara.domain.vo.VoPermission;
import com.cyvara.nova.cn.R;
import com.cyvara.vivachekdoctor.HomeTabView;

import java.util.List;

public class SixTabBinder {

  public SixTabBinder(View v, List<VoPermission> perList){
    bindTabs(v,perList);
  }

  public final void bindTabs(View v, List<VoPermission> perList) {
    // Only a list of exactly six permissions is bound; otherwise the views keep whatever state the
    // layout gave them.
    if (perList.size() != 6) {
      return;
    }

    HomeTabView tabs[] = new HomeTabView[6];
    tabs[0] = (HomeTabView) v.findViewById(R.id.htTab1);
    tabs[1] = (HomeTabView) v.findViewById(R.id.htTab2);
    tabs[2] = (HomeTabView) v.findViewById(R.id.htTab3);
    tabs[3] = (HomeTabView) v.findViewById(R.id.htTab4);
    tabs[4] = (HomeTabView) v.findViewById(R.id.htTab5);
    tabs[5] = (HomeTabView) v.findViewById(R.id.htTab6);

    for (int i = 0; i < perList.size(); i++) {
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
}
