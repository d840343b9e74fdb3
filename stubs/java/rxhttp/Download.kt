/*
 * Stand-in for the RxHttp library's download call (rxhttp.toDownload, its Await and progress
 * value). RxHttp is not served by any registry reachable here, so this small replacement, written
 * from this app's callers, does the work itself and hands the HTTP part to OkHttp: a GET, the
 * target Uri from the UriFactory (query(), else insert(response)), the body written through the
 * ContentResolver, percent progress on the given context, and await() giving the Uri.
 */
package rxhttp

import android.net.Uri
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import rxhttp.wrapper.callback.UriFactory
import rxhttp.wrapper.param.RxHttp

/** A request that runs when awaited. */
interface Await<T> {
    suspend fun await(): T
}

/** How far a download is: [progress] in percent, 0..100 (100 once the file is written). */
class Progress(val progress: Int) {
    override fun toString() = "Progress(progress=$progress)"
}

/**
 * Downloads this request's body to the Uri [uriFactory] gives. [progress], when given, is called
 * on [context] (or the awaiting coroutine's context when null) each time the whole percent grows
 * (from the Content-Length; without one only at the end), and with 100 once the output is closed.
 * Cancelling the awaiting coroutine cancels the OkHttp call.
 */
fun RxHttp.toDownload(
    uriFactory: UriFactory,
    context: CoroutineContext? = null,
    progress: (suspend (Progress) -> Unit)? = null
): Await<Uri> = DownloadAwait(this, uriFactory, context, progress)

private class DownloadAwait(
    private val request: RxHttp,
    private val uriFactory: UriFactory,
    private val callbackContext: CoroutineContext?,
    private val progress: (suspend (Progress) -> Unit)?
) : Await<Uri> {

    override suspend fun await(): Uri = coroutineScope {
        val call = request.newCall()
        // A blocking socket read does not see coroutine cancellation, so a sibling closes the call.
        val canceller = launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                awaitCancellation()
            } finally {
                call.cancel()
            }
        }
        try {
            withContext(Dispatchers.IO) { download(call) }
        } finally {
            canceller.cancel()
        }
    }

    private suspend fun download(call: Call): Uri {
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code} for ${response.request.url}")
                }
                val body = response.body ?: throw IOException("no body for ${response.request.url}")
                val uri = uriFactory.query() ?: uriFactory.insert(response)
                val total = body.contentLength()
                var done = 0L
                var reported = -1
                val output = uriFactory.context.contentResolver.openOutputStream(uri, "wt")
                    ?: throw IOException("cannot write $uri")
                output.use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            if (total > 0) {
                                // 100 is kept for the end, after the output is closed.
                                val percent = (done * 100 / total).coerceAtMost(99L).toInt()
                                if (percent > reported) {
                                    reported = percent
                                    report(Progress(percent))
                                }
                            }
                        }
                    }
                }
                report(Progress(100))
                return uri
            }
        } catch (e: IOException) {
            // The canceller closes the call when the coroutine is cancelled, which the blocked read
            // sees as an IOException, sometimes before this coroutine is marked cancelled itself.
            if (call.isCanceled()) throw CancellationException("download cancelled").apply { initCause(e) }
            throw e
        }
    }

    private suspend fun report(value: Progress) {
        val callback = progress ?: return
        if (callbackContext == null) callback(value) else withContext(callbackContext) { callback(value) }
    }
}
