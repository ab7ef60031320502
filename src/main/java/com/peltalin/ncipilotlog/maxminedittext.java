/*
 * Builds the text the field would hold after the edit, then returns null to accept the edit or an
 * empty string to drop the typed input.
 */
package com.peltalin.ncipilotlog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that refuses an edit which would make the field's number leave [min, max].
 */
public class maxminedittext implements InputFilter {
    private final int min;
    private final int max;

    /**
     * Bounds come as strings, so non-numeric bounds throw NumberFormatException at construction.
     */
    public maxminedittext(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The prefix before the edit, the new text and the suffix after it. For example, dest "12"
        // with "3" typed at the end gives "123", which is refused when max is 100.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // An empty result is accepted so that the field can be cleared.
        if (result.isEmpty()) {
            return null;
        }
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
