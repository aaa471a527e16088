/*
 * Checks the text rules behind room search and name checks: pinyin conversion, blank detection,
 * emoji detection and special characters.
 */
package com.drabefen.manager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void roomSearchMatchesLowerCasePinyin() {
        // Chinese characters become lower-case pinyin, the letter is lower-cased and the digit is
        // kept.
        assertEquals("ahuiyi2", StringUtils.getPingYin("A会议2"));
    }

    @Test
    public void blankNicknameAndGroupNameRules() {
        assertTrue(StringUtils.isAllSpace(" \u3000"));
        assertFalse(StringUtils.isAllSpace(" a"));
        assertTrue(StringUtils.containsEmoji("组\uD83D\uDE00"));
        assertTrue(StringUtils.isConSpeCharacters("项目@"));
        assertFalse(StringUtils.isConSpeCharacters("项目_1"));
    }
}
