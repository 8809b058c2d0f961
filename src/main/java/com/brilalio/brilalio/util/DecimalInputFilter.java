/*
 * Builds the text as it would read after the edit. Returning an empty string vetoes the edit, and
 * returning null accepts it unchanged.
 */
package com.brilalio.brilalio.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount to at most two decimals. A point typed first becomes "0.".
 */
public class DecimalInputFilter implements InputFilter {
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // end > start limits this to typed text; deleting down to a lone "." is left as is.
        if (result.equals(".") && end > start) {
            return "0.";
        }
        int point = result.indexOf('.');
        // "12.3" plus typed "45" would read "12.345", three decimals, so the whole insertion is
        // dropped; "1.2" plus "." is dropped for its second point.
        if (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > DECIMAL_DIGITS)) {
            return "";
        }
        return null;
    }
}
