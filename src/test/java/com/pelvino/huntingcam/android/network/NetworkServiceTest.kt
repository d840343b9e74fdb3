package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.exception.ResponseException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkServiceTest {
    @get:Rule val rule = CameraRule()

    @Test
    fun aStatusOtherThan200IsAResponseExceptionWithTheBody() {
        val e = runCatching { runBlocking { NetworkService.apiService.getMediaList("NOPE") } }.exceptionOrNull()
        assertTrue(e is ResponseException)
        assertEquals("not found\n", e!!.message)
    }
}
