/*
 * Inflates the activity_type_three layout and passes it to TabPermissionBinder together with the
 * permission list, substituting an empty ArrayList when none was set. The list reaches the
 * fragment through newInstance, which stores it on the field.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 第三种类型fragment
 */

public class HomeThreeFragment extends Fragment {

    /**
     * Set only by newInstance. With the no-argument constructor it stays null, and
     * TabPermissionBinder receives an empty list instead.
     */
    public List<VoPermission> permissions;

    public HomeThreeFragment() {
        // Required empty public constructor
    }

    /**
     * Kept only on the field, so a fragment recreated by the system has no list and binds with the
     * empty one.
     */
    public static HomeThreeFragment newInstance(List<VoPermission> permissions) {
        HomeThreeFragment fragment = new HomeThreeFragment();
        fragment.permissions = permissions;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_type_three, container, false);
        // Unlike HomeFourFragment and HomeSixFragment, the binder is created on every onCreateView
        // call, with or without permissions.
        new TabPermissionBinder(view, permissions != null ? permissions : new ArrayList<VoPermission>());
        return view;
    }
}
