package com.quarinex.utility;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Keeps a number field within [min, max]; an empty bound is no limit. A value below min is still
 * accepted while more digits could bring it up to min.
 */
public class InputFilterMinMax implements InputFilter {

    private final Double min;
    private final Double max;

    public InputFilterMinMax(String min, String max) {
        this.min = parse(min);
        this.max = parse(max);
    }

    private static Double parse(String bound) {
        if (TextUtils.isEmpty(bound)) {
            return null;
        }
        try {
            return Double.parseDouble(bound.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (text.isEmpty() || text.equals("-") || text.equals(".") || text.equals("-.")) {
            return null;
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return "";
        }
        if (max != null && value > max) {
            return "";
        }
        if (min != null && value < min && !canReachMin(text, value)) {
            return "";
        }
        return null;
    }

    // Whether typing more characters could still give a value of at least min.
    private boolean canReachMin(String text, double value) {
        if (value < 0) {
            // More digits only move a negative value further down.
            return false;
        }
        int dot = text.indexOf('.');
        if (dot < 0) {
            // More integer digits, or a fraction after the next '.'.
            String integerDigits = String.valueOf((long) Math.floor(min));
            return text.length() < integerDigits.length() || min < value + 1;
        }
        // More fraction digits add less than one unit of the last place typed.
        return min < value + Math.pow(10, -(text.length() - dot - 1));
    }
}
