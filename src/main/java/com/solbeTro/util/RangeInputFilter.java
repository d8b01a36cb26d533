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
            // The candidate is the text as the edit would leave it: the new text in place of the
            // replaced range. A deletion is checked against the existing text, so it always goes
            // through. Non-numeric candidates are refused.
            final double input = Double.parseDouble(start == end ? dest.toString()
                    : dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));

            if (isWithinRange(minValue, maxValue, input))
                return null;
        } catch (final NumberFormatException ignored) {
        }

        // An empty string discards the edit. Returning null above keeps it unchanged.
        return "";
    }
}
