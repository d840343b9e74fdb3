/*
 * Checks how LYResponse reads the camera's XML answers: Cmd and Value as ints, Status 0 as
 * success, and every String element in order.
 */
package com.pelvino.huntingcam.android.bean

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LYResponseTest {

    @Test
    fun readsTheCameraAnswer() {
        val ok = LYResponse("<?xml version=\"1.0\" ?>\n<Function>\n<Cmd>3012</Cmd>\n<Status>0</Status>\n<Value>12</Value>\n" +
                "<String>HC</String>\n<String>W1</String>\n<String>v1.0</String>\n</Function>\n")
        assertTrue(ok.isSuccess)
        assertEquals(3012, ok.cmd)
        assertEquals(12, ok.value)
        assertArrayEquals(arrayOf("HC", "W1", "v1.0"), ok.strings)

        // Without a Value element the value is -1, and strings is an empty array rather than null.
        val failed = LYResponse("<Function>\n<Cmd>1001</Cmd>\n<Status>-1</Status>\n</Function>")
        assertFalse(failed.isSuccess)
        assertEquals(-1, failed.status)
        assertEquals(-1, failed.value)
        assertEquals(0, failed.strings!!.size)
        // A socket push: no XML header, no line breaks.
        assertEquals(2020, LYResponse("<Cmd>2020</Cmd><Status>65</Status>").cmd)
        // Text with no Cmd element gives -1.
        assertEquals(-1, LYResponse("garbage").cmd)
    }
}
