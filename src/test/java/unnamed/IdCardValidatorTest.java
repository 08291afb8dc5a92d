/*
 * Pins down IdCardValidator.validate: it returns an empty string for a valid number, whose final X
 * may be in either case, and a distinct message for each failed check.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class IdCardValidatorTest {
    @Test
    public void acceptsOnlyWellFormedNumbersWithARealBirthDateAndTheRightCheckCharacter() {
        assertEquals("", IdCardValidator.validate("11010519491231002X"));
        assertEquals("", IdCardValidator.validate("11010519491231002x"));
        assertEquals("身份证号码应为18位", IdCardValidator.validate("1101051949123100"));
        assertEquals("身份证号码格式错误", IdCardValidator.validate("1101051949123100AX"));
        // February 30, 1949 and a date in 2999 are both refused as birth dates.
        assertEquals("身份证生日无效", IdCardValidator.validate("110105194902300021"));
        assertEquals("身份证生日无效", IdCardValidator.validate("110105299912310021"));
        assertEquals("身份证号码校验位错误", IdCardValidator.validate("110105194912310021"));
    }
}
