/*
 * Limits an edit field to a non-negative decimal of at most 100 with one digit after the point.
 * Each edit is first screened by characters and caret position, then the resulting text is rebuilt
 * and parsed; a rejected edit returns "" for an insertion or the replaced text unchanged.
 */
package app.task.input;

import app.util.ToastUtil;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public final Pattern numberPattern;

    public DecimalInputFilter() {
        // Matches any run of digits and dots, including an empty string.
        numberPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String strSource = source.toString();
        String old = dest.toString();

        if (TextUtils.isEmpty(strSource)) {
            // 空，允许删除
            if (dstart == 0 && old.indexOf(".") == 1) {
                // Deleting the only digit before the point substitutes a 0, so "5.3" becomes "0.3"
                // rather than ".3".
                return "0";
            }
            return "";
        } else {
            // 非空
            Matcher matcher = numberPattern.matcher(source);
            boolean isContainsDecimal = old.contains(".");
            boolean isNumber = matcher.matches();

            if (isContainsDecimal) {
                if (!isNumber) {
                    return "";
                }
                // 已经存在，
                if (".".equals(strSource)) {
                    return "";
                }


                int pointIndex = old.indexOf(".");
                    
                // Once at least one digit follows the point, only edits at or before it pass:
                // "12.5" gives 4 - 2 = 2 and blocks the edit, while "12." gives 1 and allows it.
                if (old.trim().length() - pointIndex > 1) {
                    // .后已有一位的值
                    // 插入在.前，允许
                    if (dstart <= pointIndex) {

                    } else {
                        // 后面
                        return "";
                    }
                }

            } else {
                // 不存在
                if (!isNumber) {
                    return "";
                }
                if (".".equals(strSource)) {
                    // A point typed at the very start is turned into "0." and returned before the
                    // range check below.
                    if (dstart == 0) {
                        // 在前面，补充0
                        return "0.";
                    }
                    // 后面
                }
                if ("0".equals(strSource) && dstart == 0) {
                    // 不允许0在开头
                    return "";
                }
            }

            double value;
            // Rebuilds the text as it would be after the edit, e.g. "99" plus "9" at the end gives
            // "999", which exceeds 100 and is refused.
            String newString = old.substring(0, dstart) + strSource + old.substring(dend);
            try {
                value = Double.parseDouble(newString);
            } catch (NumberFormatException e) {
                // Returning the replaced slice leaves the field as it was.
                return old.subSequence(dstart, dend);
            }
            if (value > 100) {
                ToastUtil.showToast("输入的值不能大于100");
                return old.subSequence(dstart, dend);
            }

            return strSource;
        }
    }
}
