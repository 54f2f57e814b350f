/*
 * Shows a bottom-anchored dialog that holds either a date/time wheel picker or up to three option
 * wheels, and reports the chosen string through WheelSelectListener. Everything is configured from
 * the fragment arguments. onCreateView inflates the layout, and initViews reads the bundle, fills
 * the three header texts, then builds one picker through addDateTimePicker or addOptionsPicker.
 * Both builders seed selectedValue from the picker's preset and pass the picker to addPickerView.
 * Its change listener overwrites selectedValue on every wheel selection, so the header buttons
 * report the latest value. onStart styles the window, and dismiss and onDismiss hide any soft
 * keyboard first.
 */
package app.dialog;

import app.permission.DateUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.core.IWheelPicker;
import com.cyvara.common.R;
import com.cyvara.common.view.WheelBaseDateTimePicker;
import com.cyvara.common.view.WheelHMPicker;
import com.cyvara.common.view.WheelHMSPicker;
import com.cyvara.common.view.WheelOptionsPicker;
import com.cyvara.common.view.WheelYMDHMPicker;
import com.cyvara.common.view.WheelYMDHMSPicker;
import com.cyvara.common.view.WheelYMDPicker;

import java.util.List;

/**
 * 滑轮选择器
 */
public class WheelPickerDialog extends AppCompatDialogFragment {

    /**
     * Header texts from the inflated layout; they are assigned in initViews, so they are null
     * until onCreateView has run.
     */
    public AppCompatTextView leftView;
    public AppCompatTextView centerView;
    public AppCompatTextView rightView;

    /**
     * Receives the button results; it may stay null, in which case both buttons only dismiss the
     * dialog.
     */
    public WheelSelectListener listener;
    /**
     * Starts as the picker's preset value and is then replaced by the text of each wheel
     * selection.
     */
    public String selectedValue;
    /**
     * Copied from the "isLeftClick" argument; when false, the left button closes the dialog
     * without notifying the listener.
     */
    public boolean isLeftClick = false;
    /**
     * Fetched from the host activity in onCreate, so hideKeyboard depends on onCreate having run.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Stores the bundle as fragment arguments for initViews to read. The keys it uses are
     * leftText, centerText, rightText, isLeftClick, wheelPickerType, currDateTime, options1 to
     * options3 and currOption1 to currOption3.
     */
    public static WheelPickerDialog newInstance(Bundle args) {
        WheelPickerDialog dialog = new WheelPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // No title bar; a theme of 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; addPickerView later appends the picker to
        // this root.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_wheel_picker, container, false);
        initViews(rootView);
        return rootView;
    }

