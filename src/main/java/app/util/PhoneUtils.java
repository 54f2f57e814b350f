/*
 * Checks phone numbers against PHONE, and null or empty input returns false before matching. For
 * example, 12345678901 passes, while ten digits or a leading 2 fail.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtils {

    /**
     * 11位、以1开头的手机号
     */
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }
}
