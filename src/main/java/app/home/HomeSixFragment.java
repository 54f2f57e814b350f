/*
 * Inflates the activity_type_six layout and passes the root and the permission list to
 * SixTabBinder, but only when a list was set by newInstance.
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

/**
 * 第六种类型fragment
 */

public class HomeSixFragment extends Fragment {

    /**
     * Set only by newInstance. With the no-argument constructor it stays null, and SixTabBinder
     * is not run.
     */
    public List<VoPermission> permissions;

    public HomeSixFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the list on the field only; nothing goes into arguments, so it is not restored after
     * the system recreates the fragment.
     */
    public static HomeSixFragment newInstance(List<VoPermission> permissions) {
        HomeSixFragment fragment = new HomeSixFragment();
        fragment.permissions = permissions;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment machinery adds the returned view.
        View view = inflater.inflate(R.layout.activity_type_six, container, false);
        if (permissions != null) {
            // Only the constructor's effect on the view matters; the SixTabBinder object is
            // dropped at once.
            new SixTabBinder(view,permissions);
        }
        return view;
    }
}
