/*
 * Checks three StringUtil helpers against fixed inputs: pulling the text between two tags out of a
 * camera reply, turning a count of seconds into an hours, minutes and seconds clock, and pairing
 * each Cmd with its Status in a reply. Each test only compares return values, so the expected
 * strings set the contract.
 */
package com.pelvino.huntingcam.android.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringUtilTest {

    @Test
    fun subStrTakesTheTextBetweenTheFirstStartAndTheNextEnd() {
        assertEquals("9019", StringUtil.subStr("<Cmd>9019</Cmd><Status>80</Status>", "<Cmd>", "</Cmd>"))
        assertEquals("80", StringUtil.subStr("<Cmd>9019</Cmd><Status>80</Status>", "<Status>", "</Status>"))
        // A start tag that is absent yields the word "error", not an empty string.
        assertEquals("error", StringUtil.subStr("<Cmd>9019</Cmd>", "<Value>", "</Value>"))
        // Empty input yields "" rather than "error".
        assertEquals("", StringUtil.subStr("", "<Cmd>", "</Cmd>"))
    }

    @Test
    fun formatTimeGivesHoursMinutesSeconds() {
        assertEquals("00:00:01", StringUtil.formatTime(1))
        assertEquals("00:02:05", StringUtil.formatTime(125))
        assertEquals("01:00:00", StringUtil.formatTime(3600))
        assertEquals("01:00:05", StringUtil.formatTime(3605))
        assertEquals("01:02:05", StringUtil.formatTime(3725))
        // Hours do not wrap at a day: 90000 s is 25 × 3600, so "25:00:00".
        assertEquals("25:00:00", StringUtil.formatTime(90000))
    }

    @Test
    fun parseParamsValuePairsEachCmdWithItsStatus() {
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>9001</Cmd>\n<Status>2</Status>\n" +
                "<Cmd>9010</Cmd>\n<Status>HC-W1_CAM</Status>\n<Cmd>9012</Cmd>\n<Status></Status>\n</Function>\n"
        // The empty Status of 9012 comes back as "0", and an empty reply gives null rather than an
        // empty map.
        assertEquals(mapOf("9001" to "2", "9010" to "HC-W1_CAM", "9012" to "0"), StringUtil.parseParamsValue(xml))
        assertNull(StringUtil.parseParamsValue(""))
    }
}
