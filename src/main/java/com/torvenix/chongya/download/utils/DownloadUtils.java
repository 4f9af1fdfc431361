/*
 * Parses numbers from strings with a fallback value and turns possibly-null HTML into styled text.
 */
package com.torvenix.chongya.download.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * 字符串转换
 */
public class DownloadUtils {

    /**
     * Blanks are trimmed first, so " 42 " gives 42. Null, "", "4.2" or a value out of range give
     * defaultValue.
     */
    public static long getStringToLong(String value, long defaultValue) {
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getStringToInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Null becomes an empty string, so callers always get a Spanned. FROM_HTML_MODE_LEGACY
     * requires API 24 or later.
     */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
