/*
 * One streaming GET to a caller-given URL; the body is not buffered in memory.
 */
package com.pelvino.huntingcam.android.network

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody

}
