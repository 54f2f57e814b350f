/*
 * Hosts the five-tab home layout. newInstance stores the permission list in a field, and
 * onCreateView inflates activity_type_five and binds it through FiveTabBinder, which changes
 * nothing unless the list has exactly five entries.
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

import java.util.List;

public class HomeFiveTabFragment extends Fragment {
  public List<VoPermission> permissions;

  public static HomeFiveTabFragment newInstance(List<VoPermission> permissions) {
    HomeFiveTabFragment fragment = new HomeFiveTabFragment();
    fragment.permissions = permissions;
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_type_five, container, false);
    // With no list, the layout is returned with its tabs unbound.
    if (permissions != null) {
      new FiveTabBinder(view,permissions);
    }
    return view;
  }
}
