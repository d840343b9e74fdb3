/*
 * Installs a progress-reporting body on every response passing through the client, so reading the
 * body drives the listener's updates.
 */
package com.pelvino.huntingcam.android.interfaces

import com.pelvino.huntingcam.android.network.DownloadProgressResponseBody

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor(private val listener: DownloadProgressListener) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        // The body is asserted non-null with !!, so a bodyless response throws here. Only the body
        // is swapped; status and headers are kept.
        return originalResponse.newBuilder()
            .body(
                DownloadProgressResponseBody(
                    originalResponse.body!!,
                    listener
                )
            )
            .build()
    }
}
