/*
 * Stand-in for et_kutils' StringUtils (the maker's library, which can't be had here).
 */
package cz.jalmevel.et_kutils.gpx.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
