package com.solbeTro.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter that allows only a range of numbers to be entered.
 */
public class RangeInputFilter implements InputFilter {
    private double minValue;
    private double maxValue;

    public RangeInputFilter(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public RangeInputFilter(String minValue, String maxValue) {
        this.minValue = Double.parseDouble(minValue);
        this.maxValue = Double.parseDouble(maxValue);
    }

    /**
     * Bounds may be given in either order.
     */
    private boolean isWithinRange(final double min, final double max, final double value) {
        if (max > min) {
            return value >= min && value <= max;
        }

        return value >= max && value <= min;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate is the existing text with the new text appended, whatever the cursor
            // position or replaced range. Non-numeric candidates are refused.
            final double input = Double.parseDouble(dest.toString() + source.toString());

            if (isWithinRange(minValue, maxValue, input))
                return null;
        } catch (final NumberFormatException ignored) {
        }

        // An empty string discards the edit. Returning null above keeps it unchanged.
        return "";
    }
}
