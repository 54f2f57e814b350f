/*
 * Thin facade that hands an options picker request straight to PickerDialogs, so callers here
 * depend only on this class.
 */
package app.core.common.util;

import app.core.common.dialog.OptionsPickerDialog;
import app.util.PickerDialogs;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 弹窗工具，弹窗由 {@link PickerDialogs} 生成
 */
public class DialogUtils {

    public static void showOptionsPicker(FragmentManager fragmentManager, OptionsPickerDialog.OnOptionSelectedListener listener,
                                         String leftText, String rightText, ArrayList<String> items, String currItem) {
        // Every argument is passed through unchanged and in the same order.
        PickerDialogs.showOptionsPicker(fragmentManager, listener, leftText, rightText, items, currItem);
    }
}
