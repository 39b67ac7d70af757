/*
 * Checks CommonUtils.isMobilePhone against two accepted numbers and a list of refused inputs.
 */
package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MobilePhoneTest {

    @Test
    public void aMobileNumberIsElevenDigitsStartingWith13To19() {
        assertTrue(CommonUtils.isMobilePhone("13812345678"));
        assertTrue(CommonUtils.isMobilePhone("19912345678"));
        // Refused inputs: ten and twelve digits, a second digit of 2, a first digit of 2, a
        // letter, a leading space, an empty string and null. Each value is also the assertion
        // message, so a failure names its input.
        for (String refused : new String[]{"1381234567", "138123456789", "12812345678", "23812345678", "1381234567a", " 13812345678", "", null}) {
            assertFalse(refused, CommonUtils.isMobilePhone(refused));
        }
    }
}
