/*
 * Maps a tab id string to the fragment shown for that tab on the patient detail screen, consulting
 * a shared static map before building a new instance.
 */
package app.dorsavo.tabs;

import androidx.fragment.app.Fragment;

import app.glucose.chart.GlucoseTabFragment;
import app.dorsavo.tabs.guide.AddGuideFragment;
import app.outpatient.info.BasicInfoFragment;
import app.outpatient.medication.MedicationFragment;
import app.outpatient.remind.RemindFragment;
import app.dorsavo.tabs.revisit.AddRevisitFragment;
import app.outpatient.revisit.RevisitFragment;
import app.dorsavo.target.TargetFragment;
import app.dorsavo.wave.GlucoseWaveFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 患者详情tab页工厂类
 */

public class TabFragmentFactory {
    /**
     * Static, so one map is shared by every caller; createTab looks each id up here first.
     */
    public static Map<String, Fragment> fragmentCache = new HashMap<>();

    public static Fragment createTab(String id) {
        Fragment tab = fragmentCache.get(id);
        // A fragment found in the map is returned as is; otherwise the id is compared against nine
        // fixed ids, and an id matching none leaves tab null, so callers must handle a null
        // result.
        if (tab == null) {
            // id must be non-null here, because equals is called on it whenever the map has no
            // entry for it.
            if (id.equals("204010401")) {

                tab = RemindFragment.newInstance();

            } else if (id.equals("204010402")) {

                // 指导信息
                tab = AddGuideFragment.newInstance();

            } else if (id.equals("204010403")) {

                // 回访信息
                tab = AddRevisitFragment.newInstance();

            } else if (id.equals("204010404")) {

                tab = GlucoseTabFragment.newInstance();

            } else if (id.equals("204010405")) {

                tab = GlucoseWaveFragment.newInstance();

            } else if (id.equals("204010406")) {

                tab = MedicationFragment.newInstance();

            } else if (id.equals("204010407")) {

                tab = BasicInfoFragment.newInstance();

            } else if (id.equals("204010408")) {

                tab = TargetFragment.newInstance();

            } else if (id.equals("204010409")) {

                tab = RevisitFragment.newInstance();

            }
        }
        return tab;
    }
}