    public void initViews(ViewGroup wheelPickerView) {
        leftView = wheelPickerView.findViewById(R.id.tvLeft);
        centerView = wheelPickerView.findViewById(R.id.tvCenter);
        rightView = wheelPickerView.findViewById(R.id.tvRight);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code 17 only when isLeftClick was set, so a plain cancel button never
                // notifies; the dialog closes either way.
                if (isLeftClick && listener != null) {
                    listener.onSelected(17, selectedValue);
                }
                dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button always reports: the preset value, or the one the wheels
                // moved to.
                if (listener != null) {
                    // Code 34 marks the right button, so one listener can tell it apart from the
                    // left button's 17.
                    listener.onSelected(34, selectedValue);
                }
                dismiss();
            }
        });

        //设置数据
        Bundle bundle = getArguments();
        // Without arguments, no picker is added and the header texts keep whatever the layout
        // gives them.
        if (bundle != null) {
            String leftText = bundle.getString("leftText");
            String currText = bundle.getString("centerText");
            String rightText = bundle.getString("rightText");
            // Null or empty labels become ""; the center text is also hidden when empty, so it
            // takes no space.
            leftView.setText(TextUtils.isEmpty(leftText) ? "" : leftText);
            centerView.setText(TextUtils.isEmpty(currText) ? "" : currText);
            centerView.setVisibility(TextUtils.isEmpty(currText) ? View.GONE : View.VISIBLE);
            rightView.setText(TextUtils.isEmpty(rightText) ? "" : rightText);
            isLeftClick = bundle.getBoolean("isLeftClick", false);

            // A missing type falls back to 546, the year-month-day-hour-minute picker. Only 1365
            // selects the option wheels; every other value goes to addDateTimePicker.
            int type = bundle.getInt("wheelPickerType", 546);
            if (type != 1365) {
                String currDateTime = bundle.getString("currDateTime");
                addDateTimePicker(wheelPickerView, currDateTime, type);
            } else {
                // Absent lists come back as null and are passed on unchanged, as are absent
                // current options.
                List<String> options1 = bundle.getStringArrayList("options1");
                List<String> options2 = bundle.getStringArrayList("options2");
                List<String> options3 = bundle.getStringArrayList("options3");
                String select1 = bundle.getString("currOption1");
                String select2 = bundle.getString("currOption2");
                String select3 = bundle.getString("currOption3");
                addOptionsPicker(wheelPickerView, options1, options2, options3, select1, select2, select3);
            }
        }
    }

    /**
     * Hooks the change listener only for views that implement IWheelPicker; any other view is
     * added but never updates selectedValue.
     */
    public final void addPickerView(ViewGroup parentView, View wheelPickerView) {
        if (wheelPickerView instanceof IWheelPicker) {
            IWheelPicker wheelPicker = (IWheelPicker) wheelPickerView;
            wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
                @Override
                public void onWheelSelected(int position, String data) {
                    // Replaces the preset with the newly selected text; the position is not kept.
                    selectedValue = data;
                }

            });
        }
        parentView.addView(wheelPickerView);
    }

    /**
     * Chooses a picker class by type and seeds it from currDateTime, or from the current clock
     * when that is empty, then applies shared styling. The string must match the pattern its case
     * formats, because each case splits it by position: missing fields raise
     * ArrayIndexOutOfBoundsException and non-digits raise NumberFormatException.
     */
    public final void addDateTimePicker(ViewGroup parentView, String currDateTime, int type) {
        WheelBaseDateTimePicker datePicker = null;
        int padding = 0;
        int textSize = getResources().getDimensionPixelSize(R.dimen.s18);
        switch (type) {
            case 819:
                padding = (int) getResources().getDimension(R.dimen.d10);
                datePicker = new WheelYMDPicker(getActivity());
                if (TextUtils.isEmpty(currDateTime)) {
                    currDateTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                }
                // Splitting on '-' yields year, month and day in that order; parseInt accepts
                // leading zeros, so "07" becomes 7.
                String[] YMDValues = currDateTime.split("-");
                ((WheelYMDPicker) datePicker).setSelectedDate(Integer.parseInt(YMDValues[0]),
                    Integer.parseInt(YMDValues[1]), Integer.parseInt(YMDValues[2]));
                break;
            case 546:
                padding = (int) getResources().getDimension(R.dimen.d5);
                datePicker = new WheelYMDHMPicker(getActivity());
                if (TextUtils.isEmpty(currDateTime)) {
                    currDateTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                }
                // The '-' split leaves day and time together in the third piece. That piece is
                // split on the space, then the time part on ':' to get hour and minute.
                String[] YMDHMValues = currDateTime.split("-");
                int year = Integer.parseInt(YMDHMValues[0]);
                int month = Integer.parseInt(YMDHMValues[1]);
                String[] YMDHMValues1 = YMDHMValues[2].split(" ");
                int day = Integer.parseInt(YMDHMValues1[0]);
                String[] YMDHMValues2 = YMDHMValues1[1].split(":");
                int hour = Integer.parseInt(YMDHMValues2[0]);
                int minute = Integer.parseInt(YMDHMValues2[1]);
                ((WheelYMDHMPicker) datePicker).setSelectedDateTime(year, month, day, hour, minute);
                break;
            case 1092:
                padding = (int) getResources().getDimension(R.dimen.d10);
                datePicker = new WheelHMPicker(getActivity());
                if (TextUtils.isEmpty(currDateTime)) {
                    currDateTime = DateUtils.formatMillis(System.currentTimeMillis(), "HH:mm");
                }
                String[] HMValues = currDateTime.split(":");
                ((WheelHMPicker) datePicker).setSelectedTime(Integer.parseInt(HMValues[0]),
                    Integer.parseInt(HMValues[1]));
                break;
            case 273:
                // Six wheels get the narrowest side padding (d2), against d5 for five wheels and
                // d10 for the shorter pickers.
                padding = (int) getResources().getDimension(R.dimen.d2);
                textSize = getResources().getDimensionPixelSize(R.dimen.s18);
                datePicker = new WheelYMDHMSPicker(getActivity());
                if (TextUtils.isEmpty(currDateTime)) {
                    currDateTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                }
                // Same positional split as the 546 case, with a third ':' field read as seconds.
                String[] YMDHMSValues = currDateTime.split("-");
                int year_s = Integer.parseInt(YMDHMSValues[0]);
                int month_s = Integer.parseInt(YMDHMSValues[1]);
                String[] YMDHMSValues2 = YMDHMSValues[2].split(" ");
                int day_s = Integer.parseInt(YMDHMSValues2[0]);
                String[] YMDHMSValues3 = YMDHMSValues2[1].split(":");
                int hour_s = Integer.parseInt(YMDHMSValues3[0]);
                int minute_s = Integer.parseInt(YMDHMSValues3[1]);
                int second = Integer.parseInt(YMDHMSValues3[2]);
                ((WheelYMDHMSPicker) datePicker).setSelectedDateTime(year_s, month_s, day_s, hour_s, minute_s, second);
                break;
            case 1638:
                padding = (int) getResources().getDimension(R.dimen.d10);
                datePicker = new WheelHMSPicker(getActivity());
                if (TextUtils.isEmpty(currDateTime)) {
                    currDateTime = DateUtils.formatMillis(System.currentTimeMillis(), "HH:mm:ss");
                }
                // Expects hours, minutes and seconds separated by ':', in that order.
                String[] HMS = currDateTime.split(":");
                ((WheelHMSPicker) datePicker).setSelectedTime(Integer.parseInt(HMS[0]),
                    Integer.parseInt(HMS[1]), Integer.parseInt(HMS[2]));
                break;
        }
        // Padding is applied on the left and right only, using the value the chosen case set.
        datePicker.setPadding(padding, 0, padding, 0);
        datePicker.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        datePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.content));
        datePicker.setCurrentTextColor(ContextCompat.getColor(getActivity(), R.color.title));
        datePicker.setLabelColor(ContextCompat.getColor(getActivity(), R.color.title));
        datePicker.setLabelTextSize(getResources().getDimensionPixelSize(R.dimen.s12));
        datePicker.setTextSize(textSize);
        datePicker.setItemSpace(getResources().getDimensionPixelSize(R.dimen.d15));
        datePicker.setItemCount(9);
        datePicker.setDigitType(2);
        // The preset value counts as chosen until a wheel moves.
        selectedValue = datePicker.getSelectedValue();
        addPickerView(parentView, datePicker);
    }

    /**
     * Each list gets its own wheel, and the current selection is given as one string per list. The
     * selection is applied before styling and before selectedValue is seeded.
     */
    public final void addOptionsPicker(ViewGroup parentView, List<String> options1,
                                  List<String> options2, List<String> options3,
                                  String select1, String select2, String select3) {
        WheelOptionsPicker wheelOptionsPicker = new WheelOptionsPicker(getActivity(),
            options1, options2, options3);
        wheelOptionsPicker.setSelectedOptions(select1, select2, select3);
        // Side padding of d10 only when there is no third list, so two wheels are drawn in from
        // the edges while three use the full width.
        float padding = options3 == null || options3.isEmpty()
            ? getResources().getDimension(R.dimen.d10) : 0;
        wheelOptionsPicker.setPadding((int) padding, 0, (int) padding, 0);
        wheelOptionsPicker.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        wheelOptionsPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.content));
        wheelOptionsPicker.setCurrentTextColor(ContextCompat.getColor(getActivity(), R.color.title));
        wheelOptionsPicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.s18));
        wheelOptionsPicker.setItemSpace(getResources().getDimensionPixelSize(R.dimen.d15));
        wheelOptionsPicker.setItemCount(9);
        selectedValue = wheelOptionsPicker.getSelectedValue();
        addPickerView(parentView, wheelOptionsPicker);
    }

    /**
     * Acts only when the dialog exists and has a focused view, because the window token comes from
     * that view.
     */
    public void hideKeyboard() {
        if (getDialog() != null && getDialog().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tapping outside cancels the dialog, which runs onDismiss and hides the keyboard but
        // sends no listener callback.
        getDialog().setCanceledOnTouchOutside(true);

        // Anchors the window at the bottom, full width and content height. The transparent
        // background lets the layout's own background show.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomAlertDialogAnim);

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before super.dismiss tears the dialog down, while its focused view
        // still has a window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss can run after the dialog is gone, so the keyboard is hidden only while the
        // dialog still exists.
        if (getDialog() != null) {
            hideKeyboard();
        }
        super.onDismiss(dialog);
    }

    /**
     * 滑轮选择监听
     */
    public interface WheelSelectListener {
        /**
         * gravity is 17 from the left button or 34 from the right; data is the current
         * selectedValue.
         */
        void onSelected(int gravity, String data);
    }

}
