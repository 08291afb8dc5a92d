/*
 * Checks aliases and tags against one character class; the whole text must match, and an empty
 * text fails because at least one character is required.
 */
package com.utils;

public class ExampleUtil {
    /** What the push service takes as an alias or tag: letters, digits, Chinese and _!@#$&*+=.| */
    public static boolean isValidTagAndAlias(String text) {
        return text.matches("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
    }
}
