package app.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.dialog.WheelPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PickerDialogs
 * @Description 弹窗集合类,用于生成各类弹窗
 */
public class PickerDialogs {

    /**
     * These keys reach the dialog through newInstance, so they must match the names it reads.
     */
    public static Bundle createBundle(String leftText, String rightText) {
        Bundle args = new Bundle();
        args.putString("leftText", leftText); //左侧按钮文字
        args.putString("rightText", rightText); //右侧按钮文字
        return args;
    }

    /**
     * @param supportFragmentManager 用于导致弹窗显示的支持库的FragmentManager,一般为当前Activity的支持库的FragmentManager
     * @param listener               弹窗选择监听器
     * @param leftText               弹窗底部左侧按钮文字
     * @param rightText              弹窗底部右侧按钮文字
     * @param currDateTime           进入弹窗显示的时间
     * @return void
     * @description 弹出日期时间选择器
     */
    public static void showDateTimePicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                          String leftText, String rightText, String currDateTime) {
        // This form always uses type 1638. Other layouts go through the six-argument overload.
        showDateTimePicker(supportFragmentManager, listener, leftText, rightText, currDateTime, 1638);
    }

    /**
     * @param supportFragmentManager 用于导致弹窗显示的支持库的FragmentManager,一般为当前Activity的支持库的FragmentManager
     * @param listener               弹窗选择监听器
     * @param leftText               弹窗底部左侧按钮文字
     * @param rightText              弹窗底部右侧按钮文字
     * @param currDateTime           进入弹窗显示的时间
     * @param wheelPickerType        指定弹窗类型
     * @return void
     * @description 弹出日期时间选择器
     */
    public static void showDateTimePicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                          String leftText, String rightText, String currDateTime, int wheelPickerType) {
        Bundle args = createBundle(leftText, rightText);
        args.putInt("wheelPickerType", wheelPickerType);
        // The time string is stored as given, unparsed, so its format must be one the picker
        // accepts.
        args.putString("currDateTime", currDateTime);

        WheelPickerDialog dateTimePickerDialog = WheelPickerDialog.newInstance(args);
        // The listener is held outside the Bundle. Only Bundle values go through newInstance.
        dateTimePickerDialog.setListener(listener);
        // The date, time and date-time pickers all share this tag, so a tag lookup cannot tell
        // them apart.
        dateTimePickerDialog.show(supportFragmentManager, "dateTimePickerDialog");
    }

    /**
     * @param supportFragmentManager 用于导致弹窗显示的支持库的FragmentManager,一般为当前Activity的支持库的FragmentManager
     * @param listener               弹窗选择监听器
     * @param leftText               弹窗底部左侧按钮文字
     * @param rightText              弹窗底部右侧按钮文字
     * @param items1                 用于展示的第一列选项
     * @param currItem               进入弹窗展示的选项
     * @return void
     * @description 弹出选项选择器
     */
    public static void showOptionsPicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                         String leftText, String rightText, ArrayList<String> items1, String currItem) {
        // For a single column, the second and third lists and selections are null, and null
        // entries are stored as such.
        showOptionsPicker(supportFragmentManager, listener, leftText, rightText, items1, null, null, currItem, null, null);
    }

    public static void showOptionsPicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                         String leftText, String rightText, List<String> items1, String currItem) {
        showOptionsPicker(supportFragmentManager, listener, leftText, rightText, items1 == null ? null : new ArrayList<>(items1), currItem);
    }

    public static void showOptionPicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                        String leftText, String rightText, List<String> items1, String currItem) {
        showOptionsPicker(supportFragmentManager, listener, leftText, rightText, items1, currItem);
    }

    /**
     * @param supportFragmentManager 用于导致弹窗显示的支持库的FragmentManager,一般为当前Activity的支持库的FragmentManager
     * @param listener               弹窗选择监听器
     * @param leftText               弹窗底部左侧按钮文字
     * @param rightText              弹窗底部右侧按钮文字
     * @param items1                 用于展示的第一列选项集合
     * @param items2                 用于展示的第二列选项集合
     * @param items3                 用于展示的第三列选项集合
     * @param currItem1              进入弹窗展示的第一列选项
     * @param currItem2              进入弹窗展示的第二列选项
     * @param currItem3              进入弹窗展示的第三列选项
     * @return void
     * @description 弹出选项选择器
     */
    public static void showOptionsPicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                         String leftText, String rightText, ArrayList<String> items1, ArrayList<String> items2, ArrayList<String> items3, String currItem1, String currItem2, String currItem3) {
        Bundle args = createBundle(leftText, rightText);
        // Options pickers always use type 1365, whichever columns are filled.
        args.putInt("wheelPickerType", 1365);
        args.putStringArrayList("options1", items1);
        args.putStringArrayList("options2", items2);
        args.putStringArrayList("options3", items3);
        args.putString("currOption1", currItem1);
        args.putString("currOption2", currItem2);
        args.putString("currOption3", currItem3);
        WheelPickerDialog optionsPickerDialog = WheelPickerDialog.newInstance(args);
        optionsPickerDialog.setListener(listener);
        // This tag differs from the one used by the date-time pickers.
        optionsPickerDialog.show(supportFragmentManager, "optionsPickerDialog");
    }

    /**
     * @param supportFragmentManager 用于导致弹窗显示的支持库的FragmentManager,一般为当前Activity的支持库的FragmentManager
     * @param listener               弹窗选择监听器
     * @param leftText               弹窗底部左侧按钮文字
     * @param rightText              弹窗底部右侧按钮文字
     * @param currDateTime           进入弹窗显示的时间
     * @return void
     * @description 弹出日期选择器
     */
    public static void showDatePicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                      String leftText, String rightText, String currDateTime) {
        // Uses type 819 through the same path and tag as the date-time picker.
        showDateTimePicker(supportFragmentManager, listener, leftText, rightText, currDateTime, 819);
    }

    /**
     * @param supportFragmentManager 用于导致弹窗显示的支持库的FragmentManager,一般为当前Activity的支持库的FragmentManager
     * @param listener               弹窗选择监听器
     * @param leftText               弹窗底部左侧按钮文字
     * @param rightText              弹窗底部右侧按钮文字
     * @param currDateTime           进入弹窗显示的时间
     * @return void
     * @description 弹出时间选择器
     */
    public static void showTimePicker(FragmentManager supportFragmentManager, WheelPickerDialog.WheelSelectListener listener,
                                      String leftText, String rightText, String currDateTime) {
        // Uses type 273 through the same path and tag as the date-time picker.
        showDateTimePicker(supportFragmentManager, listener, leftText, rightText, currDateTime, 273);
    }

}
