/*
 * Stand-in for the RxHttp library's request builder (rxhttp.wrapper.param.RxHttp). RxHttp is not
 * served by any registry reachable here, so this small replacement, written from this app's
 * callers, keeps only what they call: RxHttp.get(url).tag(tag). The request itself is made by
 * OkHttp (see rxhttp/Download.kt for toDownload).
 */
package rxhttp.wrapper.param

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/** One GET request being built: its url and an optional tag that OkHttp keeps on the request. */
class RxHttp private constructor(private val url: String) {

    private var tag: Any? = null

    /** Attaches [tag] to the request (readable from OkHttp's Request.tag()). */
    fun tag(tag: Any?): RxHttp {
        this.tag = tag
        return this
    }

    /** A new, not yet executed OkHttp call for this request (used by rxhttp.toDownload). */
    internal fun newCall(): Call {
        val request = Request.Builder().url(url).get().tag(tag).build()
        return client.newCall(request)
    }

    companion object {
        /** The one client every request goes through. */
        private val client: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        fun get(url: String): RxHttp = RxHttp(url)
    }
}
