/*
 * String checks and number formatting helpers: blank, mobile-number, minimum-length and ID-number
 * tests; fixed-decimal and locale-aware number formatting; a reversible per-char XOR that
 * PrefsHelper uses for the pattern password; and colour and size styling of a range of a
 * TextView's text. All methods are static and share no mutable state.
 */
package com.brilalio.brilalio.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Whitespace-only strings count as blank, unlike TextUtils.isEmpty.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Same pattern as CommonUtils.isPhoneNumber, but null or empty input returns false instead of
     * reaching the matcher.
     */
    public static boolean isPhoneNumber(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo))
            return false;
        String regExp = "^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(17[0-9]{1})|(18[0-9]{1}))+\\d{8})$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(phoneNo);

        return matcher.matches();
    }

    /**
     * True for 10 or more chars; a null str throws NullPointerException.
     */
    public static boolean hasMinLength(String str) {

        return (str.length() >= 10);
    }

    /**
     * 格式化为固定小数位
     *
     * @param streamFloat 待格式化的字符串（convert a string to float,then format as fixed decimals)
     * @param decimals    固定小数点位数（the fixed count of decimals)
     */
    public static String formatFloat(String streamFloat, int decimals) {
        // Empty input returns zeros directly: decimals 3 gives "0.000", and decimals of 0 or less
        // gives "0".
        String str = "";
        if (TextUtils.isEmpty(streamFloat)) {
            if (decimals <= 0) {
                return "0";
            }
            StringBuffer fill = new StringBuffer("0.");
            for (int i = 0; i < decimals; i++) {
                fill.append("0");
            }
            return fill.toString();
        }
        // Formats to at least five decimals, then cuts at the separator plus decimals chars, so
        // digits past the target are truncated, not rounded: "3.14159" with decimals 2 formats to
        // "3.14159", the separator is at index 1, and substring(0, 4) gives "3.14". With decimals
        // 0 the separator is kept, giving "3.".
        StringBuffer fill = new StringBuffer("0.00000");
        for (int i = 5; i < decimals; i++) {
            fill.append("0");
        }
        CommonUtils.logPair("format", fill.toString() + "----" + streamFloat);
        DecimalFormat decimalFormat = new DecimalFormat(fill.toString());
        // Double.parseDouble throws NumberFormatException on non-numeric text; the separator is
        // read from the format's own symbols, so a comma-separator locale still cuts at the right
        // place.
        str = decimalFormat.format(Double.parseDouble(streamFloat));
        return str.substring(0, str.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()) + decimals + 1);
    }


    public static String formatDecimal(String number, int decimal) {
        // Uses the default-locale NumberFormat, so grouping separators appear: in an English
        // locale "1234.5" with decimal 2 gives "1,234.50", with HALF_EVEN rounding; new BigDecimal
        // throws NumberFormatException on non-numeric input.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(decimal);
        nf.setMaximumFractionDigits(decimal);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        return nf.format(new BigDecimal(number));
    }

    /**
     * Rounds to a whole number with grouping under HALF_EVEN, so "1234.5" gives "1,234" in an
     * English locale.
     */
    public static String formatInteger(String data) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(0);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        return nf.format(Double.parseDouble(data));
    }

    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by x or X; only length and character
     * pattern are checked, and null throws NullPointerException.
     */
    public static boolean isIdCard(String id) {
        String regex = "\\d{15}|\\d{18}|\\d{17}x|\\d{17}X";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(id);

        return matcher.matches();

    }

    /**
     * XORs each char with 22, so applying it twice restores the input, which lets PrefsHelper use
     * it both to store and to read; null throws NullPointerException.
     */
    public static String xorEncode(String pwd) {
        char[] chars = pwd.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 22;
        }
        return new String(chars);
    }


    /**
     * 对TextView控件中指定范围的文字进行显示风格的修改
     *
     * @param tv    TextView控件
     * @param start 起始处
     * @param end   结束处
     * @param color 字体颜色，若颜色为0，则不作修改
     * @param size  字体大小（sp），若大小值不大于0，则不作修改
     */
    public static void highlightText(TextView tv, int start, int end, int color, int size) {
        // The text is trimmed before styling, so start and end index the trimmed text, and the
        // view shows the trimmed text even when no span is applied.
        String strMsg = tv.getText().toString().trim();

        // 判断字符串是否为空
        if (TextUtils.isEmpty(strMsg) || start > end) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(strMsg);

        if (color != 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size > 0) {
            // The true flag makes size a density-independent pixel value, so 16 renders as 16 dp.
            builder.setSpan(new AbsoluteSizeSpan(size, true), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(builder);
    }

}
