package com.sellarel;

/**
 * String checks shared by the request builders.
 */
public class StringUtils {

    /**
     * True for null, empty and whitespace-only strings.
     */
    public static boolean isBlankString(String s) {
        return s == null || s.trim().isEmpty();
    }
}
