/*
 * Splits IPv4 address entry into four EditText segments in a row, reads them back as a dotted
 * string and fills them from one. Each segment has its own SegmentWatcher, which moves focus
 * forward once three characters are typed and clamps values over 255 to 255. One shared key
 * listener moves focus back when delete is pressed in an empty segment. validateIp and getIP both
 * require all four segments to be non-empty and at most 255, but validateIp also focuses the first
 * bad segment and shows a toast.
 */
package com.cyvara.setting.view;

import app.util.ToastUtil;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyvara.setting.R;

public class IPEditText extends LinearLayout implements View.OnKeyListener {

    /**
     * The four address octets from left to right, bound from the inflated layout in initView,
     * which every constructor calls.
     */
    public EditText firstEt;
    public EditText secondEt;
    public EditText thirdEt;
    public EditText fourthEt;

    public IPEditText(Context context) {
        super(context);
        initView();
    }

    public IPEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IPEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * This four-argument constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IPEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Each setText also runs that segment's SegmentWatcher, which returns at once for empty text.
     */
    public void clear(){
        firstEt.setText("");
        secondEt.setText("");
        thirdEt.setText("");
        fourthEt.setText("");
    }

    /**
     * Same as validateIp(ip, true), so a toast is shown when a segment is empty.
     */
    public boolean validateIp(String ip) {
        return validateIp(ip,true);
    }
    /**
     * The ip argument is not parsed; it is only the toast message for an empty segment, and tip
     * false suppresses just that toast, not the range error. With "10", "300", "400", "1" only the
     * second segment gets focus, and the method returns false.
     */
    public boolean validateIp(String ip,boolean tip) {
        String first = firstEt.getText().toString().trim();
        String second = secondEt.getText().toString().trim();
        String third = thirdEt.getText().toString().trim();
        String fourth = fourthEt.getText().toString().trim();
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second) || TextUtils.isEmpty(third) || TextUtils.isEmpty(fourth)) {
            if(tip)ToastUtil.showToast(ip);
            return false;
        } else {
            // Segments are checked left to right, so only the first one over 255 is reported;
            // focus moves there with the cursor after its text.
            if (Integer.parseInt(first) > 255) {
                firstEt.setFocusable(true);
                firstEt.requestFocus();
                firstEt.setSelection(first.length());
                ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                return false;
            } else if (Integer.parseInt(second) > 255) {
                secondEt.setFocusable(true);
                secondEt.requestFocus();
                secondEt.setSelection(second.length());
                ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                return false;
            } else if (Integer.parseInt(third) > 255) {
                thirdEt.setFocusable(true);
                thirdEt.requestFocus();
                thirdEt.setSelection(third.length());
                ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                return false;
            } else if (Integer.parseInt(fourth) > 255) {
                fourthEt.setFocusable(true);
                fourthEt.requestFocus();
                fourthEt.setSelection(fourth.length());
                ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                return false;
            }
        }
        return true;
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ip_edittext, this);
        firstEt = view.findViewById(R.id.ip_one_et);
        secondEt = view.findViewById(R.id.ip_two_et);
        thirdEt = view.findViewById(R.id.ip_three_et);
        fourthEt = view.findViewById(R.id.ip_four_et);

        // Each watcher is bound to its own EditText because it picks the next segment from that
        // EditText's id.
        firstEt.addTextChangedListener(new SegmentWatcher(firstEt));
        secondEt.addTextChangedListener(new SegmentWatcher(secondEt));
        thirdEt.addTextChangedListener(new SegmentWatcher(thirdEt));
        fourthEt.addTextChangedListener(new SegmentWatcher(fourthEt));

        // One shared listener serves all four segments; onKey tells them apart by view id.
        firstEt.setOnKeyListener(this);
        secondEt.setOnKeyListener(this);
        thirdEt.setOnKeyListener(this);
        fourthEt.setOnKeyListener(this);
    }

    /**
     * 获取IP地址
     */
    public String getIP() {
        String one = firstEt.getText().toString().trim();
        String two = secondEt.getText().toString().trim();
        String three = thirdEt.getText().toString().trim();
        String four = fourthEt.getText().toString().trim();
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)
                || TextUtils.isEmpty(three) || TextUtils.isEmpty(four)
                || Integer.parseInt(one) > 255 || Integer.parseInt(two) > 255 || Integer.parseInt(three) > 255 || Integer.parseInt(four) > 255) {
            return null;
        }
        return one + "." + two + "." + three + "." + four;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only on delete in an empty segment, moving focus to the previous segment with the
        // cursor after its text. Returning false leaves the key event unconsumed, so ordinary
        // deletion still works in non-empty segments.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Library module ids are not constants, so no switch here
                    int id = view.getId();
                    // The first segment has nothing before it, so the key passes on unchanged.
                    if (id == R.id.ip_one_et) {
                        return false;
                    } else if (id == R.id.ip_two_et) {
                        firstEt.setFocusable(true);
                        firstEt.requestFocus();
                        firstEt.setSelection(firstEt.getText().toString().length());
                    } else if (id == R.id.ip_three_et) {
                        secondEt.setFocusable(true);
                        secondEt.requestFocus();
                        secondEt.setSelection(secondEt.getText().toString().length());
                    } else if (id == R.id.ip_four_et) {
                        thirdEt.setFocusable(true);
                        thirdEt.requestFocus();
                        thirdEt.setSelection(thirdEt.getText().toString().length());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clearing both focus flags along with enabled keeps a disabled segment from taking focus by
     * key or touch; true restores them.
     */
    public void setEditable(boolean editable) {
        firstEt.setEnabled(editable);
        firstEt.setFocusable(editable);
        firstEt.setFocusableInTouchMode(editable);
        secondEt.setEnabled(editable);
        secondEt.setFocusable(editable);
        secondEt.setFocusableInTouchMode(editable);
        thirdEt.setEnabled(editable);
        thirdEt.setFocusable(editable);
        thirdEt.setFocusableInTouchMode(editable);
        fourthEt.setEnabled(editable);
        fourthEt.setFocusable(editable);
        fourthEt.setFocusableInTouchMode(editable);
    }

    public void setIP(String IP) {
        // Does nothing for null, empty or dot-less input, or when the split gives other than four
        // parts; split drops trailing empty strings, so "1.2.3." gives three parts and is ignored.
        if (TextUtils.isEmpty(IP) || !IP.contains(".")) {
            return;
        }
        String[] arr = IP.split("\\.");
        if (arr.length != 4) {
            return;
        }
        // Parts are not range-checked here, but each setText runs that segment's SegmentWatcher,
        // so a three-character part such as "192" moves focus on and a value over 255 becomes 255.
        firstEt.setText(arr[0]);
        secondEt.setText(arr[1]);
        thirdEt.setText(arr[2]);
        fourthEt.setText(arr[3]);

        firstEt.setSelection(arr[0].length());
        secondEt.setSelection(arr[1].length());
        thirdEt.setSelection(arr[2].length());
        fourthEt.setSelection(arr[3].length());
    }

    /**
     * Reads its segment's text from the EditText rather than the Editable passed in, and reaches
     * the outer view's other segments to hand focus forward.
     */
    public class SegmentWatcher implements TextWatcher {
        public EditText editText;

        public SegmentWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String segment = editText.getText().toString().trim();
            // Nothing happens until the trimmed text has three or more characters, so "25" stays
            // put while "250" completes the segment.
            if (TextUtils.isEmpty(segment) || segment.length() <= 2) {
                return;
            }
            int id = editText.getId();
            if (id == R.id.ip_one_et) {
                // Values up to 255 pass focus on. Above that, the text becomes "255"; that setText
                // runs afterTextChanged again, and since 255 passes, the re-entry moves focus on
                // too, so typing "300" in the first segment leaves "255" there and focus in the
                // second.
                if (Integer.parseInt(segment) <= 255) {
                    secondEt.setFocusable(true);
                    secondEt.requestFocus();
                    secondEt.setSelection(secondEt.getText().toString().length());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                    editText.setText(String.valueOf(255));
                    editText.setSelection(editText.getText().toString().length());
                }
            } else if (id == R.id.ip_two_et) {
                if (Integer.parseInt(segment) <= 255) {
                    thirdEt.setFocusable(true);
                    thirdEt.requestFocus();
                    thirdEt.setSelection(thirdEt.getText().toString().length());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                    editText.setText(String.valueOf(255));
                    editText.setSelection(editText.getText().toString().length());
                }
            } else if (id == R.id.ip_three_et) {
                if (Integer.parseInt(segment) <= 255) {
                    fourthEt.setFocusable(true);
                    fourthEt.requestFocus();
                    fourthEt.setSelection(fourthEt.getText().toString().length());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                    editText.setText(String.valueOf(255));
                    editText.setSelection(editText.getText().toString().length());
                }
            } else if (id == R.id.ip_four_et) {
                // The last segment has no next one, so it only clamps; the re-entry with "255"
                // does nothing.
                if (Integer.parseInt(segment) > 255) {
                    ToastUtil.showToast(getResources().getString(R.string.lanRangeError));
                    editText.setText(String.valueOf(255));
                    editText.setSelection(fourthEt.getText().toString().length());
                }
            }
        }
    }
}
