/*
 * Shows the overview section. newInstance stores the refresh layout and permission list as fields,
 * and onCreateView inflates activity_all, hands the permissions to HomeTabBinder and registers the
 * inflated view as the refresh layout's scroll-up child.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvara.domain.vo.VoPermission;
import com.cyvara.nova.cn.R;
import com.cyvara.vivachekdoctor.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 总览版块
 */
public class HomeAllFragment extends Fragment {

  /**
   * These fields are filled only by newInstance; a fragment built any other way leaves both null,
   * which onCreateView tolerates.
   */
  public MySwipeRefreshLayout swipeRefreshLayout;
  public List<VoPermission> permissions;

  public static HomeAllFragment newInstance(MySwipeRefreshLayout swipeRefreshLayout, List<VoPermission> permissions) {
    HomeAllFragment fragment = new HomeAllFragment();
    fragment.permissions = permissions;
    fragment.swipeRefreshLayout = swipeRefreshLayout;
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_all, container, false);
    view.setVisibility(View.VISIBLE);
    // A null list is replaced by an empty one, so the binder always receives a list object.
    new HomeTabBinder(view, permissions != null ? permissions : new ArrayList<VoPermission>());
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setScrollUpChild(view);
    }
    return view;
  }
}
