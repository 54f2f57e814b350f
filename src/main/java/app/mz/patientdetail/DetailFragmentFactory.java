/*
 * Maps a sub-permission code to its patient-detail fragment. Each fragment answers to a 2020102xx
 * code, used for today's patients per PatientDetailPresenterImpl, and to a 2020101xx code.
 */
package app.mz.patientdetail;

import androidx.fragment.app.Fragment;

import app.mz.patientdetail.glucose.AddGlucoseFragment;
import app.mz.patientinfo.BasicInfoFragment;
import app.glucose.list.GlucoseListFragment;

import java.util.HashMap;
import java.util.Map;

public class DetailFragmentFactory {

    public static Map<String, Fragment> fragments = new HashMap<>();

    /**
     * A fragment already in fragments for the code is returned as is. Otherwise a new one is
     * built, and any code outside the six listed yields null.
     */
    public static Fragment createFragment(String subPermissionCode) {
        Fragment fragment = fragments.get(subPermissionCode);
        if (fragment == null) {
            if (subPermissionCode.equals("202010201")
                    || subPermissionCode.equals("202010101")) {
                fragment = AddGlucoseFragment.newInstance();
            } else if (subPermissionCode.equals("202010203")
                    || subPermissionCode.equals("202010103")) {
                fragment = BasicInfoFragment.newInstance();
            } else if (subPermissionCode.equals("202010202")
                    || subPermissionCode.equals("202010102")) {
                fragment = GlucoseListFragment.newInstance();
            }
        }
        return fragment;
    }


}
