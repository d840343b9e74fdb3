/*
 * Tests the text and check state of Cmd, and the settings list of SJCamera. Cmd reads the shared
 * SJCamera.instance, so each case first writes fresh preferences or a fresh drive there.
 */
package com.pelvino.huntingcam.android.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CmdTest {
    /**
     * Only the code, the type and the options vary; the other constructor arguments are fixed.
     */
    private fun cmd(cmd: String, type: Int, vararg list: String) = Cmd(cmd, 0, list.toList(), 0, "", cmd, type)

    /**
     * The whole preferences map is replaced, so any key that isn't passed counts as absent.
     */
    private fun shown(c: Cmd, vararg prefs: Pair<String, String>): String {
        SJCamera.instance.preferences = mutableMapOf(*prefs)
        return c.getParamValueStr()
    }

    @Test
    fun paramValueStrByKind() {
        val list = cmd("9003", 2, "Low", "Medium", "High")
        // For type 2, the value 2 picks the third option, an out-of-range 7 is shown as stored,
        // and a missing value shows option 0.
        assertEquals("High", shown(list, "9003" to "2"))
        assertEquals("7", shown(list, "9003" to "7"))
        assertEquals("Low", shown(list))
        assertEquals("Stag", shown(cmd("9010", 3), "9010" to "Stag"))
        assertEquals("", shown(cmd("9010", 3)))
        for (fixed in listOf("3003", "3010", "3011")) assertEquals("", shown(cmd(fixed, 4), fixed to "1"))
        // 3725 seconds is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", shown(cmd("9004", 9), "9004" to "3725"))
        val start = cmd("9013", 9)
        // 1110 minutes is 18:30. Preference 9009 set to 1 gives the 24-hour text and 0 gives
        // AM/PM.
        assertEquals("18:30", shown(start, "9013" to "1110", "9009" to "1"))
        assertEquals("06:30 PM", shown(start, "9013" to "1110", "9009" to "0"))
        // 12H AM in TimeDialog is 720, so 720 stays AM
        assertEquals("12:00 AM", shown(start, "9013" to "720", "9009" to "0"))
        assertEquals("07:30 AM", shown(start, "9013" to "450", "9009" to "0"))
    }

    @Test
    fun switchIsCheckedAboveZero() {
        val c = cmd("9011", 1)
        // Only a stored value above zero checks the switch, and a missing key counts as unchecked.
        SJCamera.instance.preferences = mutableMapOf("9011" to "1")
        assertTrue(c.isCheck())
        SJCamera.instance.preferences = mutableMapOf("9011" to "0")
        assertFalse(c.isCheck())
        SJCamera.instance.preferences = mutableMapOf()
        assertFalse(c.isCheck())
    }

    @Test
    fun settingItemsFollowTheCountryElseEnglish() {
        // Each section's first command code is its language code, so the mapped result shows which
        // section was picked and that only the first setting is returned.
        fun section(lang: String) = Settings(lang, listOf(Setting(0, 0, 0, listOf(cmd(lang, 2)), ""),
            Setting(0, 0, 1, listOf(cmd("second", 2)), "")))
        fun drive(vararg langs: String) = Drive(langs.map { section(it) }, 0, "", "", "", "", true, "", "", 0, "", "")
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            SJCamera.instance.drive = drive("en", "de")
            // German picks "de", French has no section and falls back to "en", and without an "en"
            // section the fallback throws.
            assertEquals(listOf("de"), SJCamera.instance.settingItems.map { it.cmd })
            Locale.setDefault(Locale.FRANCE)
            assertEquals(listOf("en"), SJCamera.instance.settingItems.map { it.cmd })
            SJCamera.instance.drive = drive("de")
            assertThrows(NullPointerException::class.java) { SJCamera.instance.settingItems }
        } finally {
            // The default locale is process-wide, so it is restored for later tests.
            Locale.setDefault(locale)
        }
    }
}
