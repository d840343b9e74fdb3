/*
 * Wraps a response body so that every read reports cumulative bytes to the listener, with length
 * and type passed through unchanged. source() always returns one lazily built buffered source over
 * a forwarding source, so repeated calls share one stream and one running total.
 */
package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.interfaces.DownloadProgressListener
import com.pelvino.huntingcam.android.utils.LogUtil

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class DownloadProgressResponseBody(
    // 实际的待包装响应体
    private val responseBody: ResponseBody,
    // 进度回调接口
    val progressListener: DownloadProgressListener
) : ResponseBody() {
    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    /**
     * Built once per body; creating a new wrapper on each call would restart the total at zero.
     */
    private val bufferedSource by lazy {
        source(responseBody.source()).buffer()
    }

    override fun source(): BufferedSource {
        return bufferedSource
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {

            private var totalBytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // A return of -1 marks end of stream and adds nothing. For example, reads of 8192,
                // 8192, 100 and -1 give totals 8192, 16384, 16484 and 16484, with done true only
                // on the last.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                // This can be -1 when the server sends no length, and the listener receives that
                // value as is.
                val contentLength = responseBody.contentLength()
                LogUtil.e(
                    "DownloadProgress",
                    "totalBytesRead::$totalBytesRead|contentLength::$contentLength|bytesRead::$bytesRead"
                )
                // Called on every read, including the final one, on whatever thread consumes the
                // body.
                progressListener.update(
                    totalBytesRead,
                    responseBody.contentLength(),
                    bytesRead == -1L
                )
                return bytesRead
            }
        }
    }
}
