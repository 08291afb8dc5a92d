/*
 * Validates mobile numbers with one pattern; matches needs the whole text to fit, so spaces or a
 * country prefix fail, and null gives false.
 */
package com.utils;

public class MobileVerifiUtil {
    /** A mainland mobile number: 11 digits, starting 13 to 19. */
    public static boolean isMobile(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
