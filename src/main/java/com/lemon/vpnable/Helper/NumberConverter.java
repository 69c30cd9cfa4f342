package com.lemon.vpnable.Helper;

import android.content.Context;

public class NumberConverter {
    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    // Western digits become Persian ones under a Persian locale; otherwise the text is unchanged.
    public static String convertToPersianNumber(Context context, String text) {
        if (text == null || !DeviceHelper.isLocalePersian(context)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }
}
