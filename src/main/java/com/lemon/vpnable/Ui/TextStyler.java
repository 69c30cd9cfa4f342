/*
 * Bolds every occurrence of each given phrase in a string and returns the result as a spannable
 * for display in a text view.
 */
package com.lemon.vpnable.Ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class TextStyler {

    /**
     * Returns the text with every occurrence of each phrase in bold. Phrases not found are
     * skipped.
     */
    public static SpannableString styleTextView(String text, String[] phrases) {
        SpannableString spannableString = new SpannableString(text);
        for (String phrase : phrases) {
            // An empty phrase must be skipped: indexOf would match it at every position without
            // advancing, and the loop would never end.
            if (phrase == null || phrase.isEmpty()) continue;
            int start = text.indexOf(phrase);
            while (start >= 0) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + phrase.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so overlapping matches are not bolded: "aa"
                // in "aaa" bolds only 0..2.
                start = text.indexOf(phrase, start + phrase.length());
            }
        }
        return spannableString;
    }
}
