/*
 * Limits typed blood-glucose text to the range 0.6 to 33.3 with at most one decimal. When a bound
 * is broken it shows a toast and returns dest.subSequence(dstart, dend), the text being replaced,
 * so the field stays as it was.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName GlucoseInputFilter
 * @Description 血糖输入过滤器
 */
public class GlucoseInputFilter implements InputFilter {
    //输入-保留1位
    public Pattern p = Pattern.compile("[0-9]*");
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        String dd = dest.toString();
        System.out.println(dd);
        // Deletions arrive as an empty source, and returning null lets them through unchanged.
        if ("".equals(source.toString())){
            return null;
        }else{
            Matcher m = p.matcher(source);
            if(dd.contains(".")){
                if(!m.matches()){
                    return null;
                }
            }else{
                if(!m.matches() && !".".equals(source.toString())){
                    return null;
                }
            }
        }
        // 第一个字符不能以小数点开头
        if(!TextUtils.isEmpty(source)){
            if(TextUtils.isEmpty(dd) && ".".equals(String.valueOf(source.charAt(0)))){
                // Example: typing "." into an empty field becomes "0.", which parses as 0.0 and is
                // accepted.
                source = "0" + source;
            }
        }

        if(!source.toString().equals("")){
            double bloodSugar = Double.parseDouble(dd+source.toString());
            if(bloodSugar > 33.3){
                ToastUtil.showToast("血糖值不能大于33.3");
                return dest.subSequence(dstart, dend);
            }else if(bloodSugar == 33.3){
                if(source.toString().equals(".")){
                    ToastUtil.showToast("血糖值不能大于33.3");
                    return dest.subSequence(dstart, dend);
                }
            }else if(dd.length() > 1 && bloodSugar < 0.6){
                ToastUtil.showToast("血糖值不能小于0.6");
                return dest.subSequence(dstart, dend);
            }
        }

        // Example: in "5.2" the dot is at index 1 and dend is 3, so 3 - 1 = 2 refuses a second
        // decimal; in "5." the difference is 1 and one digit is allowed.
        if (dd.contains(".") && (dend- dd.indexOf("."))>1){
            // 小数点后最多一位
            return dest.subSequence(dstart, dend);
        }else {
            int length = dd.length();

            if (dd.contains(".") ? length > 4 : length > 3) {
                dest.subSequence(dstart, dend);
            }
            return dest.subSequence(dstart, dend)+source.toString();
        }
    }
}
