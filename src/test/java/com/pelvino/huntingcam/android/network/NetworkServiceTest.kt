/*
 * Checks two network entry points against the rule's camera. A request through
 * NetworkService.apiService that gets a non-200 reply must throw ResponseException with the reply
 * body as its message. The service from DownloadManager must return a file's bytes unchanged while
 * its listener sees the download finish.
 */
package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.exception.ResponseException
import com.pelvino.huntingcam.android.interfaces.DownloadProgressListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetworkServiceTest {
    @get:Rule val rule = CameraRule()

    @Test
    fun aStatusOtherThan200IsAResponseExceptionWithTheBody() {
        val e = runCatching { runBlocking { NetworkService.apiService.getMediaList("NOPE") } }.exceptionOrNull()
        assertTrue(e is ResponseException)
        assertEquals("not found\n", e!!.message)
    }

    @Test
    fun theDownloadServiceHandsOnTheFileWithItsProgress() {
        // it.toByte() wraps every 256, so the 20,000 bytes cycle through all byte values, and any
        // lost, reordered or cut data fails assertArrayEquals.
        val bytes = ByteArray(20_000) { it.toByte() }
        File(rule.camera.photoDir(), "X.JPG").writeBytes(bytes)
        var finished = false
        val service = DownloadManager(object : DownloadProgressListener {
            override fun update(bytesRead: Long, contentLength: Long, done: Boolean) { finished = finished || done }
        }).getApiService()
        assertArrayEquals(bytes, runBlocking { service.downloadFile("DCIM/PHOTO/X.JPG") }.bytes())
        assertTrue(finished)
    }
}
