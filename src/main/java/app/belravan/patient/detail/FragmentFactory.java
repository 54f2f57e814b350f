/*
 * Turns a numeric code string into the patient-detail Fragment for that screen. It checks the
 * shared fragments map before building a new fragment.
 */
package app.belravan.patient.detail;

import app.glucose.add.AddGlucoseFragment;
import app.belravan.glucosewave.GlucoseWaveFragment;
import app.task.input.PatientInfoFragment;
import app.glucose.order.OrderRecordFragment;
import app.glucose.report.GlucoseReportFragment;
import app.target.TargetFragment;
import app.task.add.AddTaskFragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    /**
     * Static and shared by every caller. createFragment reads it first, and a non-null entry for a
     * code wins over every branch below.
     */
    public static Map<String, Fragment> fragments = new HashMap<>();

    public static Fragment createFragment(String code) {
        Fragment fragment = fragments.get(code);
        // code must be non-null when the map has no entry for it, because code.equals would
        // otherwise throw NullPointerException.
        if (null == fragment) {
            if (code.equals("20101010201")) {
                fragment = AddTaskFragment.newInstance();
            } else if (code.equals("2010101020201")) {
                fragment = AddGlucoseFragment.create();
            } else if (code.equals("2010101020206")) {
                // These branches return at once, which gives the same result as assigning and
                // falling through to the final return.
                return GlucoseWaveFragment.newInstance();
            } else if (code.equals("20101010203")) {
                return PatientInfoFragment.newInstance();
            } else if (code.equals("20101010204")) {
                return TargetFragment.newInstance();
            } else if (code.equals("20101010205")) {
                return OrderRecordFragment.newInstance();
            } else {
                // 20101010202 及其它编码均使用报告页
                fragment = GlucoseReportFragment.newInstance();
            }

        }
        return fragment;
    }

}
