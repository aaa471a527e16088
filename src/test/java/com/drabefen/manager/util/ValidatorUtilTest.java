/*
 * Checks isNumeric, the room id rule: plain digits only, and the value must fit in a long.
 */
package com.drabefen.manager.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorUtilTest {

    @Test
    public void roomIdMustBeDigitsThatParseAsLong() {
        assertTrue(ValidatorUtil.isNumeric("20088"));
        assertFalse(ValidatorUtil.isNumeric(""));
        assertFalse(ValidatorUtil.isNumeric(null));
        assertFalse(ValidatorUtil.isNumeric("-5"));
        assertFalse(ValidatorUtil.isNumeric("12a"));
        assertFalse(ValidatorUtil.isNumeric(" 1"));
        // Twenty digits exceed the 19 of Long.MAX_VALUE, so the value overflows and is refused.
        assertFalse(ValidatorUtil.isNumeric("99999999999999999999"));
    }
}
