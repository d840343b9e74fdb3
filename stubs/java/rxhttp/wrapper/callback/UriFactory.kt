/*
 * Stand-in for the RxHttp library's UriFactory (rxhttp.wrapper.callback.UriFactory). RxHttp is not
 * served by any registry reachable here; this replacement, written from this app's callers, holds
 * only the members they use. A download asks query() for an existing target first and, when that
 * gives null, insert(response) for a new one (see rxhttp/Download.kt).
 */
package rxhttp.wrapper.callback

import android.content.Context
import android.net.Uri
import okhttp3.Response

/** Gives the content Uri a download is written to. */
abstract class UriFactory(val context: Context) {

    /** An existing Uri to write to, or null to have [insert] make one. */
    open fun query(): Uri? = null

    /** Makes the target Uri, once the server has answered with [response]. */
    abstract fun insert(response: Response): Uri
}
