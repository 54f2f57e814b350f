package app.core.common.dialog;

import app.dialog.WheelPickerDialog;

/**
 * 选项选择弹窗，即 {@link WheelPickerDialog} 的选项选择器
 */
public class OptionsPickerDialog extends WheelPickerDialog {

    /**
     * 选项选择监听
     */
    public interface OnOptionSelectedListener extends WheelSelectListener {
    }
}
