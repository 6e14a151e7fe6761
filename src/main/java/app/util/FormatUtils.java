/*
 * Static helpers for the app's forms and numbers. They round doubles to two decimals for display,
 * pad decimals to a fixed width, and check phone numbers, six-digit codes, passwords and names
 * with regular expressions. They also filter a class list in place by class type.
 */
package app.util;

import android.text.TextUtils;

import com.caldario.epaper.modules.me.bean.Clazz;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    /**
     * Drops a zero fraction: 3.0f gives "3", while 2.5f stays "2.5".
     */
    private static String formatFloat(float v) {
        if (Math.round(v) - v == 0) {
            return String.valueOf((long) v);
        }
        return String.valueOf(v);
    }

    /**
     * Edits the given list in place through its iterator. Null entries are kept, and a null or
     * empty list is left alone.
     */
    public static void filterClassTypes(List<Clazz> classList) {
        if (classList != null && !classList.isEmpty()) {
            Iterator<Clazz> iterator = classList.iterator();
            while (iterator.hasNext()) {
                Clazz clazz = iterator.next();
                if (clazz == null) {
                    continue;
                }
                // 只保留 classType 为 1 和 6 的班级
                if (clazz.getClassType() != 1 && clazz.getClassType() != 6) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Rounds to two decimals, then drops a zero fraction: 3.004 becomes 3.0f and prints "3".
     */
    public static String formatDouble(double v) {
        float value = roundToFloat(v);
        return formatFloat(value);
    }

    public static float roundToFloat(double d) {
        // Zero returns at once and skips the BigDecimal work.
        if (d == 0) {
            return 0;
        }
        // BigDecimal.valueOf(double) uses the shortest decimal string of the value, so 2.675
        // rounds to 2.68.
        BigDecimal b = BigDecimal.valueOf(d);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 四舍五入
    }

    public static boolean isPhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        // \d matches ASCII digits only, so exactly eleven of 0–9 pass. Null or empty input returns
        // false.
        String regex = "^\\d{11}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phoneNum);
        return m.matches();
    }

    public static boolean isSixDigitCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        String regex = "^\\d{6}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(code);
        return m.matches();
    }


    /**
     * 格式化小数，指定保留小数点位数，未满的位数用0补齐
     *
     * @param value 待格式化的数值
     * @param digit 保留小数位数
     * @return 最终得到的字符串
     */
    public static String formatWithDecimals(double value, int digit) {
        String zeroDigit = "";
        // For digit 2 the pattern becomes "##0.00", so 3.1 prints "3.10". Digit 0 leaves "##0"
        // with no decimal point.
        for (int i = 0; i < digit; i++) {
            if (i == 0)
                zeroDigit += ".";
            zeroDigit += "0";
        }
        String styleString = "##0" + zeroDigit;
        DecimalFormat decimalFormat = new DecimalFormat(styleString);
        // DecimalFormat rounds half-even by default, so 2.5 with digit 0 prints "2".
        return decimalFormat.format(value);
    }

    public static boolean isValidPassword(String password) {
        // Accepts 6 to 16 ASCII letters or digits and nothing else.
        Pattern regex = Pattern.compile("^[0-9A-Za-z]{6,16}$");
        Matcher matcher = regex.matcher(password);
        return matcher.matches();
    }

    public static boolean isChineseName(String name) {
        // Matches 2 to 10 characters in the range U+4E00 to U+9FA5. The anchors make find() behave
        // as a full match.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA5]{2,10}$");
        Matcher m = p.matcher(name);
        return m.find();
    }

}
