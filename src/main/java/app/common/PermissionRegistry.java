/*
 * Builds static lookup tables for the home screen when the class first initializes: permission
 * entries per code, first-level colours, second-level page titles per section, and fixed colour
 * palettes. The static block reads strings through AppContext.getApp(), so the class must not be
 * touched before AppContext.init has stored the application, or initialization fails. Titles are
 * resolved once at that moment, so they keep the language in force then. All tables are public and
 * mutable. The HashMaps do not keep insertion order, so code that needs a fixed order has to
 * supply it, as rootCodes does for the three 205xx codes.
 */
package app.common;

import com.cyvara.domain.R;
import com.cyvara.domain.vo.VoPermission;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 首页权限、颜色及二级页面标题映射
 */
public final class PermissionRegistry {
    /**
     * Keyed by the five-digit code that each VoPermission also carries as its first argument. The
     * same twelve codes appear as keys of permissionColors.
     */
    public static Map<String, VoPermission> permissions = new HashMap<>(); //页面权限
    public static Map<String, Integer> permissionColors = new HashMap<>(); //1级页面的颜色
    public static Map<String, String> homeTaskTitles = new HashMap<>(); //住院2级页面(menuid+项目id) -> 标题映射
    public static Map<String, String> outTaskTitles = new HashMap<>(); //院外2级页面的标题映射
    public static Map<String, String> mzTaskTitles = new HashMap<>(); //门诊2级页面的标题映射
    public static Map<String, String> physicalTaskTitles = new HashMap<>(); //体检2级页面的标题映射
    /**
     * Each palette holds colour resource ids, not colour ints, so callers must resolve them, for
     * example with ContextCompat.getColor as AppContext does. The number in each name is its entry
     * count.
     */
    public static int[] palette6 = {R.color.singleType_FF7AD6DB, R.color.singleType_FFFC9C9F, R.color.singleType_FFFFB66F,
            R.color.singleType_FFb7b1f0, R.color.singleType_FF9ECDFD, R.color.singleType_FFB6D28A,};
    public static int[] palette5 = {R.color.singleType_FF7AD6DB, R.color.singleType_FFFC9C9F, R.color.singleType_FF9ECDFD,
            R.color.singleType_FFFFB66F, R.color.singleType_FFB6D28A};
    public static int[] palette4 = {R.color.singleType_FF7AD6DB, R.color.singleType_FFFC9C9F, R.color.singleType_FF9ECDFD,
            R.color.singleType_FFB6D28A};
    public static int[] palette3 = {R.color.singleType_FF7AD6DB, R.color.singleType_FFFC9C9F, R.color.singleType_FFB6D28A};
    /**
     * Same three colours as palette3, with the first two swapped.
     */
    public static int[] palette3Alt = {R.color.singleType_FFFC9C9F, R.color.singleType_FF7AD6DB, R.color.singleType_FFB6D28A};
    public static int[] palette2 = {R.color.singleType_FFFC9C9F, R.color.singleType_FFB6D28A};
    /**
     * Lists the same three codes that are registered last below, in the order 20502, 20501, 20503.
     * This gives them a fixed order that iterating the HashMaps does not guarantee.
     */
    public static final String[] rootCodes = {"20502", "20501", "20503"};
    static {
        permissionColors.put("20101", R.color.homeBelravanPatient);
        permissionColors.put("20102", R.color.homeBelravanMeasure);
        permissionColors.put("20103", R.color.homeBelravanMeasureTask);
        permissionColors.put("20104", R.color.homeBelravanInterimTest);
        permissionColors.put("20201", R.color.homeMzPatient);
        permissionColors.put("20202", R.color.homeMzMeasure);
        permissionColors.put("20301", R.color.homePhysical);
        permissionColors.put("20401", R.color.homeOutPatient);
        permissionColors.put("20402", R.color.homeOutMeasure);
        permissionColors.put("20502", R.color.homePersonnelManager);
        permissionColors.put("20501", R.color.homeDeviceManager);
        permissionColors.put("20503", R.color.homeSetting);

        // Arguments run: code, title, icon, a second icon with the _96 suffix, a colour resource
        // that matches permissionColors for that code, an int, and a route path. The int is equal
        // for codes that share their first three digits: 0 for 201xx, 2 for 202xx, 3 for 203xx, 1
        // for 204xx and 4 for 205xx.
        permissions.put("20101", new VoPermission("20101", AppContext.getApp().getString(R.string.homeBelravanPatient), R.drawable.ic_patient, R.drawable.ic_patient_96, R.color.homeBelravanPatient, 0, "/belravan/patient"));
        permissions.put("20102", new VoPermission("20102", AppContext.getApp().getString(R.string.homeBelravanMeasure), R.drawable.ic_measure, R.drawable.ic_measure_96, R.color.homeBelravanMeasure, 0, "/belravan/measure"));
        permissions.put("20103", new VoPermission("20103", AppContext.getApp().getString(R.string.homeBelravanMeasureTask), R.drawable.ic_measure_task, R.drawable.ic_measure_task_96, R.color.homeBelravanMeasureTask, 0, "/belravan/measureTask"));
        permissions.put("20104", new VoPermission("20104", AppContext.getApp().getString(R.string.homeBelravanInterimTest), R.drawable.ic_interim_test, R.drawable.ic_interim_test_96, R.color.homeBelravanInterimTest, 0, "/belravan/interimTest"));   // 暂测
        permissions.put("20201", new VoPermission("20201", AppContext.getApp().getString(R.string.homeMzPatient), R.drawable.ic_patient, R.drawable.ic_patient_96, R.color.homeMzPatient, 2, "/mz/patient"));
        permissions.put("20202", new VoPermission("20202", AppContext.getApp().getString(R.string.homeMzMeasure), R.drawable.ic_measure, R.drawable.ic_measure_96, R.color.homeMzMeasure, 2, "/mz/measure"));
        permissions.put("20301", new VoPermission("20301", AppContext.getApp().getString(R.string.homePhysical), R.drawable.ic_physical, R.drawable.ic_physical_96, R.color.homePhysical, 3, "/physical/index"));
        permissions.put("20401", new VoPermission("20401", AppContext.getApp().getString(R.string.homeDorsavoPatient), R.drawable.ic_patient, R.drawable.ic_patient_96, R.color.homeOutPatient, 1, "/dorsavo/patient"));
        permissions.put("20402", new VoPermission("20402", AppContext.getApp().getString(R.string.homeDorsavoMeasure), R.drawable.ic_measure, R.drawable.ic_measure_96, R.color.homeOutMeasure, 1, "/dorsavo/measure"));
        permissions.put("20502", new VoPermission("20502", AppContext.getApp().getString(R.string.homePersonnelManager), R.drawable.ic_personal_manager, R.drawable.ic_personal_manager_96, R.color.homePersonnelManager, 4, "/person/manager"));
        permissions.put("20501", new VoPermission("20501", AppContext.getApp().getString(R.string.homeDeviceManager), R.drawable.ic_device, R.drawable.ic_device_96, R.color.homeDeviceManager, 4, "/device/manager"));
        permissions.put("20503", new VoPermission("20503", AppContext.getApp().getString(R.string.homeSetting), R.drawable.ic_setting, R.drawable.ic_setting_96, R.color.homeSetting, 4, "/setting/setting"));


        // Keys begin with the first-level code 20101. The two thirteen-digit keys extend
        // 20101010202 by two more digits, so a lookup needs the exact full key, and a prefix match
        // would hit several titles.
        homeTaskTitles.put("20101010201", AppContext.getApp().getString(R.string.addTask));
        homeTaskTitles.put("2010101020201", AppContext.getApp().getString(R.string.addGlucose));
        homeTaskTitles.put("20101010202", AppContext.getApp().getString(R.string.glucoseData));
        homeTaskTitles.put("2010101020206", AppContext.getApp().getString(R.string.glucoseWave));
        homeTaskTitles.put("20101010203", AppContext.getApp().getString(R.string.basicInfo));
        homeTaskTitles.put("20101010204", AppContext.getApp().getString(R.string.sugarTarget));
        homeTaskTitles.put("20101010205", AppContext.getApp().getString(R.string.taskRecord));

        // Keys begin with the first-level code 20401, followed by 04 and then 01 to 10 in the last
        // two digits.
        outTaskTitles.put("204010401", AppContext.getApp().getString(R.string.addTestRemind));
        outTaskTitles.put("204010402", AppContext.getApp().getString(R.string.addDoctorGuide));
        outTaskTitles.put("204010403", AppContext.getApp().getString(R.string.addReturnVisitRecords));
        outTaskTitles.put("204010404", AppContext.getApp().getString(R.string.glucoseData));
        outTaskTitles.put("204010405", AppContext.getApp().getString(R.string.glucoseWave));
        outTaskTitles.put("204010406", AppContext.getApp().getString(R.string.medication));
        outTaskTitles.put("204010407", AppContext.getApp().getString(R.string.basicInfo));
        outTaskTitles.put("204010408", AppContext.getApp().getString(R.string.sugarTarget));
        outTaskTitles.put("204010409", AppContext.getApp().getString(R.string.returnVisitRecords));
        outTaskTitles.put("204010410", AppContext.getApp().getString(R.string.addFollow));

        // Keys begin with 20201. The 2020101xx and 2020102xx groups map their last two digits 01,
        // 02 and 03 to the same three titles, so either prefix yields the same title.
        mzTaskTitles.put("202010101", AppContext.getApp().getString(R.string.addGlucose));
        mzTaskTitles.put("202010102", AppContext.getApp().getString(R.string.glucoseData));
        mzTaskTitles.put("202010103", AppContext.getApp().getString(R.string.basicInfo));
        mzTaskTitles.put("202010201", AppContext.getApp().getString(R.string.addGlucose));
        mzTaskTitles.put("202010202", AppContext.getApp().getString(R.string.glucoseData));
        mzTaskTitles.put("202010203", AppContext.getApp().getString(R.string.basicInfo));

        // Keys begin with 20301 and are only seven digits long.
        physicalTaskTitles.put("2030102", AppContext.getApp().getString(R.string.physicalRecord));
        physicalTaskTitles.put("2030101", AppContext.getApp().getString(R.string.addGlucose));
        physicalTaskTitles.put("2030103", AppContext.getApp().getString(R.string.basicInfo));
    }
}
