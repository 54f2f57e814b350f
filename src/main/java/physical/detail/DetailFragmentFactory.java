/*
 * Maps a menu id to the fragment shown for it. A fragment already stored in fragmentCache under
 * that id is returned as is. Otherwise a new glucose entry, glucose record or basic info fragment
 * is built for the three known ids.
 */
package physical.detail;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import physical.basicinfo.BasicInfoFragment;
import physical.detail.glucose.AddGlucoseFragment;
import physical.glucoserecord.GlucoseRecordFragment;

public class DetailFragmentFactory {
    /**
     * Consulted first on every call, so a fragment stored here under an id is reused instead of
     * being rebuilt.
     */
    public static Map<String, Fragment> fragmentCache = new HashMap<>();

    public static Fragment createFragment(String menuId) {
        Fragment fragment = fragmentCache.get(menuId);
        if (fragment == null) {
            // menuId must be non-null when nothing is cached, since equals is called on it. An id
            // matching none of the three branches returns null.
            if (menuId.equals("2030101")) {
                fragment = AddGlucoseFragment.newInstance();
            } else if (menuId.equals("2030102")) {
                fragment = GlucoseRecordFragment.newInstance();
            } else if (menuId.equals("2030103")) {
                fragment = BasicInfoFragment.newInstance();
            }
        }
        return fragment;
    }
}
