/*
 * Receives the running byte total; done becomes true when the stream ends.
 */
package com.pelvino.huntingcam.android.interfaces

interface DownloadProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}
