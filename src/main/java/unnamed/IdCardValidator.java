/*
 * Validation returns an empty string for a valid number and otherwise the first failed check's
 * message. The checks run in order of length, format, birth date and then check character. Any
 * null input is treated as empty, so it fails the length check.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number (18 characters): 17 digits and a check character, a
 * real birth date not in the future, and the ISO 7064 MOD 11-2 check character.
 */
public final class IdCardValidator {
    /**
     * Weight i multiplies digit i of the first 17 characters. The sum is then reduced modulo 11.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the remainder of the weighted sum. Remainder 0 expects '1', and remainder 2
     * expects 'X'.
     */
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardValidator() {
    }

    /** "" when the number is valid, else the message to show. */
    public static String validate(String idNumber) {
        // The input is trimmed and upper-cased, so surrounding spaces and a lower-case x in the
        // last place are accepted.
        String id = idNumber == null ? "" : idNumber.trim().toUpperCase(Locale.US);
        if (id.length() != 18) {
            return "身份证号码应为18位";
        }
        // Only the last character may be X. An X anywhere else fails here.
        if (!id.matches("\\d{17}[0-9X]")) {
            return "身份证号码格式错误";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // A non-lenient format rejects a month of 13 or a 30th of February instead of rolling it
        // into the next month.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            // Characters 6 to 13 hold the birth date. The year is compared as a four-digit string,
            // which orders the same way as the number.
            if (birth.after(new Date()) || id.substring(6, 10).compareTo("1900") < 0) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        // The loop stops at 17, so a final X is never read as a digit.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CHARS[sum % 11] != id.charAt(17)) {
            return "身份证号码校验位错误";
        }
        // An empty result means every check passed.
        return "";
    }
}
